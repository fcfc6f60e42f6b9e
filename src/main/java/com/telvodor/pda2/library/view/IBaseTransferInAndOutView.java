/*
 * Declares the transfer entry screen: a type getter, two navigation codes, and a confirm dialog
 * before changing warehouse.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Warehouse;

public interface IBaseTransferInAndOutView extends IView {
    int GO_SELECT_TRANSFER = 1;
    int GO_TRANSFER_DETAIL = 2;
    int getType();
    void popConfirmChangeWarehouse(String confirmMessage,final Warehouse warehousePresented);
}
