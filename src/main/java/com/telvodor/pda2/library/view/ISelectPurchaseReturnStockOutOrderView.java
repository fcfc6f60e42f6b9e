/*
 * Contract for selecting a purchase-return stock-out order. The caller supplies the order list,
 * and EDIT_PURCHASE_RETURN_STOCK_OUT_ORDER, with the value 1, is the only code defined here.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.PurchaseReturnStockOutOrder;

import java.util.List;

public interface ISelectPurchaseReturnStockOutOrderView extends IView {

  void setListData(List<PurchaseReturnStockOutOrder> orders);

  int EDIT_PURCHASE_RETURN_STOCK_OUT_ORDER = 1;
}
