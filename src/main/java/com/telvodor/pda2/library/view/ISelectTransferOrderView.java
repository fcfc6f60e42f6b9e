/*
 * Contract for choosing a transfer order. The search hint arrives as a resource id rather than as
 * text, and initial values come as an untyped array.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface ISelectTransferOrderView extends IView {
    void refreshListView();

    void initWithValue(Object... values);

    void initSearchHint(int resId);
}
