package com.telvodor.pda2.library.bean;

public class ResultInfoByFindOrder {
    //判断结果 状态 0成功 1未真正拣货
    public int pick_complete;
    /**
     * Order found for the scanned goods. Read it together with pick_complete above.
     */
    public OrderFindByGoods trade_info;
}
