package com.telvodor.pda2.library.bean;

/**
 * 本地入库设置
 */
public class SmartRefundStockInSetting {

    //   0/1    (0:关闭，1:仓库内核对；这里要自动匹配退货仓库)
    public String return_warehouse_check;

    //     1/2/4 (1:自动入库数量为0；2:自动入库数量为货品数量；4：用户定义自动入库数量：这里上限10000)
    public String auto_stock_in_num;

    //   0/1 (1:开，0:关；如果1的话就是拦截)
    public String logistics_no_duplicate;

    //       0/1 (1:开，0：关)
    public String strong_sn_check;

    //        0/1  (这里是过滤特殊符号那个，退货一般是1)
    public String filter_special_symbols;

    //    0/1
    public String keywords_tips;

}
