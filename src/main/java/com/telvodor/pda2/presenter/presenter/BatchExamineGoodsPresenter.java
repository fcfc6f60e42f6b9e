/*
 * Starts a batch examination. startExamine queries the repository, and StartExamineCallback fills
 * mExamineGoods, batchId, orderNum, mStockOutIds and mCartNo. If the reply names a cart, confirm
 * dialog 1 asks to release it. Confirming calls freeCart, and FreeCartCallback then opens the
 * detail screen with the same fields.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IBatchExamineGoodsPresenter;
import com.telvodor.pda2.library.view.IBatchExamineGoodsView;

import java.util.ArrayList;

public class BatchExamineGoodsPresenter extends BasePresenter2<IBatchExamineGoodsView>implements IBatchExamineGoodsPresenter {

    public ArrayList<Goods> mExamineGoods;
    public String batchId = "";
    public String orderNum = "0";
    /**
     * Holds the cart from the query until it is released; FreeCartCallback resets it to "".
     */
    public String mCartNo = "0";
    /**
     * Stays an empty list unless the query reply carries non-empty stockout_ids.
     */
    ArrayList<String> mStockOutIds;

    public BatchExamineGoodsPresenter(IBatchExamineGoodsView view) {
        super(view);
        mStockOutIds = new ArrayList<>();
    }

    @Override
    public void init() {
        mExamineGoods = new ArrayList<>();
    }

    @Override
    public void startExamine(String stockoutNo, String batchNos) {
        mView.showLoadingView(true);
        mRepository.queryBatchExamineGoods(stockoutNo, batchNos, new StartExamineCallback(this));
    }

    @Override
    public void onConfirmClick(int which) {
        // Dialog ids other than 1 are ignored.
        switch (which) {
            case 1:
                freeCart();
                break;
        }
    }

    /**
     * 释放小车
     */
    public void freeCart() {
        mView.showLoadingView(true);
        mRepository.freeCart(mCartNo,
                3,
                new FreeCartCallback(this));
    }

    @Override
    public boolean onBackPressed() {
        // Back always closes this screen and consumes the press.
        mView.endSelf();
        return true;
    }

}
