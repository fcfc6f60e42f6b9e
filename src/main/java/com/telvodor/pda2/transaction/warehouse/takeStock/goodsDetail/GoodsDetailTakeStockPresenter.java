/*
 * Loads one stock-take order and lets the user count it row by row, where each row is one goods at
 * one position. initWithData fetches the order, regroups its rows so those of one spec_id sit
 * together, and selects row 0. currentIndex, set only by itemClickGoods, marks the current row: a
 * scanned barcode first selects a matching position of the current goods, and otherwise is
 * searched as a goods and counted in afterSearchedOneGoods, either by amount or by inserting a
 * serial number. computeBottomNum recomputes the footer totals after each change, and commitOrSave
 * sends every row's count to submit or save the order.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.goodsDetail;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PdOrder;
import com.telvodor.pda2.library.bean.PdSnInsertResult;
import com.telvodor.pda2.library.view.GoodsDetailTakeStockView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;

import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts a stock-take order goods by goods: the rows of one goods (one per position) stay
 * together; a scanned position picks the current goods' row there, a scanned goods counts on it.
 */
public final class GoodsDetailTakeStockPresenter extends BasePresenter2<GoodsDetailTakeStockView> {

    /**
     * Rows regrouped by spec_id; it stays null until the order loads, and every handler returns
     * early while it is null.
     */
    List<Goods> goodsList;
    PdOrder currentOrder;
    /**
     * -1 means no row is selected yet.
     */
    private int currentIndex = -1;
    private final GoodsSearcher mGoodsSearchUtils;

    public GoodsDetailTakeStockPresenter(GoodsDetailTakeStockView view) {
        super(view);
        mGoodsSearchUtils = new GoodsSearcher(view, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);
        // With a null bundle nothing is loaded, so goodsList stays null and scans are ignored.
        if (bundle != null) {
            mView.showLoadingView(true);
            // A missing pdId is sent as an empty string.
            mRepository.queryPdOrderDetail(bundle.getString("pdId", ""), new PresenterCallback<DataResponse<PdOrder>>() {
                @Override
                public void handleSuccess(DataResponse<PdOrder> response) {
                    mView.showLoadingView(false);
                    // If any level of the response is missing, the loading view is closed and the
                    // list stays unloaded.
                    if (response == null || response.data == null || response.data.detail_list == null) {
                        return;
                    }
                    currentOrder = response.data;
                    Map<String, List<Goods>> groups = new LinkedHashMap<>();
                    for (Goods goods : currentOrder.detail_list) {
                        // Every row gets the order's pd_id, which addSn later sends with the
                        // serial number.
                        goods.pd_id = currentOrder.pd_id;
                        if (TextUtils.isEmpty(goods.input_num)) {
                            // An empty count becomes "0" so computeBottomNum can parse it with
                            // BigDecimal.
                            goods.input_num = "0";
                        }
                        // LinkedHashMap keeps the spec ids in first-seen order; rows A@P1, B@P1,
                        // A@P2 become A@P1, A@P2, B@P1.
                        if (!groups.containsKey(goods.spec_id)) {
                            groups.put(goods.spec_id, new ArrayList<>());
                        }
                        groups.get(goods.spec_id).add(goods);
                    }
                    goodsList = new ArrayList<>();
                    for (List<Goods> group : groups.values()) {
                        goodsList.addAll(group);
                    }
                    computeBottomNum();
                    mView.refreshList(goodsList);
                    if (!goodsList.isEmpty()) {
                        // Row 0 is selected so that scans have a current goods straight after
                        // loading.
                        itemClickGoods(0);
                    }
                }
            });
        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        if (goodsList == null || currentIndex < 0) {
            return;
        }
        // Only rows of the current goods can be picked by a position scan; a position holding
        // other goods falls through to the goods search.
        String specId = goodsList.get(currentIndex).spec_id;
        for (int i = 0; i < goodsList.size(); i++) {
            Goods goods = goodsList.get(i);
            // The position code is compared ignoring case, and the first matching row wins.
            if (barcode.equalsIgnoreCase(goods.position_no) && Intrinsics.areEqual(goods.spec_id, specId)) {
                itemClickGoods(i);
                return;
            }
        }
        // No position matched, so the barcode is searched as a goods in the current warehouse.
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode);
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        super.afterSearchedOneGoods(goods);
        if (goodsList == null || currentIndex < 0) {
            return;
        }
        Goods current = goodsList.get(currentIndex);
        // Intrinsics.areEqual compares with null on either side without throwing.
        if (!Intrinsics.areEqual(current.spec_id, goods.spec_id)) {
            // Another goods of the order: its first row becomes the current one.
            int index = -1;
            // The loop ends at the first match because the condition stops once index is no longer
            // negative.
            for (int i = 0; i < goodsList.size() && index < 0; i++) {
                if (Intrinsics.areEqual(goodsList.get(i).spec_id, goods.spec_id)) {
                    index = i;
                }
            }
            if (index < 0) {
                mView.toast(getString(R.string.goods_f_no_goods_in_list));
                return;
            }
            itemClickGoods(index);
            // The count then goes to that goods' first row, not to a row at the position last
            // scanned.
            current = goodsList.get(index);
        }
        if (current.SNEnabled()) {
            if (TextUtils.isEmpty(goods.sn)) {
                mView.toast(getString(R.string.goods_f_scan_sn_code_to_add_goods));
                goToAddSnFragment(current);
            } else {
                addSn(current, goods.sn);
            }
        } else {
            // currentIndex already points at the row being counted, because itemClickGoods ran
            // above when the goods changed.
            current.addInputNum(goods.target_num);
            computeBottomNum();
            mView.notifyItemChange(currentIndex);
        }
    }

    public final void itemClickGoods(int position) {
        if (goodsList == null) {
            return;
        }
        currentIndex = position;
        for (Goods item : goodsList) {
            // Rows are compared by identity, so only the object at position is checked and every
            // other row is unchecked.
            item.checked = item == goodsList.get(position);
        }
        mView.refreshList(goodsList);
        // The view gets both the row's position code and its index.
        mView.setCurrentPosition(goodsList.get(position).position_no, position);
    }

    /**
     * Moves to the first row of the next goods, back to the first goods after the last.
     */
    public final void findNextGoods() {
        if (goodsList == null || currentIndex < 0) {
            return;
        }
        String specId = goodsList.get(currentIndex).spec_id;
        // Because rows are grouped, the first row with a different spec_id is the first row of the
        // next goods; with specs A, A, B and current row 0, row 2 is chosen.
        for (int i = currentIndex + 1; i < goodsList.size(); i++) {
            if (!Intrinsics.areEqual(goodsList.get(i).spec_id, specId)) {
                itemClickGoods(i);
                return;
            }
        }
        itemClickGoods(0);
    }

    public final void computeBottomNum() {
        if (goodsList == null) {
            return;
        }
        int exact = 0;
        int notCounted = 0;
        int counted = 0;
        for (Goods item : goodsList) {
            // intValue drops any fraction, so an input of "2.5" counts as 2.
            int inputNum = new BigDecimal(item.input_num).intValue();
            // A row with old_num 0 and input 0 is counted both as exact and as not counted.
            if (new BigDecimal(item.old_num).intValue() == inputNum) {
                exact++;
            }
            if (inputNum == 0) {
                notCounted++;
            }
            // The counted total adds the whole-number part of every row's input.
            counted += inputNum;
        }
        mView.notifyBottomChange(String.valueOf(exact), String.valueOf(notCounted), String.valueOf(counted));
    }

    private void addSn(Goods destGoods, String sn) {
        mView.showLoadingView(true);
        // The serial number is recorded on the server first; the row gains one only after a reply
        // with data.
        mRepository.insertPdSn(destGoods.pd_id, destGoods.rec_id, destGoods.spec_id, sn, mWarehouse.warehouse_id,
                new PresenterCallback<DataResponse<PdSnInsertResult>>() {
                    @Override
                    public void handleSuccess(DataResponse<PdSnInsertResult> response) {
                        mView.showLoadingView(false);
                        if (response != null && response.data != null) {
                            destGoods.addInputNum("1");
                            // The row's index is looked up again when the reply arrives, because
                            // the current row may have changed since the request.
                            mView.notifyItemChange(goodsList.indexOf(destGoods));
                            computeBottomNum();
                        }
                    }
                });
    }

    public final void goToAddSnFragment(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", goods);
        // -1 is sent when the list has not loaded.
        bundle.putInt("index", goodsList != null ? goodsList.indexOf(goods) : -1);
        // Page 46 receives the row and its index in the list.
        mView.goFragmentSafe(46, bundle);
    }

    /**
     * commitValue "1" submits the order, "2" saves it.
     */
    public final void commitOrSave(String commitValue) {
        // Nothing is sent until an order with at least one row has loaded.
        if (goodsList == null || goodsList.isEmpty() || currentOrder == null) {
            return;
        }
        List<Map<String, String>> submitList = new ArrayList<>();
        for (Goods goods : goodsList) {
            Map<String, String> item = new HashMap<>();
            // Each row becomes one map with its detail id, spec id and count as text, e.g.
            // input_num "3".
            item.put("pd_detail_id", goods.rec_id);
            item.put("spec_id", goods.spec_id);
            item.put("input_num", goods.input_num);
            submitList.add(item);
        }
        mView.showLoadingView(true);
        mRepository.submitPdSn(currentOrder.pd_id, currentOrder.pd_no, commitValue, mWarehouse.warehouse_id, submitList,
                new PresenterCallback<DataResponse<String>>() {
                    @Override
                    public void handleSuccess(DataResponse<String> response) {
                        mView.showLoadingView(false);
                        // The message is chosen by commitValue: "1" shows the submit text and any
                        // other value the save text.
                        mView.toast("1".equals(commitValue) ? getString(R.string.p_submit_succeed) : getString(R.string.p_save_success));
                        // The page closes after either a submit or a save.
                        mView.endSelf();
                    }
                });
    }
}
