/*
 * Holds one goods spec's identity, display fields and total stock, with a per-warehouse breakdown
 * in warehouse_stock_list, as plain public fields with no logic.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class AllWarehouseStock {
    public String goods_no;
    public String spec_id;
    public String short_name;
    public String barcode;
    public String spec_no;
    public String img_url;
    public String goods_name;
    public String stock_num;
    public String spec_name;    //用于显示当前条码对应商品spec_name
    public String spec_code;
    public ArrayList<WarehouseStock> warehouse_stock_list;
}
