package com.telvodor.pda2.library.bean;

/**
 * Adds the data payload on top of whatever Response carries.
 */
public class WarehouseStockResponse extends Response{
    /**
     * data	object, 货品列表数组	是
     */
    public AllWarehouseStock data;
}
