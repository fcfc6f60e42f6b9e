/*
 * Fixed lists of zxing barcode formats for the scanner, grouped into one-dimensional codes, QR and
 * Data Matrix.
 */
package com.telvodor.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The barcode formats the scanner asks zxing to look for, by family.
 */
final class DecodeFormatManager {

    /**
     * Eleven one-dimensional formats. The list is unmodifiable, so add or remove throws
     * UnsupportedOperationException.
     */
    static final List<BarcodeFormat> ONE_D_FORMATS = Collections.unmodifiableList(Arrays.asList(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));

    /**
     * singletonList is also immutable.
     */
    static final List<BarcodeFormat> QR_CODE_FORMATS = Collections.singletonList(BarcodeFormat.QR_CODE);

    static final List<BarcodeFormat> DATA_MATRIX_FORMATS = Collections.singletonList(BarcodeFormat.DATA_MATRIX);

    /**
     * The private constructor keeps other classes from creating an instance.
     */
    private DecodeFormatManager() {
    }
}
