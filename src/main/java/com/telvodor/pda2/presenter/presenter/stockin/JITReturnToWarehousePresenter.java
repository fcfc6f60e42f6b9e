/*
 * Presenter for receiving JIT return boxes into a warehouse. With no box open, a scan looks up a
 * box; later scans look up goods and add one to the matching line. Boxes are kept in mAllList
 * until all are submitted together. mGoodsList holds the open box's lines and is handed to the
 * view once in init, so it is cleared and refilled rather than replaced. Unknown goods and
 * finished lines go through a confirm dialog whose answer comes back in onConfirmClick.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.JITReturnGoods;
import com.telvodor.pda2.library.bean.JITReturnInfo;
import com.telvodor.pda2.library.presenter.IJITReturnToWareousePresenter;
import com.telvodor.pda2.library.view.IJITReturnToWarehouseView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JITReturnToWarehousePresenter extends BasePresenter2<IJITReturnToWarehouseView> implements IJITReturnToWareousePresenter {

    private List<JITReturnGoods> mGoodsList = new ArrayList<>();
    private GoodsSearcher mGoodsSearchUtils;
    /**
     * Null means no box is open, which routes the next scan to a box lookup instead of a goods
     * search.
     */
    private JITReturnInfo mCurrentInfo;
    /**
     * Holds the goods awaiting a confirm-dialog answer, either a new line or the finished line
     * that was matched.
     */
    private JITReturnGoods mLastScanGoods;

    public JITReturnToWarehousePresenter(IJITReturnToWarehouseView view) {
        super(view);
        mGoodsSearchUtils = new GoodsSearcher(view, this);
    }

    @Override
    public void init() {
        mView.initWithData(mGoodsList);
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Suite goods are rejected before any line is touched.
        if (goods.is_suite == 1) {
            mView.toast(getString(R.string.jit_return_goods_stockin_f_not_support_assembly));
            return;
        }

        mLastScanGoods = new JITReturnGoods(goods);
        JITReturnGoods currentGoods = null;
        // Among lines with this spec_no, the first unfinished one wins, and if all are finished
        // the last one is kept; e.g. finished A and unfinished B pick B, while two finished lines
        // pick the second.
        for (JITReturnGoods item : mGoodsList) {
            if (item.spec_no.equals(mLastScanGoods.spec_no)) {
                if (!item.isFinish()) {
                    currentGoods = item;
                    break;
                } else {
                    currentGoods = item;
                }

            }
        }
        if (currentGoods != null) {
            if (currentGoods.isFinish()) {
                mLastScanGoods = currentGoods;
                mView.popConfirmDialog(2, getString(R.string.jit_return_goods_stockin_f_not_goods_exceeds_the_amount_receivable));
            } else {
                // currentGoods is a JITReturnGoods, so this calls the private overload, which adds
                // one to that line.
                afterSearchedOneGoods(currentGoods);
            }
        } else {
            // Dialog 1 means the goods are not in this box; confirming appends mLastScanGoods as a
            // new line.
            mView.popConfirmDialog(1, getString(R.string.jit_return_goods_stockin_f_goods_un_exist_in_this_box));
        }

    }

    @Override
    public void onItemSelect(int id, Object... objects) {
        if (id == 5) {
            setCurrentBox((JITReturnInfo) objects[0]);
        }
    }

    @Override
    public void onClick(int id, String code) {
        // Case 1 drops the open box from the saved list, case 3 saves it and starts a new box, and
        // case 2 saves it and then submits every saved box.
        switch (id) {
            case 1: {
                clearCurrentBox();
            }
            break;
            case 3: {
                saveCurrentBox();
                clearCurrentView();
            }
            break;
            case 2: {
                saveCurrentBox();
                submit();
            }
            break;
        }
    }

    @Override
    public void onConfirmClick(int id) {
        if (id == 1) {
            // The new line goes into both mGoodsList and the box detail so it is shown and also
            // submitted.
            mGoodsList.add(mLastScanGoods);
            mCurrentInfo.detail.add(mLastScanGoods);
            afterSearchedOneGoods(mLastScanGoods);
        } else if (id == 2) {
            // Confirming dialog 2 adds one more to a line already at its receivable amount.
            afterSearchedOneGoods(mLastScanGoods);
        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        if (mCurrentInfo == null) {
            searchBox(barcode);
        } else {
            mGoodsSearchUtils.searchWithType(mWarehouse.warehouse_no, "" , barcode, "0");
        }
    }
    private void clearCurrentBox() {
        if (mAllList.indexOf(mCurrentInfo) != -1) {
            mAllList.remove(mCurrentInfo);
        }
        clearCurrentView();
    }

    /**
     * Boxes saved for submission; package-visible so JITSubmitCallback can empty it after a
     * successful submit.
     */
    List<JITReturnInfo> mAllList = new ArrayList<>();

    private void searchBox(String barcode) {
        mView.showLoadingView(true);
        mRepository.queryJITReturnByNo(barcode, mWarehouse.warehouse_id, new JITSearchBoxCallback(this));
    }
    private void saveCurrentBox() {
        // A box already in the list, found by equals, is not added twice, and a null current box
        // is skipped.
        if (mAllList.indexOf(mCurrentInfo) == -1) {
            if (mCurrentInfo != null) {
                mAllList.add(mCurrentInfo);
            }
        }
    }

    private void afterSearchedOneGoods(JITReturnGoods currentGoods) {
        // Adds one as a decimal string, then refreshes totals and scrolls to the line's index in
        // mGoodsList.
        currentGoods.addNum("1");
        refreshView();
        mView.scrollToPosition(mGoodsList.indexOf(currentGoods));
    }

    private void refreshView() {
        mView.refreshListView();

        String totalNum = "0";
        String totalActual = "0";
        String totalSub = "0";
        for (JITReturnGoods goods : mGoodsList) {
            totalNum = DecimalMath.add(totalNum, goods.actual_num);
            totalActual = DecimalMath.add(totalActual,goods.in_num);

            if (DecimalMath.compare(goods.actual_num, goods.in_num) == -1) {
                String var = DecimalMath.subtract(goods.in_num, goods.actual_num);
                totalSub = DecimalMath.add(totalSub, var);
            }
        }
        mView.showSummaryMessage(totalNum, totalActual, totalSub);
    }

    final void setCurrentBox(JITReturnInfo info) {
        //如果在保存列表中出现了此箱号
        for (JITReturnInfo currentInfo : mAllList) {
            if (currentInfo.box_no.equalsIgnoreCase(info.box_no)) {
                if (currentInfo.vph_refund_no.equalsIgnoreCase(info.vph_refund_no)) {
                    //相同则使用旧的
                    info = currentInfo;
                    break;
                }
            }

        }

        mCurrentInfo = info;
        // addAll appends, relying on mGoodsList being empty while no box is open, as
        // clearCurrentView leaves it.
        mGoodsList.addAll(info.detail); // 展示增加货品的箱货品
        mView.showBillMessage(info.vph_refund_no, info.box_num, info.box_actual_num, info.num, info.actual_num);
        mView.setText(4, mCurrentInfo.box_no);

        refreshView();
    }

    final void clearCurrentView() {
        mGoodsList.clear();
        mCurrentInfo = null;
        mView.resetView();
    }

    private void submit() {
        // Each saved box needs at least one line with nonzero in_num; the first box with all zeros
        // or no lines stops the whole submit with a toast and nothing is sent.
        if (mAllList.size() == 0) {
            mView.toast(getString(R.string.goods_f_add_goods_please));
            return;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JITReturnInfo info : mAllList) {
            Map<String, Object> params = new HashMap<>();
            params.put("box_no",info.box_no);
            params.put("vph_refund_no",info.vph_refund_no);

            List<Map<String, Object>> goodsMapList = new ArrayList<>();
            params.put("detail", goodsMapList);
            boolean isAllEmpty = true;
            for (JITReturnGoods goods : info.detail) {
                if (DecimalMath.compare(goods.in_num,"0") != 0) {
                    isAllEmpty = false;
                }
                Map<String, Object> itemMap = new HashMap<>();
                itemMap.put("rec_id", goods.rec_id);
                itemMap.put("spec_id", goods.spec_id);
                itemMap.put("in_num", goods.in_num);
                goodsMapList.add(itemMap);
            }
            if (isAllEmpty) {
                mView.toast(getString(R.string.other_stock_in_step_f_num_no_zero));
                return;
            }

            list.add(params);
        }

        mView.showLoadingView(true);
        mRepository.finishJitJitRefundOrder(list, new JITSubmitCallback(this));
    }

}
