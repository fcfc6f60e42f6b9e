/*
 * Extends Response with a stock-out result: its id, number, message and detail lines. Each line
 * pairs an int stockout_detail_id with a spec id.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class TransferStockOutResponse extends Response {
    public TransferStockOutBean data;

    public static class TransferStockOutBean {

        public String stockout_id;
        public String stockout_no;
        public List<TransferStockOutInfo> detail_info;
        public String message;
    }

    public static class TransferStockOutInfo {
        public int stockout_detail_id;
        public String spec_id;
    }
}
