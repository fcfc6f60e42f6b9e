/*
 * Contract for choosing a purchase order by barcode. The caller writes text into the input and
 * supplies a list of Purchase entries to show.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Purchase;

import java.util.List;

public interface ISelectPurchaseOrderByBarcodeView extends IView {

  void refreshEditText(String text);
  void refreshListData(List<Purchase> PurchaseList);

}
