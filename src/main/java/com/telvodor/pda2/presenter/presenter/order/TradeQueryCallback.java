/*
 * Loads an order's goods into the presenter after the order query returns. It stores the stockout
 * id, replaces the owner's list and resets automatic submission. In fast mode it submits
 * immediately. Otherwise it marks every row unexamined and, when the order carries stall codes,
 * assigns each row a unique_code, splitting rows with several units into one row per code. It then
 * sorts the rows by that code and shows them with a zero examined count.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.widget.Toast;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ExamTradeData;
import com.telvodor.pda2.library.bean.ExamineTradeResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.IStallExamineGoodsView;

import app.util.DecimalMath;

import java.util.Collections;

class TradeQueryCallback extends BasePresenter2<IStallExamineGoodsView>.PresenterCallback<ExamTradeData> {

    TradeQueryCallback(StallExamineGoodsPresenter presenter) {
        // The qualified super call makes the presenter the enclosing instance required by the
        // inner base callback class.
        presenter.super();
        owner = presenter;
    }
    final StallExamineGoodsPresenter owner;

    @Override
    public void handleSuccess(ExamTradeData examTradeData) {
        ExamineTradeResponse response =  examTradeData.data;
        owner.mView.showLoadingView(false);
        // Re-enables automatic submission, which manual scans or manual calibrations may have
        // turned off for the previous order.
        owner.mIsBarcodeScan = true;
        for (Goods goods : response.trade_goods) {
            goods.img_url = goods.pic_name;
        }

        owner.mTradeNO = response.stockout_id;
        // The list object is replaced, not refilled, so the view is handed the new list again at
        // the end.
        owner.mGoodsList =  response.trade_goods;
        //快速验货逻辑处理
        if (owner.mExamMode == StallExamineGoodsPresenter.ExamMode.FAST_MODE) {
            owner.fastExamOpt();
            return;
        }
        //慢速验货逻辑处理
        for (Goods goods : owner.mGoodsList) {
            goods.check_num = "0";
        }
        // Only the first row is checked to decide whether the order carries stall codes at all.
        if (owner.mGoodsList.get(0).stall_goods != null) {
            for (int i = 0; i < owner.mGoodsList.size(); i++) {
                Goods goods = owner.mGoodsList.get(i);
                // A single-unit row takes its first stall code directly.
                if (DecimalMath.compare(goods.num, "1") == 0) {
                    goods.unique_code = goods.stall_goods.get(0).unique_code;
                    goods.code_type = goods.stall_goods.get(0).code_type;
                }
            }

            for (int i = 0; i < owner.mGoodsList.size(); i++) {
                Goods goods = owner.mGoodsList.get(i);
                // A row with num above 1 keeps its first stall code and gains one extra row per
                // further code, giving up one unit to each. For example, num 3 with codes X, Y, Z
                // gives the original row as X with num 1 plus new rows Y and Z. The extra rows have
                // num "1", so the growing loop never splits them again.
                if (DecimalMath.compare(goods.num, "1") > 0) {
                    goods.unique_code = goods.stall_goods.get(0).unique_code;
                    goods.code_type = goods.stall_goods.get(0).code_type;
                    // The row keeps one unit for each code it does not hand to a new row, so num
                    // "3" with three codes leaves "1".
                    goods.num = DecimalMath.subtract(goods.num, String.valueOf(goods.stall_goods.size() - 1));
                    for (int j = 1; j < goods.stall_goods.size(); j++) {
                        goods.unique_code = goods.stall_goods.get(0).unique_code;
                        goods.code_type = goods.stall_goods.get(0).code_type;
                        Goods goodsEx = new Goods();
                        goodsEx.spec_id = goods.spec_id;
                        goodsEx.spec_name = goods.spec_name;
                        goodsEx.spec_code = goods.spec_code;
                        goodsEx.spec_no = goods.spec_no;
                        goodsEx.barcode = goods.barcode;
                        goodsEx.goods_id = goods.goods_id;
                        goodsEx.goods_no = goods.goods_no;
                        goodsEx.goods_name = goods.goods_name;
                        goodsEx.num = "1";
                        goodsEx.remark = goods.remark;
                        goodsEx.check_num = "0";
                        goodsEx.img_url = goods.img_url;
                        goodsEx.scan_type = goods.scan_type;
                        goodsEx.position_no = goods.position_no;
                        goodsEx.unique_code = goods.stall_goods.get(j).unique_code;
                        goodsEx.code_type = goods.stall_goods.get(j).code_type;
                        owner.mGoodsList.add(goodsEx);
                    }
                }
            }
        }
        // Rows without a unique_code sort first.
        Collections.sort(owner.mGoodsList, (o1, o2) -> o1.unique_code == null
                ? (o2.unique_code == null ? 0 : -1)
                : (o2.unique_code == null ? 1 : o1.unique_code.compareTo(o2.unique_code)));
        owner.mView.showGoodsList(owner.mGoodsList, owner.mShowWhich);
        owner.mView.initMenusActionDone(false);
        int listSize = owner.mGoodsList.size();
        String numOfExam = "0";
        // Every row was reset to unexamined above, so the not-examined count is the full row count
        // after splitting.
        String numOfNotExam = "" + listSize;
        owner.mView.refreshSummaryView(numOfExam, numOfNotExam);
        owner.mView.setText(1, "512");
    }

    @Override
    public void onError(int code, String message) {
        owner.mView.vibrateAlert();
        owner.mView.showLoadingView(false);
        owner.mView.toast3(message, Toast.LENGTH_LONG);
    }

}
