/*
 * Server reply whose data is a list of BarcodeCfgBean entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class ScanKeyResponse  extends Response{
	public List<BarcodeCfgBean> data;
}
