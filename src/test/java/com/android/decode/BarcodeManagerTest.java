/*
 * Drives BarcodeManager against StandInScannerService, registered as the scanner binder under
 * Robolectric. Listener results show up only after the main looper runs, so each test idles it
 * before checking. Property tests define ids on the service, then load and store them through
 * PropertyGroup and AbstractProperty, and a PropertyWriter that throws shows errors becoming
 * return codes. Frame tests push frames through the service's listeners.
 */
package com.android.decode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.android.decode.configuration.FrameCaptureFormat;
import com.android.decode.configuration.FrameCaptureMode;
import com.android.interfaces.scanner.sdk.server.IScannerService;
import com.android.interfaces.scanner.sdk.server.StandInScannerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import property.config.AbstractProperty;
import property.config.BooleanProperty;
import property.config.ConfigException;
import property.config.EnumProperty;
import property.config.IntProperty;
import property.config.PropertyGroup;
import property.config.PropertyWriter;
import property.config.StringProperty;

@RunWith(RobolectricTestRunner.class)
public class BarcodeManagerTest {
    /**
     * JUnit builds a new instance of the class for each test method, so every test gets a fresh
     * service and manager, and the service's listener lists show only what that manager
     * registered.
     */
    private final StandInScannerService service = new StandInScannerService();
    private final List<String> events = new ArrayList<>();
    private BarcodeManager manager;

    @Before
    public void registerTheService() {
        // The service is registered before new BarcodeManager(), so it is already in place when
        // the manager is constructed.
        ShadowServiceManager.addBinderService("scanner", IScannerService.class, service);
        manager = new BarcodeManager();
    }

    private static void runMainLooper() {
        // Runs every message queued on the main looper, which is where the listener calls in these
        // tests are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsAndSessionsReachTheirListeners() throws Exception {
        ReadListener reader = result -> events.add(result.getText());
        manager.addReadListener(reader);
        manager.addStartListener(() -> events.add("started"));
        manager.addStopListener(() -> events.add("stopped"));
        manager.addTimeoutListener(() -> events.add("timeout"));

        assertEquals(0, manager.startDecode());
        runMainLooper();
        // Two reads sent before one looper run both arrive, in the order they were sent.
        service.read("4006381333931", 2, new byte[0]);
        service.read("ABC-123", 6, new byte[0]);
        runMainLooper();
        service.timeout();
        runMainLooper();
        assertEquals(0, manager.stopDecode());
        runMainLooper();
        assertEquals(0, manager.removeReadListener(reader));
        // This read comes after its listener was removed, so it adds nothing to events.
        service.read("after", 2, new byte[0]);
        runMainLooper();
        assertEquals(List.of("started", "4006381333931", "ABC-123", "timeout", "stopped"), events);

        // startDecode with -1 answers -65534, the generic decoder code, instead of 0.
        assertEquals(-65534, manager.startDecode(-1));
        assertEquals(0, manager.release());
        // release must leave none of the manager's callbacks registered on the service, in any of
        // its five lists.
        assertTrue(service.startListeners.isEmpty() && service.stopListeners.isEmpty() && service.timeoutListeners.isEmpty()
                && service.readListeners.isEmpty() && service.frameListeners.isEmpty());
    }

    @Test
    public void propertiesLoadAndStoreThroughAGroup() {
        // Ids 20 to 23 are defined on the service first; the loads below read these values, and
        // 150 stored later comes back as 100, the last number given here for id 20.
        service.defineInt(20, 5, 0, 0, 100);
        service.defineInt(21, 1, 1, 0, 1);
        service.defineInt(22, 0, 0, 0, 1);
        service.defineString(23, "prefix", "");
        IntProperty number = new IntProperty(20);
        BooleanProperty flag = new BooleanProperty(21);
        EnumProperty<FrameCaptureMode> mode = new EnumProperty<>(22, FrameCaptureMode.class);
        StringProperty text = new StringProperty(23);
        PropertyGroup group = new PropertyGroup();
        // A null entry in the group is passed over: the load still returns 0 and fills every
        // property.
        group.getProperties().add(null);
        group.getProperties().addAll(List.of(number, flag, mode, text));

        assertEquals(0, group.load(manager));
        assertEquals(Integer.valueOf(5), number.getValue());
        assertEquals(true, flag.getValue());
        // Id 22 holds 0, which loads as SINGLE, ordinal 0 of the enum class given to EnumProperty.
        assertEquals(FrameCaptureMode.SINGLE, mode.getValue());
        assertEquals("prefix", text.getValue());

        number.setValue(150);
        flag.setValue(false);
        mode.setValue(FrameCaptureMode.CONTINUOUS);
        text.setValue("suffix");
        // store with true writes all four values and commits exactly once; 150 lands as 100, false
        // as 0 and CONTINUOUS as its ordinal 1.
        assertEquals(0, group.store(manager, true));
        assertEquals(100, service.getPropertyInt(20));
        assertEquals(0, service.getPropertyInt(21));
        assertEquals(1, service.getPropertyInt(22));
        String[] stored = new String[1];
        service.getPropertyStrings(new int[] {23}, 1, stored, 1);
        assertEquals("suffix", stored[0]);
        assertEquals(1, service.commits);

        // An id the service does not define fails the whole load, and no property changes.
        IntProperty unknown = new IntProperty(99);
        IntProperty known = new IntProperty(20);
        ArrayList<AbstractProperty> list = new ArrayList<>(List.of(known, unknown));
        // known comes first in the list yet keeps no value, so nothing is assigned until every id
        // has been read.
        assertEquals(StandInScannerService.ERROR_UNKNOWN_ID, AbstractProperty.loadProperties(manager, list));
        assertNull(known.getValue());
        assertFalse(known.loaded);
        PropertyGroup failing = new PropertyGroup();
        failing.getProperties().addAll(list);
        assertEquals(StandInScannerService.ERROR_UNKNOWN_ID, failing.load(manager));
    }

    /** A reader or writer that throws a VALUE_ERROR from the call named by throwIn. */
    private static final class ThrowingWriter implements PropertyWriter {
        final String throwIn;
        int commits;

        ThrowingWriter(String throwIn) {
            this.throwIn = throwIn;
        }

        /**
         * Every call except the named one answers 0, so only one step of a load or store fails.
         */
        private int answer(String call) {
            if (call.equals(throwIn)) {
                throw new ConfigException("in " + call, ConfigException.VALUE_ERROR);
            }
            return 0;
        }

        public int getPropertyStrings(int[] ids, String[] values) { return answer("strings"); }
        public int getPropertyInts(int[] ids, int[] values) { return answer("ints"); }
        public int getPropertyRanges(int[] ids, int[][] ranges) { return answer("ranges"); }
        public int getPropertyAvailability(int[] ids, boolean[] flags) { return answer("availability"); }
        public int setPropertyStrings(int[] ids, String[] values) { return answer("setStrings"); }
        public int setPropertyInts(int[] ids, int[] values) { return answer("setInts"); }
        /**
         * commits is counted before answer runs, so a commit that throws still counts, and a count
         * of zero means commitProperties never ran.
         */
        public int commitProperties() { commits++; return answer("commit"); }
    }

    @Test
    public void aThrownReaderErrorFailsTheLoadAndAThrownStoreSkipsTheCommit() {
        IntProperty number = new IntProperty(20);
        StringProperty text = new StringProperty(23);
        // loadProperties catches the thrown ConfigException and returns its code: an IntProperty
        // fails when getPropertyInts throws, and a StringProperty fails when getPropertyStrings
        // throws.
        assertEquals(ConfigException.VALUE_ERROR,
                AbstractProperty.loadProperties(new ThrowingWriter("ints"), new ArrayList<>(List.of(number))));
        assertEquals(ConfigException.VALUE_ERROR,
                AbstractProperty.loadProperties(new ThrowingWriter("strings"), new ArrayList<>(List.of(text))));
        assertFalse(number.loaded || text.loaded);

        PropertyGroup group = new PropertyGroup();
        group.getProperties().add(number);
        ThrowingWriter writer = new ThrowingWriter("availability");
        // Availability is read before the commit, so an error there ends store before
        // commitProperties and commits stays 0.
        assertEquals(ConfigException.VALUE_ERROR, group.store(writer, true));
        assertEquals(0, writer.commits);
    }

    @Test
    public void symbologiesAndWedge() {
        // EAN13's property id is defined with 0 stored; QRCODE's id is never defined, so enabling
        // QRCODE fails.
        service.defineInt(Symbology.EAN13.toPropertyID(), 0, 1, 0, 1);
        service.defineInt(70000, 0, 0, 0, 1);

        assertEquals(0, manager.enableSymbology(Symbology.EAN13, true));
        assertTrue(manager.isSymbologyEnabled(Symbology.EAN13));
        assertEquals(0, manager.enableSymbology(Symbology.EAN13, false));
        assertFalse(manager.isSymbologyEnabled(Symbology.EAN13));
        // An undefined property id makes enableSymbology answer -65534 and leaves the symbology
        // reading as disabled.
        assertEquals(-65534, manager.enableSymbology(Symbology.QRCODE, true));
        assertFalse(manager.isSymbologyEnabled(Symbology.QRCODE));

        assertFalse(manager.isWedgeEnabled());
        manager.enableWedge(true);
        assertTrue(manager.isWedgeEnabled());
    }

    @Test
    public void framesReachCaptureAndSaveListeners() throws Exception {
        List<CapturedFrame> captured = new ArrayList<>();
        List<SavedFrame> saved = new ArrayList<>();
        manager.addFrameCaptureListener(captured::add);
        manager.addFrameSaveListener(saved::add);

        service.captureFrame(new byte[] {1, 2, 3, 4}, false, null, 1000L, 2, 2, 0, 1);
        // With true and a path, the frame reaches the save listener with that path and time stamp,
        // and also reaches the capture listener, so captured holds two frames.
        service.captureFrame(new byte[] {9, 8}, true, "/sdcard/frame.jpg", 2000L, 1, 2, 1, 0);
        runMainLooper();

        assertEquals(2, captured.size());
        assertArrayEquals(new byte[] {1, 2, 3, 4}, captured.get(0).data);
        assertEquals(FrameCaptureFormat.GRAYSCALE, captured.get(0).format);
        assertEquals(FrameCaptureMode.CONTINUOUS, captured.get(0).mode);
        assertEquals(1, saved.size());
        assertEquals("/sdcard/frame.jpg", saved.get(0).path);
        assertEquals(2000L, saved.get(0).timeStamp);

        // The descriptor a frame comes in, which the binder hands over, is closed once it is read.
        File buffer = File.createTempFile("frame", ".bin");
        // The temporary file is opened read-only, and its descriptor goes straight to the listener
        // that the manager registered on the service, without passing through captureFrame.
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(buffer, ParcelFileDescriptor.MODE_READ_ONLY);
        service.frameListeners.get(0).onFrameCapture(fd, 0, false, null, 3000L, 0, 0, 0, 0);
        // getFd throws IllegalStateException on a closed descriptor, which is how the close is
        // detected here.
        assertThrows(IllegalStateException.class, fd::getFd);
        buffer.delete();
    }

    @Test
    public void nonPrintableCharactersConvertBothWays() {
        assertEquals("A[CR]B[GS]", BarcodeManager.convertFromNonPrintableChars("A\rB\u001d"));
        assertEquals("A\rB\u001d", BarcodeManager.convertToNonPrintableChars("A[CR]B[GS]"));
        // The word None converts to an empty string rather than staying as text.
        assertEquals("", BarcodeManager.convertToNonPrintableChars("None"));
    }
}
