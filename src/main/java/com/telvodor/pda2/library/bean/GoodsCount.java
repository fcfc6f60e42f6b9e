/*
 * Holds the header fields of one count document plus its goods lines, with every id and code kept
 * as a string.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

/**
 * 类描述:盘点信息实体
 */

public class GoodsCount {

    public String warehouse_id;
    public String warehouse_no;
    public String count_id;
    public String count_no;
    public String outer_no;
    public String type;
    public String step;
    public String remark;
    public List<Goods> goods_list;

}
