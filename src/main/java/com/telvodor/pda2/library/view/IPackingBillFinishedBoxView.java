/*
 * Declares a finished-box list screen that takes untyped values, refreshes, and is told when a
 * delete finishes; DELETE is code 1.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IPackingBillFinishedBoxView extends IView {
    void initWithValue(Object... values);
    void refreshList();
    void onDeleteFinish();
    int DELETE = 1;
}
