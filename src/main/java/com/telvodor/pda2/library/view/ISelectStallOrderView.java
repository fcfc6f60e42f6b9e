/*
 * One callback that gives the stall-order selection screen its list of StallOrder entries.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.StallOrder;

import java.util.List;

public interface ISelectStallOrderView extends IView {
    void setListData(List<StallOrder> orders);
}
