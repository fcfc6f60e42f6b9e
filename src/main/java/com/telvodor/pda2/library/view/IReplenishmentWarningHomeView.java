/*
 * Contract for the replenishment warning home screen: it reports a replenishment count with a SKU
 * total, a batch total and the selected warehouse. Its three constants are declared twice, once as
 * interface fields and once in a nested holder class.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Warehouse;

public interface IReplenishmentWarningHomeView extends IView {
	String BATCH_NUM = "batch_num";
	/**
	 * 0x00000100 is 256 and 0x00000101 is 257, so the two codes differ by one.
	 */
	int REPLENISHMENT_WARNING_LIST_PAGE = 0x00000100;
	int START_REPLENISHMENT_WARNING_TASK = 0x00000101;

	public static final Companion Companion = new Companion();

	/**
	 * The private constructor makes the Companion field the only instance. Its static values equal
	 * the interface fields and must be changed together with them.
	 */
	public final static class Companion {
		public static final int REPLENISHMENT_WARNING_LIST_PAGE = 0x00000100;
		public static final int START_REPLENISHMENT_WARNING_TASK = 0x00000101;
		private Companion() {
		}

		public static final String BATCH_NUM= "batch_num";
	}

	void setReplenishmentNum(int num,int totalSku);

	void setBatchNum(int total);

	void setSelectWarehouse(Warehouse warehouse);
}
