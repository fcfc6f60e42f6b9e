/*
 * Response whose data payload is one StockOutNo.
 */
package com.telvodor.pda2.library.bean;

public class OtherStepOutResponse extends Response {

    public StockOutNo data;

}
