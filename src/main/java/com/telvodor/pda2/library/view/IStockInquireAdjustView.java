/*
 * Marker contract for the stock inquire-adjust screen; it adds nothing beyond IView.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IStockInquireAdjustView extends IView {

}
