/*
 * Declares a single call that hands one TradeInfo to the screen for display.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.TradeInfo;

public interface IIOrderDetailsView extends IView {
    void setOrderListData(TradeInfo mActionData);
}
