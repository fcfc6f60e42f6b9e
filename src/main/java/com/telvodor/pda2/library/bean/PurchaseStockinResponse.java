/*
 * Response carrying a nested Stockin with only a stock-in id and number.
 */
package com.telvodor.pda2.library.bean;

public class PurchaseStockinResponse extends Response {

	public Stockin data;

	public static class Stockin {
		public String stockin_id;
		public String stockin_no;
	}
}
