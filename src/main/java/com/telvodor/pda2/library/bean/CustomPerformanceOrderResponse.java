/*
 * Response whose data holds one order ID together with that order's list of Goods entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class CustomPerformanceOrderResponse extends Response {

    public CustomPerformanceOrderBean data;

    public static class CustomPerformanceOrderBean
    {
        public String order_id;
        public ArrayList<Goods> goods_list;
    }
}
