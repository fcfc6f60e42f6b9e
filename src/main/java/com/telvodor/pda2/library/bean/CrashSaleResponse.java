/*
 * Response subtype that adds a single string field, trade_id.
 */
package com.telvodor.pda2.library.bean;

public class CrashSaleResponse extends Response {

    public String trade_id;
}
