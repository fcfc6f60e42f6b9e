/*
 * Declares a checked-goods screen with an untyped varargs initializer and a two-string summary.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface ICheckedGoodsView extends IView{

    void initWithValue(Object... values);

    void setSummaryText(String total, String goodIdText);
}
