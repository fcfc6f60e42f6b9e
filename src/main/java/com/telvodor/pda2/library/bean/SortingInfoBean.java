/*
 * Summary counts for a pick list, all kept as strings: order and goods totals, each beside its
 * unpicked count.
 */
package com.telvodor.pda2.library.bean;

/**
 * 拣货信息
 */
public class SortingInfoBean {

    public String pick_id;
    public String pick_no;
    public String order_total;
    public String order_unpick;
    public String goods_total;
    public String goods_unpick;


}
