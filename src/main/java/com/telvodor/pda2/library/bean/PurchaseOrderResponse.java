/*
 * Response whose data field holds the list of Purchase orders.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class PurchaseOrderResponse extends Response {
    public ArrayList<Purchase> data;
}
