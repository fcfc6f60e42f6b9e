/*
 * Groups a stockout_id, cart_no, outer_no and is_end string with the SortingExamGoods entries in
 * goods_list.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class SortingExam {

    public String stockout_id;
    public String is_end;
    public String cart_no;
    public String outer_no;
    public List<SortingExamGoods> goods_list;


}
