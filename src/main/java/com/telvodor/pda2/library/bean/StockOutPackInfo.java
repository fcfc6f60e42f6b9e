/*
 * Packing summary for one stockout: ids, goods and pack counts as strings, the jit warehouse
 * fields and the StockOutPackingInfo lines.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class StockOutPackInfo {

    public String stockout_id;
    public String goods_count;
    public String pack_count;
    public String stockout_no;
    public String jit_warehouse_id;//委托方id
    public String jit_warehouse_name;// 委托物流公司名称
    public List<StockOutPackingInfo> goods_list;
}
