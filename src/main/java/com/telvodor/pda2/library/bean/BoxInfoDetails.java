/*
 * Holds a box's number, batch, outer number, expiry, remark, goods list and a step value.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class BoxInfoDetails {
    public String box_no;
    public String batch_no;
    public String outer_no;
    public String expire_date;
    public String remark;
    public ArrayList<Goods> goods_list;
    public int step;
}
