/*
 * Response whose data payload is a BartchPurchase of stock-in ids and goods.
 */
package com.telvodor.pda2.library.bean;

public class BartchPurchaseResponse extends Response {
    public BartchPurchase data;
}
