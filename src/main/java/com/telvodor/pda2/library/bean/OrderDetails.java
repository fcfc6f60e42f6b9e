/*
 * Response whose data pairs a stockout id with its TradeInfo in a nested bean.
 */
package com.telvodor.pda2.library.bean;

public class OrderDetails extends Response {

    public OrderDetailsBean data;

    public static class OrderDetailsBean {

        public String stockout_id;
        public TradeInfo trade_info;
    }
}
