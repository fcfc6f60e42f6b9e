/*
 * Lists the orders that failed in a batch examination and has the user confirm each one by
 * scanning its logistics number. initWithData reads the error list and the counts from the Bundle
 * built by ExamineCallback. Each matching scan marks a TradeInfo as checked, and the screen leaves
 * once all are checked. type decides how it leaves: 1 navigates with goFragmentSafe(1, null), any
 * other value calls endSelf, and type 3 also hides view 1.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.TradeInfo;
import com.telvodor.pda2.library.presenter.IBatchExamineGoodsErrorPresenter;
import com.telvodor.pda2.library.view.IBatchExamineGoodsErrorView;
import com.telvodor.pda2.library.Constants;

import app.util.text.StringUtils;

import java.util.List;

import java8.util.stream.StreamSupport;

public class BatchExamineGoodsErrorPresenter extends BasePresenter2<IBatchExamineGoodsErrorView>implements IBatchExamineGoodsErrorPresenter {
    public List<TradeInfo> mErrorTrade;
    public String successNum = "0", failedNum = "0";
    /**
     * Defaults to 1 when the bundle has no "type"; ExamineCallback always passes 1.
     */
    public int type = 1;

    public BatchExamineGoodsErrorPresenter(IBatchExamineGoodsErrorView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle arg) {
        String s = arg.getString("response");
        successNum = arg.getString("success_num");
        failedNum = arg.getString("failed_num");
        type = arg.getInt("type", 1);
        mErrorTrade = JSON.parseArray(s, TradeInfo.class);
        mView.showTradeList(mErrorTrade);

        // An empty list only shows a toast. isAllErrorTradeChecked treats it as done, so back
        // leaves at once.
        if (mErrorTrade.size() == 0) {
            mView.toast3(getString(R.string.batch_examine_error_order_empty), 1);
        }
        mView.setText(1, String.format(getString(R.string.batch_examine_success_order_num), successNum));
        mView.setText(2, String.format(getString(R.string.batch_examine_error_order_num), failedNum));
        mView.showView(1, type != 3);
    }

    @Override
    public boolean onBackPressed() {
        // Back is blocked by confirm dialog 1 until every order is checked. For type 1 it
        // navigates and returns false; for other types it ends the screen and returns true.
        if (isAllErrorTradeChecked()) {
            if (type == 1) {
                mView.goFragmentSafe(1, null);
                return false;
            } else {
                mView.endSelf();
                return true;
            }
        } else {
            mView.popConfirmDialog(1,
                    getString(R.string.batch_examine_not_found_all_error_order));
            return true;
        }
    }

    @Override
    public void onConfirmClick(int which) {
        switch (which) {
            case 1:
                // Confirming the dialog leaves the same way a completed scan does.
                if (type == 1) {
                    mView.goFragmentSafe(1, null);
                } else {
                    mView.endSelf();
                }
                break;
            default:
                super.onConfirmClick(which);
                break;

        }
    }

    @Override
    public void onGoodsItemClick(int position, boolean fromScan) {

    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        // Compares the barcode with logistics_no exactly. Rescanning an already checked order
        // finds it again and plays the normal sound.
        TradeInfo tradeInfo = StreamSupport.stream(mErrorTrade).filter(e -> e.logistics_no.equals(barcode)).findAny().orElse(null);
        if (tradeInfo == null) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast3(getString(R.string.batch_examine_not_error_order), 1);
        } else {
            mView.playSound(Constants.SOUND_NORMAL);
            tradeInfo.is_checked = true;
            mView.refreshTradeList(mErrorTrade.indexOf(tradeInfo));
            // After the last unchecked order is scanned, the screen shows a toast and leaves on
            // its own.
            if (isAllErrorTradeChecked()) {
                mView.toast3(getString(R.string.batch_examine_found_all_error_order), 1);
                if (type == 1) {
                    mView.goFragmentSafe(1, null);
                } else {
                    mView.endSelf();
                }
            }
        }
    }

    public boolean isAllErrorTradeChecked() {
        if (mErrorTrade.size() == 0) {
            return true;
        } else {
            return StreamSupport.stream(mErrorTrade).allMatch(e -> e.is_checked);
        }
    }

}
