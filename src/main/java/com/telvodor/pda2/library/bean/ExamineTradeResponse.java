/*
 * Carries one trade's examine details: identifiers, logistics, buyer and service remarks, goods
 * lines and package info. It also extends Response itself.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class ExamineTradeResponse extends Response {
	public String platform_id;
	public String warehouse_no;
	public String cart_no;
	public String universal_barcode;
	public String trade_no;
	public String logistics_no;
	public String logistics_name;
	public String buyer_message;
	public String cs_remark;
	public int stockout_id;
	public int is_sn_enabled;
	public ArrayList<Goods> trade_goods;
	public NewPackageInfo goods_package;
}
