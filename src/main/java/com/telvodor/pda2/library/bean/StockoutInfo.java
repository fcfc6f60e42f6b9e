/*
 * Plain holder for one stock-out record: its id, date and time strings, trade number, logistics
 * details and Goods list.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class StockoutInfo {

    public String date;

    public int stockout_id;

    public String time;

    public String trade_no;

    public String logistics_name;

    public String logistics_no;

    public List<Goods> goods_list;
}
