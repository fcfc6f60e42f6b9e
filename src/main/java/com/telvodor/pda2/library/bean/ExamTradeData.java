/*
 * A Response whose data field holds one ExamineTradeResponse.
 */
package com.telvodor.pda2.library.bean;

public class ExamTradeData extends Response {
	
	public ExamineTradeResponse data;

}
