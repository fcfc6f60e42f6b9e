/*
 * Response whose data payload is a single TradeInfo.
 */
package com.telvodor.pda2.library.bean;

public class BatchExamineGoodsResponse extends Response {
    public TradeInfo data;
}
