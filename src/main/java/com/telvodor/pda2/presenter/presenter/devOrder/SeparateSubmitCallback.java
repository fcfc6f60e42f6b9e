/*
 * Handles the reply to a separate-submit request. On success it records operation codes, allows
 * exit, and either finishes the screen or shows the skip list and any lack message. On failure,
 * some error codes offer a retry, a missing-order message deletes the task and closes the screen,
 * and anything else toasts and offers a retry.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchPickingSeparateDevView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import app.util.text.StringUtils;

import java.util.List;

class SeparateSubmitCallback extends BasePresenter2<IBatchPickingSeparateDevView>.PresenterCallback<Response> {

    private final BatchPickingSeparateDevPresenter2 presenter;

    SeparateSubmitCallback(BatchPickingSeparateDevPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response response) {
        // Loading is hidden with noCancelLoadingView here, matching how the submit shows it.
        presenter.mView.noCancelLoadingView(false);
        presenter.refreshOuterNO();
        // An operation code is always written through DCDBHelper. A second code is written only
        // when picklist disorder is on.
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("593");
        if (presenter.mPickingDisorder) {// 开启了拣货单乱序，则插入一条拣货单乱序开关的打开信息
            DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("280");
        }

        // Exiting is allowed only after a successful submit.
        presenter.mCanExists = true;

        presenter.mView.toast3(response.message, 0);

        List vSkipGoodsList = presenter.mSkipGoodsList;
        // 跳过列表为空. 则seperateModel结束
        if (vSkipGoodsList.isEmpty()) { //条件为空.结束分拣
            presenter.finishFragment();
        } else {
            if (!StringUtils.isEmpty(presenter.mLackMessage)) {
                // 分拣提交时弹出疑难信息确定框
                presenter.mView.showLackMessageDialog(presenter.combineLackMessage(), false, false, false);
            }

            // The stored task is deleted before the skip list is shown.
            presenter.deleteTask();
            // 存在跳过列表,则展示跳过列表
            presenter.mView.showSkipGoodsList(vSkipGoodsList);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        presenter.mView.noCancelLoadingView(false);
        // These four codes get a retry dialog with true as its flag. Every other error falls to
        // the message checks below.
        if (errorCode == 14 || errorCode == 19 || errorCode == 100 || errorCode == 101) {
            presenter.mView.showRetryDialog(errorMessage, true);
        } else {
            // A message containing the not-in-system text drops the stored task and closes the
            // screen instead of offering a retry.
            if (errorMessage.contains(presenter.getString(R.string.batch_pick_f_not_exist_in_system)))  {
                presenter.deleteTask();
                presenter.mView.endSelf();
            }else {
                presenter.mView.toast3(presenter.getString(R.string.picking_separate_operate_f_order_update_failed_retry), 1);
                presenter.mView.showRetryDialog(errorMessage, false);
            }
        }
    }
}
