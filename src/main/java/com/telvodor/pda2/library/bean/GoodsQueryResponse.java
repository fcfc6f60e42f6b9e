/*
 * A Response whose data is a list of StockGoods entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class GoodsQueryResponse extends Response {

    public ArrayList<StockGoods> data;
}
