/*
 * Holds stock-out ids, detail goods lines, and trade and goods counts kept as strings.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class BatchPerformRegist {
    public ArrayList<Integer> stockout_ids;
    public ArrayList<Goods> detail_list;
    public String trade_num;
    public String goods_num;
}
