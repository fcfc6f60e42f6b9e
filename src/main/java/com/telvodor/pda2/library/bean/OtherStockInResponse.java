/*
 * Response whose data holds the id, number and message of a stock-in record in a nested bean.
 */
package com.telvodor.pda2.library.bean;

public class OtherStockInResponse extends Response {

    public OtherStockInBean data;

    public static class OtherStockInBean {
        public String stockin_id;
        public String stockin_no;
        public String message;
    }
}
