/*
 * Handles the response to step 1, which records scanned goods as stock-in orders. On success it
 * appends the submitted lines to the header, lowers every order line's expect_num by what was
 * counted, and saves or updates the local task with the returned stock-in ids before resetting the
 * view. For type 3 it then starts the finishing step using the refreshed task. On failure it
 * reports the error and, for code -1, moves lines that exceed the server's expected numbers to the
 * top.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.BartchPurchaseResponse;
import com.telvodor.pda2.library.bean.BatchPurchaseStockinTaskData;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Purchase;
import com.telvodor.pda2.library.bean.StockinInfo;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.Constants;

import app.util.DecimalMath;

import java.util.ArrayList;
import java.util.List;

class SubmitCallback extends BasePresenter.Result<BartchPurchaseResponse> {
    final BatchPurchaseStockinSubmitPresenter outer;
    /**
     * Submit type from the presenter; 3 chains into finishBatchPurchaseStockin and suppresses the
     * success toast.
     */
    final int actionType;
    final StockinInfo stockinInfo;
    /**
     * The item maps that were sent, turned back into Goods by a JSON round trip before being
     * stored.
     */
    final List goodsList;
    final String warehouseId;


    SubmitCallback(BatchPurchaseStockinSubmitPresenter outer, int actionType, StockinInfo stockinInfo, List goodsList, String warehouseId) {
        outer.super();
        this.outer = outer;
        this.actionType = actionType;
        this.stockinInfo = stockinInfo;
        this.goodsList = goodsList;
        this.warehouseId = warehouseId;
    }

    @Override
    public void success(BartchPurchaseResponse response) {
    }

    @Override
    public void onSuccess(BartchPurchaseResponse response) {
        outer.mView.hideWaitingDialog();
        outer.refreshOuterNO();
        if (response.success()) {
            // The returned ids are joined with commas and become the task's order_no.
            String stringIds = outer.getStringIds(response.data.stockin_ids);
            if (actionType != 3) {
                outer.mView.toast(outer.getString(R.string.batch_purchase_stock_in_f_submit_succeed_scan_please), true);
                outer.mView.playSound(Constants.SOUND_NORMAL);
            }
            if (stockinInfo.goods_list == null) {
                stockinInfo.goods_list = new ArrayList<>();
            }
            stockinInfo.goods_list.addAll(outer.toList(outer.toJSON(goodsList), Goods.class));
            // Every detail line loses its position and has its counted num subtracted from
            // expect_num; for example, expect 10 with num 6 leaves 4 for the next round.
            if ((outer.mPurchaseList != null) && (outer.mPurchaseList.size() != 0)) {
                for (Purchase purchase : outer.mPurchaseList) {
                    for (Goods goods : purchase.detail) {
                        goods.position_no = "";
                        goods.expect_num = DecimalMath.subtract(goods.expect_num, goods.num);
                    }
                }
            }
            // A new task is created under type 106 and then found again by matching order_no; if
            // several tasks match, the last one wins, and none leaves mCurTask null.
            if (outer.mCurTask.id == -1) {// 此任务为新建任务
                BatchPurchaseStockinTaskData saveTaskData = new BatchPurchaseStockinTaskData();
                saveTaskData.mStockinInfo = stockinInfo;
                saveTaskData.mPurchaseList = outer.mPurchaseList;
                outer.mRepository.createTask(outer.getString(R.string.batch_purchase_stock_in_f_title), stringIds, outer.toJSON(saveTaskData), 106);
                Task tempTask = null;
                List<Task> taskList = outer.mRepository.getTasks(106);
                for (Task temp : taskList) {
                    if (temp.order_no.equals(stringIds)) {
                        tempTask = temp;
                    }
                }
                outer.mCurTask = tempTask;
            } else {
                // Only ids not yet stored are appended; for example, order_no "7,8" with returned
                // "8,9" becomes "7,8,9".
                String[] oldIds = outer.mCurTask.order_no.split(",");
                String[] newIds = stringIds.split(",");
                String newOrderNo = "";
                String differentIds = outer.getDifferentIds(oldIds, newIds);
                newOrderNo = differentIds.equals("") ? outer.mCurTask.order_no : (outer.mCurTask.order_no + "," + outer.getDifferentIds(oldIds, newIds));
                BatchPurchaseStockinTaskData saveTaskData = new BatchPurchaseStockinTaskData();
                saveTaskData.mStockinInfo = stockinInfo;
                saveTaskData.mPurchaseList = outer.mPurchaseList;
                outer.mRepository.saveTaskWithData(outer.getString(R.string.batch_purchase_stock_in_f_title), newOrderNo, outer.toJSON(saveTaskData), outer.mCurTask.id);
                Task tempTask = null;
                List<Task> taskList = outer.mRepository.getTasks(106);
                for (Task temp : taskList) {
                    if (temp.id == outer.mCurTask.id) {
                        tempTask = temp;
                    }
                }
                outer.mCurTask = tempTask;
            }
            // finishBatchPurchaseStockin runs only after mCurTask has been reloaded, so step 2
            // includes the ids from this submit.
            outer.mView.reset();
            if (actionType == 3) {
                outer.finishBatchPurchaseStockin(warehouseId);
            }
        } else {
            outer.mView.toast(response.message, true);
            outer.mView.playSound(Constants.SOUND_ERROR);
            String goodsName = "";
            // Lines are matched on both spec_id and purchase_id, and any line whose num exceeds
            // the server's expect_num is moved to the front and named in the toast.
            if (response.code == -1) {
                for (int i = 0; i < response.data.goods_list.size(); i++) {
                    Goods goods = response.data.goods_list.get(i);
                    for (int j = 0; j < outer.mGoodsList.size(); j++) {
                        Goods tempGoods = outer.mGoodsList.get(j);
                        if ((goods.spec_id.equals(tempGoods.spec_id))
                                && (goods.purchase_id.equals(tempGoods.purchase_id))) {
                            if (DecimalMath.compare(tempGoods.num, goods.expect_num) == 1) {
                                goodsName = goodsName + tempGoods.goods_name + ",";
                                outer.mGoodsList.remove(tempGoods);
                                outer.mGoodsList.add(0, tempGoods);
                            }
                        }
                    }
                }
                outer.mView.refreshList(outer.mGoodsList.get(0));
                outer.mView.toast(goodsName + outer.getString(R.string.batch_purchase_stock_in_f_over_expect_num));
            }
        }
    }


    @Override
    public void onError(int errCode, String message) {
        outer.mView.hideWaitingDialog();
        outer.mView.toast(message, true);
        outer.mView.playSound(Constants.SOUND_ERROR);
    }
}
