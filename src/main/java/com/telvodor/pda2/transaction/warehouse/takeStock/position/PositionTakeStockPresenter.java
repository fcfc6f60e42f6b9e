/*
 * Loads a stock-take order's rows by pdId, regroups them by position, sets blank counts to "0" and
 * makes the first position current. A scan that matches a row's position switches the current
 * position; any other scan starts a goods search in the warehouse. A found goods is counted on the
 * row with the same spec_id on the current position, either by its target_num or, for SN goods, by
 * one per SN inserted on the server. The bottom totals are recomputed after each count. goodsList,
 * currentOrder and currentPositionNo are shared by all handlers, and commitOrSave sends every
 * row's input_num to save or submit.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.position;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PdOrder;
import com.telvodor.pda2.library.bean.PdSnInsertResult;
import com.telvodor.pda2.library.view.PositionTakeStockView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;

import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts a stock-take order position by position: a scanned position becomes the current one, a
 * scanned goods counts on its row of the current position. Like the single goods page, save and
 * submit send every row's input_num.
 */
public final class PositionTakeStockPresenter extends BasePresenter2<PositionTakeStockView> {

    /**
     * Null until the detail loads; the scan, click and total handlers return early while it is
     * null. Rows of one position are contiguous, which findNextPosition relies on.
     */
    List<Goods> goodsList;
    PdOrder currentOrder;
    /**
     * Only rows on this position can take a scanned goods.
     */
    String currentPositionNo;
    private final GoodsSearcher mGoodsSearchUtils;

    public PositionTakeStockPresenter(PositionTakeStockView view) {
        super(view);
        // The searcher reports to both the view and this presenter and keeps found goods in an
        // in-memory cache.
        mGoodsSearchUtils = new GoodsSearcher(view, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);
        // A null bundle loads nothing, so goodsList stays null and later scans are ignored.
        if (bundle != null) {
            mView.showLoadingView(true);
            mRepository.queryPdOrderDetail(bundle.getString("pdId", ""), new PresenterCallback<DataResponse<PdOrder>>() {
                @Override
                public void handleSuccess(DataResponse<PdOrder> response) {
                    mView.showLoadingView(false);
                    // An empty or partial response only hides the loading view and leaves the
                    // previous state.
                    if (response == null || response.data == null || response.data.detail_list == null) {
                        return;
                    }
                    currentOrder = response.data;
                    goodsList = sortByPosition(currentOrder.detail_list);
                    // Each row gets the order's pd_id, which addSn sends with the SN. A blank
                    // input_num becomes "0" so the BigDecimal parsing in the totals and in the
                    // adapter accepts it.
                    for (Goods goods : goodsList) {
                        goods.pd_id = currentOrder.pd_id;
                        if (TextUtils.isEmpty(goods.input_num)) {
                            goods.input_num = "0";
                        }
                    }
                    computeBottomNum();
                    mView.refreshList(goodsList);
                    // An order without rows gets no current position.
                    if (!goodsList.isEmpty()) {
                        setPosition(goodsList.get(0).position_no);
                    }
                }
            });
        }
    }

    /**
     * Rows of one position stay together, in the order the positions first appear.
     */
    private static List<Goods> sortByPosition(List<Goods> list) {
        // LinkedHashMap keeps the first-seen order of positions: rows on A, B, A, C come out as A,
        // A, B, C, and within a position rows keep their loaded order.
        Map<String, List<Goods>> groups = new java.util.LinkedHashMap<>();
        for (Goods goods : list) {
            List<Goods> group = groups.get(goods.position_no);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(goods.position_no, group);
            }
            group.add(goods);
        }
        List<Goods> sorted = new ArrayList<>();
        for (List<Goods> group : groups.values()) {
            sorted.addAll(group);
        }
        return sorted;
    }

    /**
     * Returns -1 when no row has the position; areEqual also treats two nulls as equal.
     */
    private int firstIndexOf(String positionNo) {
        for (int i = 0; i < goodsList.size(); i++) {
            if (Intrinsics.areEqual(goodsList.get(i).position_no, positionNo)) {
                return i;
            }
        }
        return -1;
    }

    private void setPosition(String positionNo) {
        currentPositionNo = positionNo;
        // Passing the first row index of the position lets the view bring that position into
        // sight.
        mView.setCurrentPosition(positionNo, firstIndexOf(positionNo));
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        if (goodsList == null) {
            return;
        }
        // A position of this order is taken as the position to count; anything else is a goods.
        for (Goods goods : goodsList) {
            if (barcode.equalsIgnoreCase(goods.position_no)) {
                setPosition(goods.position_no);
                return;
            }
        }
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode);
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        super.afterSearchedOneGoods(goods);
        if (goodsList == null) {
            return;
        }
        Goods goodsInList = null;
        for (Goods item : goodsList) {
            // Both the spec_id and the current position must match, so a goods that sits only on
            // another position of the order is reported as not in the list.
            if (Intrinsics.areEqual(item.spec_id, goods.spec_id) && Intrinsics.areEqual(item.position_no, currentPositionNo)) {
                goodsInList = item;
                break;
            }
        }
        if (goodsInList == null) {
            mView.toast(getString(R.string.goods_f_no_goods_in_list));
            return;
        }
        // The row is selected before counting, so it is highlighted even when the count waits for
        // an SN.
        selectGoods(goodsInList);
        if (goodsInList.SNEnabled()) {
            // Without a scanned SN the user is sent to the SN page for this row; with one, the SN
            // is inserted and counted at once.
            if (TextUtils.isEmpty(goods.sn)) {
                mView.toast(getString(R.string.goods_f_scan_sn_code_to_add_goods));
                goToAddSnFragment(goodsInList);
            } else {
                addSn(goodsInList, goods.sn);
            }
        } else {
            // target_num is the quantity that this scan adds to the row.
            goodsInList.addInputNum(goods.target_num);
            computeBottomNum();
            mView.notifyItemChange(goodsList.indexOf(goodsInList));
        }
    }

    private void selectGoods(Goods goods) {
        for (Goods item : goodsList) {
            // Rows are compared by identity, so exactly one row ends up checked even if two rows
            // hold equal data.
            item.checked = item == goods;
        }
        mView.refreshList(goodsList);
    }

    /**
     * A tapped row becomes the selected row, and its position the current one.
     */
    public final void itemClickGoods(int position) {
        if (goodsList == null) {
            return;
        }
        Goods goods = goodsList.get(position);
        selectGoods(goods);
        // Unlike setPosition, this gives the view the tapped index, not the first row of that
        // position.
        currentPositionNo = goods.position_no;
        mView.setCurrentPosition(goods.position_no, position);
    }

    /**
     * Moves to the position after the current one, back to the first after the last.
     */
    public final void findNextPosition() {
        if (goodsList == null || goodsList.isEmpty()) {
            return;
        }
        // Because rows of a position are contiguous, the first row after the position's first
        // index with a different position is the next position. With positions A, A, B, C and A
        // current, the search stops at index 2 and makes B current. From C it runs off the end and
        // wraps to A; with a single position it lands on that position again.
        int index = firstIndexOf(currentPositionNo);
        for (int i = index + 1; i < goodsList.size(); i++) {
            if (!Intrinsics.areEqual(goodsList.get(i).position_no, currentPositionNo)) {
                setPosition(goodsList.get(i).position_no);
                return;
            }
        }
        setPosition(goodsList.get(0).position_no);
    }

    public final void computeBottomNum() {
        if (goodsList == null) {
            return;
        }
        int exact = 0;
        int notCounted = 0;
        int counted = 0;
        for (Goods item : goodsList) {
            // A row can count in several totals: rows with old 5 and input 5, old 3 and input 0,
            // and old 0 and input 0 give 2 exact, 2 not counted and 5 counted units. Fractions are
            // dropped before comparing and summing.
            int inputNum = new BigDecimal(item.input_num).intValue();
            if (new BigDecimal(item.old_num).intValue() == inputNum) {
                exact++;
            }
            if (inputNum == 0) {
                notCounted++;
            }
            counted += inputNum;
        }
        mView.notifyBottomChange(String.valueOf(exact), String.valueOf(notCounted), String.valueOf(counted));
    }

    private void addSn(Goods destGoods, String sn) {
        mView.showLoadingView(true);
        mRepository.insertPdSn(destGoods.pd_id, destGoods.rec_id, destGoods.spec_id, sn, mWarehouse.warehouse_id,
                new PresenterCallback<DataResponse<PdSnInsertResult>>() {
                    @Override
                    public void handleSuccess(DataResponse<PdSnInsertResult> response) {
                        mView.showLoadingView(false);
                        // Only a response with data adds one unit for the SN; otherwise the count
                        // stays unchanged.
                        if (response != null && response.data != null) {
                            destGoods.addInputNum("1");
                            mView.notifyItemChange(goodsList.indexOf(destGoods));
                            computeBottomNum();
                        }
                    }
                });
    }

    public final void goToAddSnFragment(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", goods);
        // The index is -1 when the list is not loaded or the row is not in it.
        bundle.putInt("index", goodsList != null ? goodsList.indexOf(goods) : -1);
        mView.goFragmentSafe(46, bundle);
    }

    /**
     * commitValue "1" submits the order, "2" saves it.
     */
    public final void commitOrSave(String commitValue) {
        // Nothing is sent before the order loads or when it has no rows.
        if (goodsList == null || goodsList.isEmpty() || currentOrder == null) {
            return;
        }
        List<Map<String, String>> submitList = new ArrayList<>();
        for (Goods goods : goodsList) {
            // One entry per row, keyed by its detail rec_id, so unchanged rows are sent too.
            Map<String, String> item = new HashMap<>();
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
                        // The toast names a submit only for "1" and reports every other value as a
                        // save; the page closes either way.
                        mView.toast("1".equals(commitValue) ? getString(R.string.p_submit_succeed) : getString(R.string.p_save_success));
                        mView.endSelf();
                    }
                });
    }
}
