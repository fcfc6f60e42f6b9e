/*
 * Presenter contract that starts examination from a cart code and a goods code; FREE_CART is 1.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IBatchExamineGoodsPresenter extends IPresenter {

    int FREE_CART = 1;
    void startExamine(String cartCode, String goodsCode);
}
