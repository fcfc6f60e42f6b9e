/*
 * Response envelope carrying one StockOutPackInfo in data.
 */
package com.telvodor.pda2.library.bean;

public class StockOutPackInfoResponse extends Response {
    public StockOutPackInfo data;
}
