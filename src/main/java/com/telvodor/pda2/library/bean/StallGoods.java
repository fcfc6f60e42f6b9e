package com.telvodor.pda2.library.bean;

import java.util.List;

/**
 * Goods line of a stall order that adds status, refund_status, providers, warehouse and unique
 * code to BaseGoodsMessage. select is a client-side selection flag, and checkNum and price start
 * as string defaults until overwritten.
 */
public class StallGoods extends BaseGoodsMessage {
    /*"status": "1", //1正常 2退货3退款中4退款完成
    "refund_status": 4 //1已退货 2不退货*/

     public String status;
     public int refund_status;
     public String checkNum = "1";
     public String price = "1.5";
     public List<Provider> provider_list;

    public String warehouse_id;
    public String unique_code;

    public boolean select;

}
