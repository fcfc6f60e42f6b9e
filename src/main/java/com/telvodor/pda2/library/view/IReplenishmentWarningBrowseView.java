/*
 * Contract for the replenishment warning browse screen. The caller sets row-zone info and a
 * replenishment type as ints, refreshes the list, passes untyped initial values, and can reset the
 * view.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.RowZoneInfo;

public interface IReplenishmentWarningBrowseView extends IView {

	int WAREHOUSE = 1;

	/**
	 * 刷新列表
	 */
	void refreshListView();
	void setRowZoneInfo(RowZoneInfo rowZoneInfo);

	void initWithValue(Object... values);

	void setReplenishmentType(int replenishmentType);

	void resetView();
}
