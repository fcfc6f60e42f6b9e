package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

/**
 * Order lists arrive as both info and stockout_list, plus a detail object in list.
 */
public class SortingOrderResponse extends Response {

    //拣货信息
    public String picklist_no;//拣货单号
    public String type;//拣货单类型
    public ArrayList<SortingOrder> info;//订单集合（生成向上保存第一次拣货的商品信息）
    public ArrayList<SortingOrder> stockout_list;//拣货单出库单
    public SortingOrderDetail list;//存储订单拣货信息

    public String print_remark;//拣货单备注
    public String cart_no;//拣货车号
    /**
     * The boxed Integers start at 0 but can still be set to null, so unboxing needs a null check.
     */
    public Integer batch_show = 0; //对应的单据是否显示商品批次 1显示 0不显示
    public Integer expire_date_show = 0; //对应的单据是否显示商品过期日期 1显示 0不显示
    // 1- 按订单拣货  2- 合单拣货  3- 越库拣货  4- 批量拣货
    public int pick_type;
    public int same_order;//是否合单拣货1是 2否

}
