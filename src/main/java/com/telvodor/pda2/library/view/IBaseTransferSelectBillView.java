/*
 * Declares the transfer bill selection screen: four codes (1 to 4), a type getter, untyped message
 * values and a bill choice dialog.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IBaseTransferSelectBillView extends IView {
    int FRAGMENT_POSITION = 1;
    int FRAGMENT_SPEC = 2;
    int FRAGMENT_DETAIL = 3;
    int BILL = 4;
    int getType();

    void showTransferMessage(Object... values);
    void popSelectTransferBillDialog(String[] billStringList);
}
