/*
 * Stockin order header: provider, warehouse, type, reason, logistics and fee fields, with
 * detail_list for order lines and goods_list for retail stockin. submit starts as "0" and
 * is_offshelf as 0 until set.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class StockinInfo {

    public String stockIn_id;//入库单号
    public String submit = "0";//导向标识 是否去入库验货 0 不去 1 去
    public String stockin_no;
    public String provider_no;
    public String provider_id;
    public String warehouse_id;//入库单装换为扫描仓库的id
    public String warehouse_no;//入库单转换为扫描仓库的编号
    public String stockin_type;//单据类型
    public String reason_id;
    public String remark;
    public String logistics_id;//默认物流公司
    public String logistics_no;//默认物流单号
    public String logistics_code;//默认物流英文代码
    public String other_fee;
    public String post_cost;
    public String post_fee;
    public String outer_no;
    public List<Goods> detail_list;//单据明细
    public List<Goods> goods_list;// 零售入库--保存订单
    public String goods_total_amount;// 零售入库--保存商品总数 拿来做 '扫描次数，方便'
    public int is_offshelf;

}
