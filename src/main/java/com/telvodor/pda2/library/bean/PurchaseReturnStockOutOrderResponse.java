/*
 * Response wrapping a list of PurchaseReturnStockOutOrder records in data.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class PurchaseReturnStockOutOrderResponse extends Response {
    public ArrayList<PurchaseReturnStockOutOrder> data;
}
