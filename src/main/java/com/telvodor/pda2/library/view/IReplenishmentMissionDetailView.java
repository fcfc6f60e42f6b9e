/*
 * One callback that gives the replenishment-mission detail screen its initial values as an untyped
 * varargs array.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IReplenishmentMissionDetailView extends IView {
	void initWithValue(Object... values);
}
