package property.config;

import errors.ErrorReporter;
import java.util.ArrayList;

/**
 * This abstract class defines the base class for all property values
 */
public abstract class AbstractProperty<T>
{

    /**
     * The id, the value and both flags are public, and loadProperties and storeProperties write
     * them directly instead of going only through the setters.
     */
    public int id;
    public T value;
    public boolean loaded;
    public boolean available;

    /**
     * A new property starts as available but not loaded. storeProperties asks the writer for the
     * availability of any property not yet loaded before deciding whether to send it.
     */
    public AbstractProperty(int iId)
    {
        this.id = iId;
        this.available = true;
        this.loaded = false;
    }


    public T getValue()
    {
        return this.value;
    }

    /**
     * This method allows to set an index to a property without triggering an out of range exception if the number is too large.
     * @param index
     * @return an error code
     */
    public abstract int setByIndex(int index);

    /**
     * Get the id of the property
     * @return the id of the property
     */
    public int getId()
    {
        return this.id;
    }

    /**
     * Check if the property is available for the current decoder
     * @return true if the property is available
     */
    public boolean isAvailable()
    {
        return this.available;
    }


    /**
     * allows to set the property
     * @param iValue the property value
     * @return an error code
     */
    public int setValue(T iValue)
    {
        int iError = 0;

        this.value = iValue;

        return(iError);
    }

    /**
     *
     * This method allows to set a range to a property without triggering an out of range exception if the number is not consistent
     * @param range
     * @return an error code (-131067 if the range is not consistent )
     */
    public abstract int setRange(int[] range);


    /**
     * this method allows to find the position in the range of the values
     * @return
     */
    public abstract int getIndex();

    /**
     * set the availability of the property
     * @param iAvailable
     * @return
     */
    public int setAvailable(boolean iAvailable)
    {
        this.available = iAvailable;
        return 0;
    }


    /**
     *
     * This method allows to find a property in a list of properties using its id
     * @param iList the list to search
     * @param iPropId The id of the property to find
     * @return the property found or null if nothing is found
     */
    public static AbstractProperty findById(ArrayList<AbstractProperty> iList, int iPropId)
    {
        // Returns the first property with a matching id, so when ids are duplicated the later ones
        // are never found or updated. Null items and anything that is not an AbstractProperty are
        // skipped, as loadProperties skips them.
        AbstractProperty oProp = null;

        for (Object iter: iList) {
            if (iter instanceof AbstractProperty && ((AbstractProperty)iter).getId()==iPropId) {
                oProp = (AbstractProperty)iter;
                break;
            }

        }

        return(oProp);
    }

    /**
     * This method allows to get multiple properties status using a reader compatible with the current decoder
     * @param iReader The reader compatible with the decoder
     * @param iList The list of the properties to load
     * @return an error code
     */
    public static int loadProperties(PropertyReader iReader, ArrayList iList)
    {
        int iError = 0;

        int iLen = iList.size();

        // Both arrays are sized to the whole list because either kind may fill every slot. Only
        // the first count entries are used.
        int[] iIntIdList = new int[iLen];
        int iIntIdCount = 0;
        int[] iStringIdList = new int[iLen];
        int iStringIdCount = 0;

        AbstractProperty oProperty = null;


        ErrorReporter iReport = ErrorReporter.getInstance();

        // Null items and anything that is not an AbstractProperty are skipped. The class is
        // compared exactly, so only StringProperty itself goes to the string batch. Every other
        // type, including a subclass of StringProperty, is read as an int.
        for (int i=0; i<iLen; i++) {

            Object iListItem  = iList.get(i);
            if (iListItem==null) {
                continue;
            }

            if (iListItem instanceof AbstractProperty) {

            } else {
                continue;
            }

            oProperty = (AbstractProperty)iListItem;
            Class iCl = oProperty.getClass();

            //sort string and other properties
            if (StringProperty.class == iCl) {

                iStringIdList[iStringIdCount] = oProperty.getId();
                iStringIdCount++;
            } else {

                iIntIdList[iIntIdCount] = oProperty.getId();
                iIntIdCount++;
            }
        }

        //load value from int properties
        if (iIntIdCount>0) {
            int[] iIntValues;

            int[][] iIntRanges = new int[iIntIdCount][2];
            boolean[] iIntFlags = new boolean[iIntIdCount];

            iIntValues = new int[iIntIdCount];

            // The reader gets arrays trimmed to the number of int properties and fills each result
            // slot at the same index as its id.
            int[] iIntIdListtmp = new int[iIntIdCount];
            for (int i=0; i<iIntIdCount; i++) {
                iIntIdListtmp[i] = iIntIdList[i];
            }

            try {

                // Values, ranges and availability are all read before any property is changed. A
                // nonzero code here is reported and returned, and no property in either batch is
                // touched.
                iError = iReader.getPropertyInts(iIntIdListtmp, iIntValues);
                if (iError!=0) {
                    return iReport.report(new ConfigException("While retrieving a value in loadlist", iError));
                }

                iError = iReader.getPropertyRanges(iIntIdListtmp, iIntRanges);
                if (iError!=0) {
                    return iReport.report(new ConfigException("While retrieving a value in loadlist for ranges", iError));
                }

                iError = iReader.getPropertyAvailability(iIntIdListtmp, iIntFlags);
                if (iError!=0) {
                    return iReport.report(new ConfigException("While retrieving a value in loadlist for availability", iError));
                }


                for (int i=0; i<iIntIdCount; i++) {

                    oProperty = findById(iList, iIntIdList[i]);
                    // The range must be set before the value. IntProperty clamps to its bounds,
                    // and until setRange runs those bounds are empty, so a value of 5 would be
                    // stored as Integer.MIN_VALUE. Codes returned by these setters are ignored, so
                    // a value of 150 with range {0,100} is kept as 100 and no error is raised.
                    oProperty.setRange(iIntRanges[i]);
                    oProperty.setByIndex(iIntValues[i]);
                    oProperty.setAvailable(iIntFlags[i]);
                    oProperty.loaded = true;

                }
            } catch (ConfigException iExc) {
                // A thrown ID_ERROR marks the listed ids unavailable, failedCount bounds the read
                // of failedIds, and the string batch is still read. Any other thrown code is
                // reported and returned, as a returned code is.
                if (iExc.errorCode==ConfigException.ID_ERROR) {

                    //mark the failed properties as unavailable
                    int iNumberOfFailed = iExc.failedCount;
                    for (int iterId=0; iterId<iNumberOfFailed; iterId++) {
                        oProperty = findById(iList, iExc.failedIds[iterId]);
                        oProperty.setAvailable(false);
                    }
                } else {
                    return iReport.report(iExc);
                }

            }


        }


        //load value from string properties
        if (iStringIdCount>0) {

            String[] iStringValues = new String[iStringIdCount];
            boolean[] iStringFlags = new boolean[iStringIdCount];

            int[] iStringIdListtmp = new int[iStringIdCount];
            for (int i=0; i<iStringIdCount; i++) {
                iStringIdListtmp[i] = iStringIdList[i];

            }

            try {
                iError = iReader.getPropertyStrings(iStringIdListtmp, iStringValues);
                if (iError!=0) {
                    return iReport.report(new ConfigException("While retrieving a value in loadlist", iError));
                }
                iError = iReader.getPropertyAvailability(iStringIdListtmp, iStringFlags);
                if (iError!=0) {
                    return iReport.report(new ConfigException("While retrieving a value in loadlist for availability", iError));
                }

                for (int i=0; i<iStringIdCount; i++) {

                    oProperty = findById(iList, iStringIdList[i]);
                    // StringProperty.setValue turns a null reply into an empty string.
                    // setRange(null) does nothing on a StringProperty.
                    oProperty.setValue(iStringValues[i]);
                    oProperty.setRange(null);
                    oProperty.setAvailable(iStringFlags[i]);

                    oProperty.loaded = true;
                }
            } catch (ConfigException iExc) {
                if (iExc.errorCode==ConfigException.ID_ERROR) {

                    //mark the failed properties as unavailable
                    int iNumberOfFailed = iExc.failedCount;
                    for (int iterId=0; iterId<iNumberOfFailed; iterId++) {
                        oProperty = findById(iList, iExc.failedIds[iterId]);
                        oProperty.setAvailable(false);
                    }

                } else {
                    return iReport.report(iExc);
                }
            }
        }

        // Reaching this line always returns 0. Returned reader errors and thrown ones other than
        // ID_ERROR leave earlier through the ErrorReporter; a thrown ID_ERROR is absorbed above.
        return(iError);
    }


    /**
     * This method allows to store multiple properties status using a writer compatible with the current decoder
     * @param iWriter The writer compatible with the decoder
     * @param iList The list of the properties to store
     * @return an error code
     */
    public static int storeProperties(PropertyWriter iWriter, ArrayList iList)
    {
        int iError = 0;

        int iLen = iList.size();

        int[] iIntIdList = new int[iLen];
        int[] iStringIdList = new int[iLen];

        int[] iIntValueList = new int[iLen];
        String[] iStringValueList = new String[iLen];

        int iIntIdCount = 0;
        int iStringIdCount = 0;

        AbstractProperty oProperty = null;

        boolean[] iFlags;

        ErrorReporter iReport = ErrorReporter.getInstance();

        // Null items fail the instanceof test and are skipped.
        for (int i=0; i<iLen; i++) {

            Object iListItem  = iList.get(i);


            if (iListItem instanceof AbstractProperty) {

            } else {
                continue;
            }

            oProperty = (AbstractProperty)iListItem;


            // For a property never loaded, availability is asked of the writer one id per call. A
            // nonzero code aborts the whole store before anything is written.
            if (oProperty.loaded==false) {

                //try to retrieve if option is available
                iFlags = new boolean[1];
                iError = iWriter.getPropertyAvailability(new int[] {oProperty.id}, iFlags);
                if (iError!=0) {
                    return iReport.report(new ConfigException("While configuring "+ oProperty.id+" in storelist while retrieving availability", iError));
                }
                oProperty.available = iFlags[0];
                oProperty.loaded = true;

            }

            // Properties marked unavailable are left out of both batches and are never written.
            if (oProperty.isAvailable()) {

                Class iCl = oProperty.getClass();

                //sort string and other properties
                if (StringProperty.class == iCl) {

                    //get property
                    StringProperty oStringProf = (StringProperty)oProperty;

                    iStringValueList[iStringIdCount] = oStringProf.getValue();
                    iStringIdList[iStringIdCount] = oStringProf.getId();
                    iStringIdCount++;
                } else {

                    iIntIdList[iIntIdCount] = oProperty.getId();

                    // getIndex gives the int sent to the writer: 1 or 0 for a boolean, the ordinal
                    // for an enum, and the number itself for an int.
                    iIntValueList[iIntIdCount] = oProperty.getIndex();
                    iIntIdCount++;
                }
            }

        }

        // Thrown exceptions are gathered here so the string batch is still sent after the int
        // batch throws.
        ArrayList<ConfigException> iErrorList = null;


        //store value of int properties
        if (iIntIdCount>0) {
            int[] iIntIdListtmp = new int[iIntIdCount];
            int[] iIntValuesTmp = new int[iIntIdCount];
            for (int i=0; i<iIntIdCount; i++) {
                iIntIdListtmp[i] = iIntIdList[i];
                iIntValuesTmp[i] = iIntValueList[i];
            }

            try {
                iError = iWriter.setPropertyInts(iIntIdListtmp, iIntValuesTmp);
                if (iError!=0) {
                    return iReport.report(new ConfigException("While configuring in storelist", iError));
                }
            } catch (ConfigException iExc) {

                // Every thrown ConfigException is kept for the combined report, but only ID_ERROR
                // marks the listed ids unavailable.
                if (iExc.errorCode==ConfigException.ID_ERROR) {

                    //mark the failed properties as unavailable
                    int iNumberOfFailed = iExc.failedCount;
                    for (int iterId=0; iterId<iNumberOfFailed; iterId++) {
                        oProperty = findById(iList, iExc.failedIds[iterId]);
                        oProperty.setAvailable(false);
                    }

                }
                iErrorList = new ArrayList<ConfigException>();
                iErrorList.add(iExc);
            }

        }


        //store value of string properties
        if (iStringIdCount>0) {
            int[] iStringIdListtmp = new int[iStringIdCount];
            String[] iStringValuesTmp = new String[iStringIdCount];
            for (int i=0; i<iStringIdCount; i++) {
                iStringIdListtmp[i] = iStringIdList[i];
                iStringValuesTmp[i] = iStringValueList[i];
            }


            try {
                iError = iWriter.setPropertyStrings(iStringIdListtmp, iStringValuesTmp);
                if (iError!=0) {
                    return iReport.report(new ConfigException("While configuring in storelist", iError));
                }
            } catch (ConfigException iExc) {

                if (iExc.errorCode==ConfigException.ID_ERROR) {

                    //mark the failed properties as unavailable
                    int iNumberOfFailed = iExc.failedCount;
                    for (int iterId=0; iterId<iNumberOfFailed; iterId++) {
                        oProperty = findById(iList, iExc.failedIds[iterId]);
                        if (oProperty!=null)

                        {
                            oProperty.setAvailable(false);
                        }
                    }

                }

                if (iErrorList==null) {
                    iErrorList = new ArrayList<ConfigException>();
                }
                iErrorList.add(iExc);
            }
        }


        // Create concatenated error message in case any of the above failed.
        if (iErrorList!=null)

        {
            // The list is only created when an exception is added, so it is never empty here.
            // Messages are joined with no separator and reported with code -2. The method returns
            // whatever the reporter gives back.
            String iErrorString = "";
            if (!iErrorList.isEmpty()) {
                for (ConfigException iExc:iErrorList) {
                    iErrorString+=iExc.getMessage();
                }
                iError=-2;

            }
            iError = iReport.report(new ConfigException("while storing "+ iErrorString +" in storelist", iError));
        }

        return(iError);
    }
}
