package com.telvodor.pda2.library.bean;

/**
 * Plain public fields with no accessors; the int flags default to 0 when unset.
 */
public class SnStockin {
     public   String stockin_no;//入库单号
     public  String  spec_no;//商家编码
     public  String  status;
    public  int  is_sn_enable;//是否是sn商品
    public  String sn;//sn编码
    public  String stockin_type;//入库单类型
    public int  created_type;//是否生成单
    public String  warehouse_id;//仓库ID
    public String warehouse_no;//仓库编号
}
