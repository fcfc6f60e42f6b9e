/*
 * Moves goods returned by the warehouse's odd-check query to other positions. mGoodsList holds the
 * raw rows loaded by OddCheckListCallback, and mShowList groups them by position and spec in mode
 * 1, or by spec alone in mode 2. In mode 1 the user scans a position, then goods, to count
 * check_num. changeMode spreads those counts onto the raw rows and switches to mode 2. There each
 * shown goods must be scanned to mark it checked and may get a target position. submit then sends
 * a stock transfer, and OddCheckSubmitCallback calls reset to start over.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Allocation;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IOddCheckGoodsPresenter;
import com.telvodor.pda2.library.view.IOddCheckGoodsView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class OddCheckGoodsPresenter extends BaseGoodsListPresenter<IOddCheckGoodsView> implements IOddCheckGoodsPresenter {

    /**
     * Position scanned in mode 1; empty means none is set, so onScanBarcode treats the next
     * barcode as a position.
     */
    private String mCurrentPosition;
    /**
     * Index into mShowList whose target position is being chosen; changePosition reads it when the
     * choice returns.
     */
    private int mAlterPosition;
    /**
     * 1 = counting at source positions, 2 = shelving to target positions.
     */
    private int mMode = 1;
    private List<Goods> mShowList = new ArrayList<>();

    public OddCheckGoodsPresenter(IOddCheckGoodsView view) {
        super(view);
    }

    /**
     * Spreads each shown row's count over the raw rows with the same position and spec, filling
     * each up to its num in list order. A shown count of 5 over raw rows with num 3 and 4 gives
     * the first 3 and the second 2, then the loop breaks.
     */
    private void changeMode() {
        if (mMode == 1) {
            if (! checkCanTransfer()) {
                mView.toast(getString(R.string.odd_check_goods_f_transfer_num_wrong));
                return;
            }
            mMode = 2;
            for (Goods show : mShowList) {
                List<Goods> lst = StreamSupport.stream(mGoodsList)
                        .filter(g -> g.position_no.equals(show.position_no) && g.spec_no.equals(show.spec_no))
                        .collect(Collectors.toList());
                for (Goods goods : lst) {
                    if (Goods.compare(show.check_num, goods.num) >= 0) {
                        goods.check_num = goods.num;
                        show.check_num = Goods.subtract(show.check_num, goods.check_num);
                    } else {
                        goods.check_num = show.check_num;
                        show.check_num = "0";
                        break;
                    }
                }
            }
            initShowList();
            setPosition("");
            mView.setMode(mMode);
            mView.setText(1, getString(R.string.transfer_f_complete_transfer));
            mView.refreshGoodsList(-1);
        }
    }
        
    /**
     * Needs a non-empty list where every counted row is finished and at least one row is counted;
     * rows left at zero may stay unfinished.
     */
    private boolean checkCanTransfer() {
        if (mShowList.size() == 0) {
            return false;
        }
        boolean atLeastOne = false;
        for (Goods goods : mShowList) {
            if (Goods.compare("0", goods.check_num) != 0
                    && ! goods.checkFinished()) {
                return false;
            }
            if (Goods.compare("0", goods.check_num) != 0) {
                atLeastOne = true;
            }
        }
        return atLeastOne;
    }
    private boolean isAtCurrentPosition(Goods goods, Goods show) {
        // In mode 2 this matches only while mCurrentPosition is empty, which changeMode ensures
        // with setPosition("").
        return mCurrentPosition.equals(mMode == 1 ? show.position_no : "")
                && show.spec_no.equals(goods.spec_no);
    }
    private boolean isSamePositionAndSpec(Goods goods, Goods show) {
        // Mode 2 compares empty strings in place of positions, so rows merge by spec alone.
        return (mMode == 1 ? show.position_no : "").equals(mMode == 1 ? goods.position_no : "")
                && show.spec_no.equals(goods.spec_no);
    }
    private void getOddList() {
        mView.showLoadingView(true);
        mRepository.queryUnusualPdGoods(mWarehouse.warehouse_id, new OddCheckListCallback(this));
    }

    /**
     * Rebuilds mShowList from the raw rows. New rows are JSON copies, so later edits to them do
     * not touch the raw rows, and merged rows add num. In mode 2, raw rows that are not
     * checkFinished are skipped, and a new row starts its num from check_num.
     */
    final void initShowList() {
        mShowList.clear();
        for (Goods goods : mGoodsList) {
            if (mMode == 2 && ! goods.checkFinished()) {
                continue;
            }
            Goods show = StreamSupport.stream(mShowList)
                    .filter(s -> isSamePositionAndSpec(goods, s))
                    .findAny().orElse(null);
            if (show == null) {
                show = toObject(toJson(goods), Goods.class);
                if (mMode == 2) {
                    show.num = show.check_num;
                }
                mShowList.add(show);
            } else {
                show.num = Goods.add(show.num, goods.num);
            }
        }
        if (mMode == 1) {
            return;
        }
        // Mode 2 makes each row's count equal its num and drops rows at zero; i is decremented
        // after a removal so the element shifted into slot i is not skipped.
        for (int i = 0; i < mShowList.size(); i++) {
            Goods goods = mShowList.get(i);
            goods.check_num = goods.num;
            if (Goods.compare("0", goods.check_num) == 0) {
                mShowList.remove(goods);
                --i;
            }
        }
    }
    /**
     * Returns to mode 1, clears both lists and reloads the odd-check list from the server.
     */
    final void reset() {
        mMode = 1;
        mView.setMode(mMode);
        mView.setText(1, getString(R.string.transfer_f_begin_transfer));
        mView.refreshGoodsList(-1);
        setPosition("");
        mShowList.clear();
        mGoodsList.clear();
        getOddList();
    }
    private void scanPosition(String position) {
        // Mode 1 matches source positions, otherwise target positions; an unknown position leaves
        // mCurrentPosition unchanged and only toasts.
        boolean has = StreamSupport.stream(mGoodsList)
                .anyMatch(goods -> position.equals(
                        mMode == 1 ? goods.position_no : goods.to_position_no));
        if (has) {
            setPosition(position);
        } else {
            mView.toast(getString(R.string.odd_check_goods_f_this_position_has_no_goods_to_transfer));
        }
    }
    private void setPosition(String position) {
        mCurrentPosition = position;
        mView.setText(0, position);
    }
    /**
     * Every shown row must be checked first. One detail is built per raw row with a nonzero
     * check_num, with defaults for an empty expiry or batch, and the source and target warehouse
     * are the same.
     */
    private void submit() {
        for (Goods goods : mShowList) {
            if (! goods.checked) {
                mView.toast(getString(R.string.odd_check_goods_f_shelf_all_goods));
                return;
            }
        }
        Allocation allocation = new Allocation();
        allocation.from_warehouse_id = mWarehouse.warehouse_id;
        allocation.to_warehouse_id = allocation.from_warehouse_id;
        allocation.step = 3;
        List<Map> details = new ArrayList<>();
        Map detail;
        for (Goods goods : mGoodsList) {
            if (Goods.compare("0", goods.check_num) == 0) {
                continue;
            }
            detail = new HashMap<>();
            detail.put("spec_id", goods.spec_id);
            detail.put("from_position", goods.position_id);
            detail.put("to_position", goods.to_position_id);
            detail.put("expire_date", StringUtils.isEmpty(goods.expire_date) ? "0000-00-00 00:00:00" : goods.expire_date);
            detail.put("batch_id", StringUtils.isEmpty(goods.batch_id) ? "0" : goods.batch_id);
            detail.put("transfer_out_num", goods.check_num);
            detail.put("remark", goods.remark);
            detail.put("pd_id", goods.pd_id);

            details.add(detail);
        }
        // The details go out both serialized inside the allocation and as the list argument.
        allocation.transfer_detail_info = toJson(details);
        mView.showLoadingView(true);
        mRepository.distributeStockTransfer(allocation, details, new OddCheckSubmitCallback(this));
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        Goods show = StreamSupport.stream(mShowList).filter(g -> isAtCurrentPosition(goods, g)).findAny().orElse(null);
        if (show == null) {
            mView.toast(getString(R.string.odd_check_goods_f_goods_not_in_list));
            return;
        }
        // The row is refreshed at its index before its count or checked flag changes.
        mView.refreshGoodsList(mShowList.indexOf(show));
        // In mode 2 a scan marks the row checked; in mode 1 it adds one unit until the row is
        // finished.
        if (mMode == 2) {
            show.checked = true;
        } else {
            if (! show.checkFinished()) {
                show.addCheckNum("1");
            } else {
                mView.toast(getString(R.string.odd_check_goods_f_goods_picked_finish));
            }
        }
    }

    @Override
    public void changePosition(String position_no, String position_id) {
        // Applies the chosen target to the shown row and to every raw row with the same spec_no,
        // whatever their source position.
        Goods show = mShowList.get(mAlterPosition);
        show.to_position_no = position_no;
        show.to_position_id = position_id;
        for (Goods goods : mGoodsList) {
            if (show.spec_no.equals(goods.spec_no)) {
                goods.to_position_no = position_no;
                goods.to_position_id = position_id;
            }
        }
        mView.refreshListView();
    }

    @Override
    public void editItemNum(Goods goods, String num) {
        // Empty input counts as 0. The count is rebuilt from zero and then clamped: num 3 with 5
        // typed makes compare(3, 5) equal -1, so check_num returns to 3 with a toast.
        num = StringUtils.isEmpty(num) ? "0" : num;
        goods.check_num = "0";
        goods.addCheckNum(num);
        if (Goods.compare(goods.num, goods.check_num) == -1) {
            mView.toast(getString(R.string.odd_check_goods_f_goods_picked_finish));
            goods.check_num = goods.num;
        }
        mView.refreshListView();
    }

    @Override
    public void init() {
        // The list loads asynchronously; the view keeps this same mShowList object, which
        // initShowList refills in place.
        reset();
        mView.initWithValue(mShowList);
    }

    @Override
    public boolean onBackPressed() {
        // Shown rows with a positive count trigger confirm dialog 3 and consume the back press.
        long count = StreamSupport.stream(mShowList)
                .filter(goods -> DecimalMath.compare(goods.check_num, "0") > 0).count();
        if (count > 0) {
            mView.popConfirmDialog(3,
                    getString(R.string.p_exist_goods_ensure_to_exit, count));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(int actionId, String barcode) {
        // 0 clears the position, 1 is the mode or submit button, and 2 is an item tap whose list
        // index arrives as the barcode string.
        switch (actionId) {
            case 0:
                setPosition("");
                break;
            case 1:
                if (mMode == 1) {
                    changeMode();
                } else {
                    submit();
                }
                break;
            case 2:
                if (mMode == 1) {
                    // 编辑
                    mView.popItemEditDialog(mShowList.get(Integer.parseInt(barcode)));
                } else {
                    // 选择目标货位
                    mAlterPosition = Integer.parseInt(barcode);
                    Bundle bundle = new Bundle();
                    bundle.putString("GoodSpecNo", mShowList.get(mAlterPosition).spec_no);
                    bundle.putString("QueryKeyword", "");
                    bundle.putString("WareHouseId", mWarehouse.warehouse_id);
                    bundle.putString("GoodsSpecId", mShowList.get(mAlterPosition).spec_id);
                    mView.goNextActivity(0, bundle);
                }
                break;
        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        // In mode 1 with no position set, the barcode is taken as a position; otherwise it goes to
        // the base scan handling.
        if (StringUtils.isEmpty(mCurrentPosition) & mMode == 1) {
            scanPosition(barcode);
        } else {
            super.onScanBarcode(barcode);
        }
    }
}
