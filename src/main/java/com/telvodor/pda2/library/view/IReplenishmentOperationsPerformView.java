/*
 * Contract for the screen that carries out replenishment operations. Its constants name menu
 * entries, trigger codes and text or button targets. Its methods refresh the list, open the item
 * edit and finish dialogs, and set the window type.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail;

public interface IReplenishmentOperationsPerformView extends IView {

	void setWindowType(boolean windowType);

	/**
	 * Menu codes step by 100 (100, 200), and the trigger codes below continue at 300 and 400, so
	 * these four values are all distinct.
	 */
	int MENU_WAREHOUSE = 100;
	int MENU_INPUT_BARCODE = 200;

	int CLICK_ITEM = 300;
	int AUTO_MOVE_UP = 400;

	/**
	 * The target codes 1 to 5 form a small range that overlaps none of the 100-step codes above.
	 */
	int FINISH_NUM_TEXT = 1;
	int TOTAL_NUM_TEXT = 2;
	int SUBMIT_BUTTON = 3;
	int CURRENT_POSITION_TEXT = 4;
	int NEXT_POSITION_TEXT = 5;
	/**
	 * 刷新列表
	 */
	void refreshListView();
	void popItemEditDialog(String goodsName,ReplenishmentMissionDetail detail);

	/**
	 * Values are untyped, so the caller and the implementation must agree on their count, order
	 * and types; the compiler cannot check them.
	 */
	void initWithValue(Object... values);

	void popFinishDialog();
}
