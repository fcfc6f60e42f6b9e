/*
 * Holds print data for a pick batch: cart and pick list numbers, pick type, orders, spec list, and
 * a box-label flag that defaults to false.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class BatchPrintInfo {
    public String cart_no;
    public String picklist_no;
    public int pick_type;
    public ArrayList<SortingOrder> info;
    public ArrayList<Goods> spec_list;
    /**是否是箱标, true-箱标*/
    public boolean box = false;
}
