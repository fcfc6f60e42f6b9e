/*
 * Extends Response with a single StallTradeInfo as its data payload.
 */
package com.telvodor.pda2.library.bean;

public class TradeInfoResponse extends Response {

    public StallTradeInfo data;
}
