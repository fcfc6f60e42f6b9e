/*
 * Contract for the stall detail query screen. The caller fills in the goods detail, shows a layout
 * section, and sets menu visibility through a boxed Boolean.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.StallGoods;

public interface IStallDetailQueryView extends IView {

    void initGoodsDetail(StallGoods goods);

    void showLinearLayout();

    void showMenu(Boolean flag);
}
