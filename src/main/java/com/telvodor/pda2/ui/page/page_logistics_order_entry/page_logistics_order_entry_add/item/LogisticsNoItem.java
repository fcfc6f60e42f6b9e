/*
 * Holds one entered logistics number; the company sits in a static field set by setLogistics, so
 * every item returns whichever company was set last.
 */
package com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add.item;

import com.telvodor.pda2.library.bean.Logistics;

public class LogisticsNoItem {

    private final String number;
    // Shared by all items of the current entry page
    private static Logistics logistics;

    public LogisticsNoItem(String no) {
        this.number = no;
    }

    public static void setLogistics(Logistics l) {
        logistics = l;
    }

    public Logistics getLogistics() {
        return logistics;
    }

    public String getNumber() {
        return number;
    }
}
