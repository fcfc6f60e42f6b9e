/*
 * Handles the reply to BatchExamineGoodsDetailPresenter.finishBatchExam. On success it marks the
 * presenter examined, records an operation through DCDBHelper and lets isAllExamineSuccess split
 * the response. With no failed order it toasts the submitted count and closes; otherwise it opens
 * fragment 1 with the error orders and counts under the keys
 * BatchExamineGoodsErrorPresenter.initWithData reads. On error it only hides loading and alerts.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BatchExamineResponse;
import com.telvodor.pda2.library.view.IBatchExamineGoodsDetailView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.library.Constants;

class ExamineCallback extends BasePresenter2<IBatchExamineGoodsDetailView>.PresenterCallback<BatchExamineResponse> {
    final BatchExamineGoodsDetailPresenter detailPresenter;

    ExamineCallback(BatchExamineGoodsDetailPresenter presenter) {
        // Java requires an enclosing instance to subclass an inner class from outside, and
        // presenter.super() binds this callback to the presenter.
        presenter.super();
        detailPresenter = presenter;
    }

    @Override
    public void handleSuccess(BatchExamineResponse result) {
        detailPresenter.mView.showLoadingView(false);
        // Set before the response is inspected, so even with failed orders a later back press no
        // longer prompts.
        detailPresenter.isExamined = true;

        DCDBHelper.getInstants(detailPresenter.mView.getSelf()).addOp("74");
        // The total is the number of submitted stock-out ids.
        if (detailPresenter.isAllExamineSuccess(result, detailPresenter.mStockOutIds.size())) {
            detailPresenter.mView.playSound(100);
            detailPresenter.mView.toast(String.format(detailPresenter.getString(R.string.batch_examine_f_examine_success),
                    detailPresenter.mStockOutIds.size()));
            detailPresenter.mView.endSelf();
        } else {
            detailPresenter.mView.vibrateAlert();

            Bundle bundle = new Bundle();
            // Serialized after isAllExamineSuccess has filled mErrorTrade; these keys must match
            // those the error presenter reads.
            bundle.putString("response", JSON.toJSONString(detailPresenter.mErrorTrade));
            bundle.putString("success_num", detailPresenter.successNum);
            bundle.putString("failed_num", detailPresenter.failedNum);
            bundle.putInt("type", 1);
            detailPresenter.mView.goFragmentSafe(1, bundle);
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        detailPresenter.mView.showLoadingView(false);
        detailPresenter.mView.vibrateAlert();
        detailPresenter.mView.playSound(Constants.SOUND_ERROR);
        detailPresenter.mView.toast(message);
    }
}
