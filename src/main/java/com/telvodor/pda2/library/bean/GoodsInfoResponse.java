/*
 * A Response whose data is a single DetailStock object.
 */
package com.telvodor.pda2.library.bean;

public class GoodsInfoResponse extends Response {

    public DetailStock data;
}
