/*
 * Extends Response with one TransferInfo as its data payload.
 */
package com.telvodor.pda2.library.bean;

public class TransferOrderDetailResponse extends Response {

    public TransferInfo data;
}
