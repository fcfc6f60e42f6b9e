/*
 * Stockout id and number pair; toString gives just stockout_no, or null when unset.
 */
package com.telvodor.pda2.library.bean;

public class StockOutNo {

    public String stockout_id;
    public String stockout_no;

    @Override
    public String toString() {
        return stockout_no;
    }
}
