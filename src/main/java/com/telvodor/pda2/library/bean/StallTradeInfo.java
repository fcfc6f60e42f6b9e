/*
 * One trade in stall processing, with its StallGoods list, print flag, and stockout and box
 * numbers; its counts, flags and error_msg arrive as strings.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class StallTradeInfo {
   public String trade_no;
   public boolean is_print;
   public ArrayList<StallGoods> goods_list;

    public String stockout_no;
    public String is_single;
    public String logistics_id;
    public String arrived_count;
    public String unarrived_count;
    public String goods_count;
    public String trade_sn;
    public String stockout_id;
    public String is_complete;
    public String trade_id;
    public String pay_time;
    public String error_msg;
    public String box_no;
}
