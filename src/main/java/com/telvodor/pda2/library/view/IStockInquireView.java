/*
 * Contract for stock inquiry. The caller initialises the view, shows one Goods record, and reads
 * the show-zero setting back from the view.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

public interface IStockInquireView extends IView {
    void initView();

    void showGoodsInfo(Goods goods);

    boolean getShowZero();
}
