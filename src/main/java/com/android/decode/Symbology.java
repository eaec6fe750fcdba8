/*
 * Each constant carries the property id that the tests define on the scanner service to back
 * enableSymbology and isSymbologyEnabled; EAN13 gives 2, QRCODE gives 8.
 */
package com.android.decode;

/**
 * The symbologies the scanner may read; each is switched on and off through its property.
 */
public enum Symbology {
    EAN8(1),
    EAN13(2),
    UPCA(3),
    UPCE(4),
    CODE39(5),
    CODE128(6),
    INTERLEAVED_2_OF_5(7),
    QRCODE(8),
    DATAMATRIX(9),
    PDF417(10);

    private final int propertyId;

    Symbology(int propertyId) {
        this.propertyId = propertyId;
    }

    public int toPropertyID() {
        return propertyId;
    }
}
