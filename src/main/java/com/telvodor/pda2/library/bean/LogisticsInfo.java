/*
 * Pairs a logistics id with a list of stockout ids. The two-argument constructor keeps the given
 * list reference rather than copying it.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class LogisticsInfo {

	public int logistics_id;
	public ArrayList<String> stockout_id;
	
	public LogisticsInfo ()
	{
		
	}
	public LogisticsInfo (int logistics_id , ArrayList<String> stockout_id)
	{
		this.logistics_id =logistics_id;
		this.stockout_id =stockout_id;
	}
}
