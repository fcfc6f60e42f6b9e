/*
 * Adds a goods fetch by optMode and name, plus codes 4 and 5 for INSTRUCTION and FREE_CART.
 */
package com.telvodor.pda2.library.presenter;

public interface IOrderBatchExaminePresenter extends IBaseGoodsListPresenter {
    int INSTRUCTION = 4, FREE_CART = 5;

    void getGoodsList(String optMode, String name);
}
