/*
 * Contract for the storage guide screen, with the codes 0 and 1 and a dialog for choosing among
 * StockinOrderBean orders.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.StockinOrderBean;

import java.util.List;

public interface IStorageGuideView extends IView {
    int SOWING = 0x00000000;
    int SHELVES = 1;


    void showSelectOrderDialog(List<StockinOrderBean> list);
}
