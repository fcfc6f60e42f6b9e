/*
 * Contract for warehouse replenishment: a list refresh, a jump to a given row, untyped initial
 * values, and a set of codes.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IWarehouseReplenishmentView extends IView {

  /**
   * The codes are 2, 3 and 5 to 8; no constant here has the value 4.
   */
  int WAREHOUSE = 0x00000002;
  int POSITION = 0x00000003;
  int CREATE = 0x00000005;
  int RESET = 0x00000006;
  int SUMMARY = 0x00000007;
  int CREATE_REPLENISHMENT = 0x00000008;

  String CHECK_POSITION_CAPACITY_MAINTAIN = "check_position_capacity_maintain";

  /**
   * 刷新列表
   */
  void refreshListView();

  /**
   * 跳转至指定行
   */
  void selectListView(int selected);

  void initWithValue(Object... values);
}
