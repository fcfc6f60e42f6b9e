/*
 * Response whose data field holds a list of Goods rows.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class PurchaseStockOutResponse extends Response {
	public List<Goods> data;
}
