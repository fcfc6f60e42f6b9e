/*
 * One goods line of an order found by goods. It implements Serializable so that OrderFindByGoods
 * can put a list of these lines into a Parcel with writeList.
 */
package com.telvodor.pda2.library.bean;

public class OrderFindByGoodsBaseGoods implements java.io.Serializable {
    public String goods_name;
    public String spec_name;
    public String barcode;
    public String goods_no;
    public String spec_no;
    public String img_url;
    public String short_name;
    public String goods_total;
    public String goods_picked;
    public String spec_id;
    public String spec_code;
}
