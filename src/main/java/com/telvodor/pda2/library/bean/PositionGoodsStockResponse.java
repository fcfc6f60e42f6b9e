/*
 * Response body for a stock lookup at one position, holding the position number, a total count and
 * two lists of DetailStock rows.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class PositionGoodsStockResponse extends Response {

    public PositionGoodsStockBean data;

    public static class PositionGoodsStockBean {
        public String position_no;
        public String total_count;
        public ArrayList<DetailStock> goods_info;
        public ArrayList<DetailStock> popular_info;

    }
}
