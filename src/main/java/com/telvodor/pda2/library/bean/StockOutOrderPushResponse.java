/*
 * Response subtype that adds two string fields, stockout_id and stockout_no.
 */
package com.telvodor.pda2.library.bean;

public class StockOutOrderPushResponse extends Response {

    public String stockout_id;
    public String stockout_no;
}
