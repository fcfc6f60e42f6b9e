/*
 * Drives a single-goods stock count screen. initWithData loads the order named by the pdId extra,
 * and LoadOrderCallback fills goodsList and currentOrder, which every later step reads. Each scan
 * is searched in the current warehouse. A found goods either raises the matching line's count
 * directly or, for serial-numbered lines, goes through a server SN insert handled by
 * AddSnCallback. commitOrSave sends all line counts for the order, and CommitCallback closes the
 * screen; until the order has loaded, found goods, totals and submits do nothing.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.singleGoods;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PdOrder;
import com.telvodor.pda2.library.view.SingleGoodsTakeStockView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SingleGoodsTakeStockPresenter extends BasePresenter2<SingleGoodsTakeStockView> {

    List<Goods> goodsList;
    PdOrder currentOrder;
    private GoodsSearcher mGoodsSearchUtils;

    public SingleGoodsTakeStockPresenter(SingleGoodsTakeStockView view) {
        super(view);
        mGoodsSearchUtils = new GoodsSearcher(view, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    // lets the callbacks reach the protected view
    SingleGoodsTakeStockView getMView() {
        return mView;
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);
        if (bundle != null) {
            // A missing pdId is sent as an empty string; with no bundle at all, nothing loads.
            String pdId = bundle.getString("pdId", "");
            getGoodsListData(pdId);
        }
    }

    private void getGoodsListData(String id) {
        mView.showLoadingView(true);
        mRepository.queryPdOrderDetail(id, new LoadOrderCallback(this));
    }

    @Override
    public void onScanBarcode(String strScan) {
        super.onScanBarcode(strScan);
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", strScan);
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        super.afterSearchedOneGoods(goods);
        List<Goods> goodsList = this.goodsList;
        if (goodsList == null) {
            return;
        }

        Goods goodsInList = null;

        // Takes the first line with the same spec_id; Intrinsics.areEqual also treats two nulls as
        // equal.
        for (Goods item : goodsList) {
            if (Intrinsics.areEqual(item.spec_id, goods.spec_id)) {
                goodsInList = item;
                break;
            }
        }

        if (goodsInList == null) {
            mView.toast(getString(R.string.goods_f_no_goods_in_list));
            return;
        }

        // SN-enabled lines count only by serial number. A found goods without one just selects the
        // line and opens the SN entry screen, and one with a serial number is recorded on the
        // server before the count changes.
        if (goodsInList.SNEnabled()) {
            if (TextUtils.isEmpty(goods.sn)) {
                mView.toast(getString(R.string.goods_f_scan_sn_code_to_add_goods));
                goodsSelectStatus(goodsInList);
                goToAddSnFragment(goodsInList);
            } else {
                addSn(goodsInList, goods);
            }
        } else {
            // Other lines add the found target_num to the count at once, with no server call.
            goodsInList.addInputNum(goods.target_num);
            computeBottomNum();
            mView.notifyItemChange(goodsList.indexOf(goodsInList));
            goodsSelectStatus(goodsInList);
        }
    }

    public final void goodsSelectStatus(Goods goods) {
        List<Goods> goodsList = this.goodsList;
        if (goodsList != null) {

            for (Goods iterator : goodsList) {
                // Lines equal to the given goods are checked and every other line is cleared; the
                // adapter paints checked lines as selected.
                iterator.checked = Intrinsics.areEqual(iterator, goods);
            }
            mView.refreshList(goodsList);
        }
    }

    /**
     * Computes three bottom figures from the integer parts of old_num and input_num: lines whose
     * count equals stock, lines with a zero count, and the sum of all counts. For example, lines
     * (stock 5, count 5), (3, 0) and (2, 4) give 1, 1 and 9.
     */
    public final void computeBottomNum() {
        List<Goods> goodsList = this.goodsList;
        if (goodsList != null) {
            //盘点数量等于库存的种类计数
            int countOldEqual = 0;
            for (Goods item : goodsList) {
                BigDecimal oldNum = new BigDecimal(item.old_num);
                BigDecimal inputNum = new BigDecimal(item.input_num);
                if (oldNum.intValue() == inputNum.intValue()) {
                    countOldEqual++;
                }
            }
            String oldEqualStr = String.valueOf(countOldEqual);

            //没做种类计数
            int countNotTake = 0;
            for (Goods item : goodsList) {
                BigDecimal inputNum = new BigDecimal(item.input_num);
                if (inputNum.intValue() == 0) {
                    countNotTake++;
                }
            }
            String notTakeStr = String.valueOf(countNotTake);

            //总计盘点数量
            int countTakeMore = 0;
            for (Goods item : goodsList) {
                BigDecimal inputNum = new BigDecimal(item.input_num);
                countTakeMore += inputNum.intValue();
            }
            String takeStr = String.valueOf(countTakeMore);
            mView.notifyBottomChange(oldEqualStr, notTakeStr, takeStr);
        }
    }

    private void addSn(Goods destGoods, Goods goods) {
        mView.showLoadingView(true);
        // Takes the order, line and spec ids from the list line and only the serial number from
        // the found goods; AddSnCallback then updates the list line.
        mRepository.insertPdSn(destGoods.pd_id, destGoods.rec_id, destGoods.spec_id, goods.sn, mWarehouse.warehouse_id,
                new AddSnCallback(this, destGoods));
    }

    public final void goToAddSnFragment(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", goods);
        List<Goods> goodsList = this.goodsList;
        bundle.putInt("index", goodsList != null ? goodsList.indexOf(goods) : -1);
        // The index is -1 when the list is not loaded or the goods is not in it.
        mView.goFragmentSafe(46, bundle);
    }

    public final void commitOrSave(String commitValue) {
        List<Goods> goodsList = this.goodsList;
        if (goodsList != null) {
            // An empty order sends nothing and shows nothing.
            if (goodsList.isEmpty()) {
                return;
            }
            // Each line becomes a map of its detail id taken from rec_id, its spec_id and its
            // count, with initial capacity set to the list size.
            Collection submitItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(goodsList, 10));
            for (Goods goods : goodsList) {
                submitItems.add(MapsKt.mutableMapOf(TuplesKt.to("pd_detail_id", goods.rec_id), TuplesKt.to("spec_id", goods.spec_id),
                        TuplesKt.to("input_num", goods.input_num)));
            }
            List goodsListForSubmit = CollectionsKt.toMutableList(submitItems);

            PdOrder currenOrder = this.currentOrder;
            // Without a loaded order, nothing is sent and the loading view is not shown.
            if (currenOrder != null) {
                mView.showLoadingView(true);
                mRepository.submitPdSn(currenOrder.pd_id, currenOrder.pd_no, commitValue, mWarehouse.warehouse_id, goodsListForSubmit, new CommitCallback(goodsListForSubmit, this, commitValue));
            }
        }
    }
}
