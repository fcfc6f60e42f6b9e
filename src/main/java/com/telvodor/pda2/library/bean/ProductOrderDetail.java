/*
 * Warehouse number and id, a total count string, and the list of PurchaseStockGoods rows.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class ProductOrderDetail {
    public String warehouseNo;
    public String warehouseId;
    public String totalNum;
    public List<PurchaseStockGoods> goodsList;
}
