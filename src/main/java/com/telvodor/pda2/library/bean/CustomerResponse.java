/*
 * Response whose data payload is a single CrashSaleInfo record.
 */
package com.telvodor.pda2.library.bean;

public class CustomerResponse extends Response {
    public CrashSaleInfo data;
}
