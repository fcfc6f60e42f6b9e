/*
 * Abnormal goods-return flow. init loads candidate goods with an empty search when nothing is
 * loaded yet. Each scan adds one to the check counts of the matching goods and one of its
 * positions. Submit turns every position with a nonzero check count into a return line sent to the
 * server. mGoodsList is shared with the search callback and with GoodsReturnCallback, which clears
 * it after a successful submit.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.os.Parcelable;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;

import app.util.DecimalMath;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

/**
 * Info: 异常退货Prensenter.
 */

public class SortingGoodsReturnPresenter extends BaseGoodsAddPresenter {

    public SortingGoodsReturnPresenter(MVPView mView) {
        super(mView);
    }

    @Override
    public void init() {
        // The search runs only while the list is empty, so counts already scanned survive a
        // repeated init.
        if (mGoodsList == null || mGoodsList.size() == 0) {
            mView.showWaitingDialog();
            searchGoodsInfo("");
        }
    }


    @Override
    public void onClick(int key, Object obj) {
        switch (key) {
            case 8: {//提交
                submitGoodsReturn();
                break;
            }
            case 19: {//列表
                // Key 19 passes the live goods list to a detail fragment as parcelables, with type
                // 3.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                bundle.putString("title", getString(R.string.goods_f_detail));
                bundle.putParcelableArrayList("goods_list", (ArrayList<? extends Parcelable>) mGoodsList);
                mView.goFragmentSafe(0, bundle);
                break;
            }
            default:
                super.onClick(key, obj);
        }
    }

    @Override
    public void searchGoodsInfo(String search){
        mView.showWaitingDialog();
        // Results go to SortingGoodsReturnGoodsSearchCallback, which also receives the search
        // text.
        mRepository.queryPickingGoodsReturnPosition(mRepository.getCurrentWarehouse().warehouse_id, search, new SortingGoodsReturnGoodsSearchCallback(this, search));
    }

    //传入验货的商品，检查这些商品
    @Override
    public void checkGoods(Goods goods) {
        Goods scannedGoods = goods;
        // Goods are matched by spec_no, taking the first match.
        Goods localGoods = StreamSupport.stream(mGoodsList).filter(goods1 ->
                goods1.spec_no.equals(scannedGoods.spec_no)).findFirst().orElse(null);

        if (localGoods != null) {
            int len = localGoods.position_list.size();
            // Positions are tried in order: the first with num 0, or else the first unfinished
            // one, gets the unit. If every position has a nonzero num and is finished, nothing is
            // counted and no toast shows, though the view is still refreshed.
            for (int i = 0; i < len; i++) {
                Goods position = localGoods.position_list.get(i);
                if (DecimalMath.compare(position.num, "0") == 0) {
                    position.addCheckNum("1");
                    localGoods.addCheckNum("1");
                    String tip = String.format(getString(R.string.abnormal_goods_return_f_put_goods_position), position.position_no);
                    mView.toast(tip);
                    break;
                } else {
                    if (!position.checkFinished()) {
                        position.addCheckNum("1");
                        localGoods.addCheckNum("1");
                        String tip = String.format(getString(R.string.abnormal_goods_return_f_put_goods_position), position.position_no);
                        mView.toast(tip);
                        break;
                    }
                }
            }
            goods = localGoods;
        } else {
            // Goods not in the list are added with a count of 1 on their first position, so
            // position_list must hold at least one entry.
            goods.check_num = "1";
            goods.position_list.get(0).check_num = "1";
            mGoodsList.add(goods);
            String tip = String.format(getString(R.string.abnormal_goods_return_f_put_goods_position), goods.position_list.get(0).position_no);
            mView.toast(tip);
        }
        // When a match exists, the view receives the merged local entry, not the scanned object.
        mView.setListData(goods);
    }


    /**
     * For example, goods S1 with positions P1 checked "2" and P2 checked "0" produce a single
     * line: S1, P1, return_num 2. An empty list still sends an empty array.
     */
    private void submitGoodsReturn() {
        List<Goods> goodsList = new ArrayList<>();
        for (Goods goods: mGoodsList) {
            for (Goods position: goods.position_list) {
                if (Goods.compare(position.check_num, "0") != 0) {
                    Goods returnGoods = new Goods();
                    returnGoods.spec_no = goods.spec_no;
                    returnGoods.position_no = position.position_no;
                    returnGoods.return_num = position.check_num;
                    goodsList.add(returnGoods);
                }
            }
        }
        mView.showWaitingDialog();
        mRepository.confirmPickingGoodsReturn(mRepository.getCurrentWarehouse().warehouse_id, toJSON(goodsList), new GoodsReturnCallback(this));
    }
}
