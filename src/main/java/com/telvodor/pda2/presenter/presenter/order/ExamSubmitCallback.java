/*
 * Reports the outcome of an exam submission back to its owning presenter. On success it hides the
 * loading view, empties the goods list, shows a success toast, zeroes the summary, resets the
 * screen and records an operation whose code depends on the exam mode. On failure it vibrates,
 * hides the loading view and shows the server message.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.widget.Toast;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IStallExamineGoodsView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class ExamSubmitCallback  extends BasePresenter2<IStallExamineGoodsView>.PresenterCallback<Response> {

    ExamSubmitCallback(StallExamineGoodsPresenter presenter) {
        // The base callback is an inner class of BasePresenter2, so this qualified super call
        // binds the presenter as its enclosing instance.
        presenter.super();
        owner = presenter;
    }

    final StallExamineGoodsPresenter owner;


    @Override
    public void handleSuccess(Response response) {
        owner.mView.showLoadingView(false);
        // An empty list makes the next scan in dealWithBarcode be treated as a new order number
        // instead of an item code.
        owner.mGoodsList.clear();
        owner.mView.toast3(owner.getString(R.string.stall_examine_f_exam_success), Toast.LENGTH_SHORT);

        owner.mView.refreshSummaryView("0", "0");
        owner.mView.reset();
        owner.mView.setText(1, "12");

        // The recorded operation depends on the mode in effect when the response arrives, not when
        // the submission started.
        if(owner.mExamMode== StallExamineGoodsPresenter.ExamMode.FAST_MODE) {
            DCDBHelper.getInstants(owner.mView.getSelf()).addOp("569");
        } else {
            DCDBHelper.getInstants(owner.mView.getSelf()).addOp("568");
        }

    }

    @Override
    public void onError(int code, String message) {
        owner.mView.vibrateAlert();
        owner.mView.showLoadingView(false);
        owner.mView.toast3(message, Toast.LENGTH_LONG);
    }

}
