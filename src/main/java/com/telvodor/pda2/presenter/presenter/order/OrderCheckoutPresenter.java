/*
 * Checks the goods of one trade against counted quantities and submits the counts. initWithData
 * must run first, because it sets mTradeInfo and mGoodsList, which the scan, edit and submit paths
 * all read. A scan matches goods by spec_id and adds out_target_num. A typed number replaces
 * check_num instead. Both paths recompute the totals and move finished goods to the list end.
 * Scans submit by themselves once every goods is finished; manual edits only enable the button,
 * and submission then waits for click type 4.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.TradeInfo;
import com.telvodor.pda2.library.view.IOrderCheckoutView;
import com.telvodor.pda2.presenter.data.search.AltGoodsSearcher;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class OrderCheckoutPresenter extends BaseGoodsListPresenter<IOrderCheckoutView> {

    /**
     * Comes from the bundle; its trade_id keys the submission and its goods_list becomes
     * mGoodsList.
     */
    TradeInfo mTradeInfo;
    /**
     * mShipmentTotal totals goods.num and mRealTotal totals check_num. calculateSummaryInfo rebuilds both
     * from scratch each time.
     */
    private String mShipmentTotal = "0";
    private String mRealTotal = "0";

    public OrderCheckoutPresenter(IOrderCheckoutView view) {
        super(view);
        mGoodsSearchUtils = new AltGoodsSearcher(view, this);
    }

    /**
     * Only calculateSummaryInfo may call this, right after resetting the total; any other caller
     * would count goods twice.
     */
    private void accumulateNum(Goods goods) {
        mShipmentTotal = DecimalMath.add(mShipmentTotal, goods.num);
    }

    private void addCheckNum(Goods goods, String num) {
        goods.addCheckNum(num);
        // The index is taken before the move, so the view refreshes from the row the goods left.
        // For example, if B finishes in [A,B,C], the list becomes [A,C,B] and the refresh starts
        // at 1.
        int index = mGoodsList.indexOf(goods);
        if (goods.checkFinished()) {
            mGoodsList.remove(goods);
            mGoodsList.add(goods);
            mView.refreshGoodsListNoRoll(index);
        } else {
            mView.refreshGoodsList(index);
        }
    }

    private void addRealNum(Goods goods) {
        mRealTotal = DecimalMath.add(mRealTotal, goods.check_num);
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // A null result means the matcher has already toasted why, so the counts and totals stay
        // unchanged.
        Goods matchedGoods = findMatchedGoods(goods);
        if (matchedGoods == null) {
            return;
        }
        addCheckNum(matchedGoods, goods.out_target_num);
        calculateSummaryInfo();
        tryToFinish();
    }

    @Override
    public void alterGoodsNum(int index, String num) {
        if (StringUtils.isEmpty(num)) {
            return;
        }
        Goods goods = mGoodsList.get(index);
        // Compare returns 1 when num exceeds the shipped num. For example, with num 5, "6" is
        // rejected and check_num is kept, while "5" is stored.
        if (Goods.compare(num, goods.num) == 1) {
            mView.toast3(goods.spec_name + getString(R.string.order_details_f_um_over_shipment), 1);
        } else {
            goods.check_num = num;
            mView.refreshGoodsList(index);
            calculateSummaryInfo();
        }
        if (goods.checkFinished()) {
            int old = mGoodsList.indexOf(goods);
            mGoodsList.remove(goods);
            mGoodsList.add(goods);
            mView.refreshGoodsListNoRoll(old);
        } else {
            // move the edited goods to the top of the list
            mGoodsList.remove(goods);
            mGoodsList.add(goods);
            // Remove and add put the goods last; this loop then shifts every earlier item one slot
            // right. For example, editing B in [A,B,C] gives [A,C,B], then [A,A,C] after the
            // shift, then [B,A,C].
            for (int i = mGoodsList.size() - 1; i > 0; i--) {
                mGoodsList.set(i, mGoodsList.get(i - 1));
            }
            mGoodsList.set(0, goods);
            mView.refreshGoodsList(0);
        }
        // Only the button changes here; unlike tryToFinish, an edit never submits.
        mView.changeButtonEnable(isAllGoodsCheckFinished());
    }

    @Override
    protected void calculateSummaryInfo() {
        mShipmentTotal = "0.0000";
        mRealTotal = "0.0000";
        StreamSupport.stream(mGoodsList).forEach(goods -> accumulateNum(goods));
        StreamSupport.stream(mGoodsList).forEach(goods -> addRealNum(goods));
        // Only the text before the first '.' is shown, so "12.0000" is displayed as 12.
        mView.refreshSummaryView(getString(R.string.order_details_f_tag_shipment) + mShipmentTotal.substring(0, mShipmentTotal.indexOf(".")),
                getString(R.string.order_details_f_tag_real_num) + mRealTotal.substring(0, mRealTotal.indexOf(".")));
    }

    private void finishExamOpt() {
        mView.showLoadingView(true);
        List<Map> checkNumList = new ArrayList<>();
        // Every goods is sent, including those with is_not_need_examine 1. The loading view stays
        // until CheckoutCallback hides it.
        for (Goods goods : mGoodsList) {
            Map map = new HashMap();
            map.put("spec_id", goods.spec_id);
            map.put("num", goods.check_num);
            checkNumList.add(map);
        }
        mRepository.checkTradeGoodsDetail(mWarehouse.warehouse_id, mTradeInfo.trade_id, checkNumList, new CheckoutCallback(this));
    }

    private Goods findMatchedGoods(Goods goods) {
        // With duplicate spec_ids, findAny does not fix which of the matching goods is picked.
        Goods matchedGoods = StreamSupport.stream(mGoodsList).filter(item -> {
            return item.spec_id.equals(goods.spec_id);
        }).findAny().orElse(null);
        if (matchedGoods == null) {
            mView.toast3(getString(R.string.order_details_f_goods_not_in_order), 1);
        } else {
            // testCheck rejects a scan whose added quantity would pass the shipped amount.
            if (!matchedGoods.testCheck(goods.out_target_num)) {
                mView.toast3(matchedGoods.spec_name + getString(R.string.order_details_f_um_over_shipment), 1);
                return null;
            }
        }
        return matchedGoods;
    }

    private void getOrderList() {
        // The trade's own list is used, not a copy, so every check_num change also writes into
        // mTradeInfo's goods.
        mGoodsList = mTradeInfo.goods_list;
        for (Goods goods : mGoodsList) {
            goods.check_num = "0";
        }
        ((IOrderCheckoutView) mView).showGoodsList(mGoodsList, mShowWhich);
        calculateSummaryInfo();
    }

    @Override
    public void init() {
        super.init();
    }

    private boolean isAllGoodsCheckFinished() {
        // An empty order never counts as finished, so it can't be submitted.
        if (mGoodsList.size() == 0) {
            return false;
        }
        return StreamSupport.stream(mGoodsList)
          .allMatch(goods -> (goods.is_not_need_examine == 0 && goods.checkFinished()) || goods.is_not_need_examine == 1);
    }

    @Override
    public void initWithData(Bundle bundle) {
        mTradeInfo = bundle.getParcelable("trade_info");
        getOrderList();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press. While the edit dialog is open, it is left to
        // handle the press.
        if (mView.hasEditNumDialogShowing()) {
            return true;
        }
        // Any counted quantity above zero asks for confirmation instead of leaving silently.
        if (StreamSupport.stream(mGoodsList).filter(goods -> DecimalMath.compare(goods.check_num, "0") > 0).count() > 0) {
            mView.popConfirmDialog(3, getString(R.string.order_details_f_exit));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(int type, String json) {
        // Type 4 submits only when isAllGoodsCheckFinished holds; other types go to the base
        // presenter.
        if (type == 4) {
            if (isAllGoodsCheckFinished()) {
                finishExamOpt();
            }
        } else {
            super.onClick(type, json);
        }
    }

    @Override
    public void onGoodsItemClick(int index, boolean isShowBin) {
        mView.popGoodsNumEditDialog(index);
    }

    private void tryToFinish() {
        boolean finished = isAllGoodsCheckFinished();
        mView.changeButtonEnable(finished);
        if (finished) {
            finishExamOpt();
        }
    }
}
