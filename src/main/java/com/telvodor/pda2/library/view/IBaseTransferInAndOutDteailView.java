/*
 * Declares the transfer detail screen, with two navigation codes, a type getter and untyped
 * message values.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IBaseTransferInAndOutDteailView extends IView {
    int GO_SELECT_TRANSFER = 1;
    int GO_TRANSFER_GOODS = 2;
    int getType();
    void showTransferMessage(Object... values);
}
