/*
 * Extends Response with a nested bean carrying transfer and task identifiers, all kept as strings.
 */
package com.telvodor.pda2.library.bean;

public class StockoutReplenishmentResponse extends Response {

    public StockoutReplenishmentBean data;

    public static class StockoutReplenishmentBean {
        public String transfer_id;
        public String transfer_no;
        public String task_id;
    }
}
