/*
 * Response envelope whose data carries a string total_count and the Goods list in stocks.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class StockDetailResponse extends Response {

        public StockDetailBean data;

    public static class StockDetailBean {

        public String total_count;
        public ArrayList<Goods> stocks;
    }
}
