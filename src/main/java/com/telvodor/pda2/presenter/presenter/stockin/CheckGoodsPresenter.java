/*
 * Runs a one-goods-at-a-time inspection. The first searched goods becomes currentGoods, a repeat
 * scan of its spec_no adds 1 to its num, and a different spec is rejected until the user confirms
 * moving to the next goods, which clears currentGoods. Once it is cleared, the next scan of a spec
 * not yet inspected becomes the new current goods. Every inspected goods stays in mGoodsList,
 * which checkFinish hands to the next screen; while that list is non-empty, back asks before
 * leaving.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.ICheckGoodsPresenter;
import com.telvodor.pda2.library.view.ICheckGoodsView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsPresenter;

import java.util.ArrayList;

import java8.util.stream.StreamSupport;

public class CheckGoodsPresenter extends BaseGoodsPresenter<ICheckGoodsView> implements ICheckGoodsPresenter {

    private Goods currentGoods;
    private ArrayList<Goods> mGoodsList = new ArrayList<>();
    private String barcodeStr;

    public CheckGoodsPresenter(ICheckGoodsView view) {
        super(view);
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        if (mGoodsList.size() == 0) {
            mGoodsList.add(goods);
            currentGoods = goods;
            refreshView();
        } else {
            // Type 0 means a different goods arrived while one is current; type 1 means there is
            // no current goods, so a new one may start.
            if (currentGoods != null) {
                boolean isSameGoods = goods.spec_no.equals(currentGoods.spec_no);
                if (isSameGoods) {
                    currentGoods.addNum("1");
                    refreshView();
                } else {
                    goodsCheck(0, goods);
                }
            } else {
                goodsCheck(1, goods);
            }
        }
    }

    @Override
    public void checkFinish() {
        if (mGoodsList.size() != 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("goods_list", mGoodsList);
            bundle.putInt("identity", mView.getIdentity());
            mView.goFragmentSafe(2, bundle);
        }
    }

    @Override
    public void checkNextGoods() {
        mView.popConfirmDialog(1,
                getString(R.string.goods_examine_f_sure_to_check_the_next_goods), true);
    }

    /**
     * The already-inspected check runs first, so a spec already in the list gets that message even
     * when it differs from the current goods. Otherwise, type 0 gives the mismatch error and any
     * other type starts inspecting the goods.
     */
    public void goodsCheck(int type, Goods goods) {
        Goods isContain = StreamSupport.stream(mGoodsList).filter(value -> value.spec_no.equals(goods.spec_no)).findAny().orElse(null);
        if (isContain != null) {
            showErrorMessage(getString(R.string.goods_examine_f_this_goods_has_been_inspected));
        } else {
            switch (type) {
                case 0:
                    showErrorMessage(getString(R.string.goods_examine_f_not_the_same_goods));
                    break;
                default:
                    mGoodsList.add(goods);
                    currentGoods = goods;
                    refreshView();
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // With goods not yet uploaded, back is consumed and an exit confirmation (viewId 3) is
        // shown instead.
        if (mGoodsList.size() == 0) {
            return super.onBackPressed();
        } else {
            mView.popConfirmDialog(3,
                    getString(R.string.warehouse_allocation_f_message_not_upload_ensure_to_exit), true);
            return true;
        }

    }

    @Override
    public void onConfirmClick(int viewId) {
        switch (viewId) {
            case 1: // go to the next goods
                // Clearing currentGoods lets afterSearchedOneGoods accept a new spec through
                // goodsCheck type 1.
                currentGoods = null;
                mView.showNextGoods(viewId);
                break;
            case 3: // exit without uploading
                mView.endSelf();
                break;
        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        // Kept for refreshView, which passes it to the view.
        barcodeStr = barcode;
    }

    @Override
    public void refreshGoods() {
        if (mGoodsList.size() == 0) {
            mView.showNextGoods(2);
        }
    }

    private void refreshView() {
        String goodsCount = "";
        goodsCount += mGoodsList.size();

        String totalPieces = "0";
        // Pieces are summed as strings with Goods.add, starting from "0", across all inspected
        // goods rather than just the current one.
        for (int i = 0, size = mGoodsList.size(); i < size; i++) {
            totalPieces = Goods.add(totalPieces, mGoodsList.get(i).num);
        }

        if (currentGoods != null) {
            mView.refreshView(currentGoods, goodsCount, totalPieces, barcodeStr);
        }
    }

    public void showErrorMessage(String message) {
        mView.playSound(-1);
        mView.popConfirmDialog(0, message, true);
    }

}
