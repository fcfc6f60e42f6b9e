/*
 * Wraps one scanned barcode string in a single object.
 */
package com.telvodor.pda2.library.bean;

public class BarcodeEvent {
    public String barcode;


    public BarcodeEvent(String barcode) {
        this.barcode = barcode;
    }
}
