/*
 * Response envelope carrying a single StallGoods in its data field.
 */
package com.telvodor.pda2.library.bean;

/**
 * 档口单响应体
 */

public class StallGoodsResponse extends Response {


    public StallGoods data;

}
