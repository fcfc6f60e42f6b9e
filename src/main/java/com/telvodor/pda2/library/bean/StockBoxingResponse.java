/*
 * Response envelope whose data holds a stockout_id and box_no pair.
 */
package com.telvodor.pda2.library.bean;

public class StockBoxingResponse extends Response {

    public StockBoxingBean data;

    public static class StockBoxingBean {

        public String stockout_id;
        public String box_no;
    }
}
