/*
 * Contract for the purchase-order selection screen. BY_BARCODE (0) and BY_TIME (1) are adjacent
 * codes, and the caller can ask the view whether its barcode dialog is open.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface ISelectPurchaseOrderView extends IView {

  int BY_BARCODE = 0x00000000;
  int BY_TIME = 0x00000001;

  /**
   * BARCODE is 2, so it is distinct from both codes above.
   */
  int BARCODE = 2;

  void refreshListView();
  void initWithValue(Object... values);
  boolean isBarcodeDialogShowing();

}
