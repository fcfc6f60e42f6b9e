/*
 * Holds one inspection's supplier, purchase, arrival, warehouse and logistics references, its
 * counts and its goods lines. Numeric values such as post_fee and the counts are kept as strings.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

/**
 * 类描述:按箱验货返回信息
 *
 */

public class InspectionInfo {

    public String provider_no;
    public String provider_name;
    public String provider_id;
    public String purchase_id;
    public String arrival_no;
    public String inspection_id;
    public String warehouse_id;
    public String warehouse_no;
    public String logistics_no;
    public String logistics_id;
    public String logistics_code;
    public String post_fee;
    public String return_no;
    public String remark;

    public String inspection_no;
    public String goods_arrival_count;
    public String goods_stockin_count;
    public String goods_type_count;
    public String goods_return_count;

    public List<Goods> goods_list;
}
