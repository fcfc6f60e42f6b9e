/*
 * Handles the reply to a transfer submit for StepTwoPresenter; targetStep is the step the
 * allocation info holds afterwards. On success it records an op and shows a toast for the out or
 * in direction, then updates local task storage by the current step: at step 1 it creates a task
 * and saves goods, at step 2 it updates quantities, and at step 3 it deletes the task. It then
 * sets the step to targetStep and either closes the screen or opens dialog 39. Failures from the
 * response or from onError also set the step to targetStep.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.TransferOrderResponse;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class StepTwoTransferSubmitCallback extends BasePresenter.Result<TransferOrderResponse> {
    final StepTwoPresenter outer;
    final int targetStep;

    StepTwoTransferSubmitCallback(StepTwoPresenter outer, int targetStep) {
        outer.super();
        this.outer = outer;
        this.targetStep = targetStep;
    }

    @Override
    public void success(TransferOrderResponse value) {
        outer.mView.hideWaitingDialog();

        // targetStep 1 counts as transfer out; any other value counts as transfer in.
        if (targetStep == 1)
        {
            DCDBHelper.getInstants(outer.mView.getSelf()).addOp("28");
            outer.mView.toast(outer.getString(R.string.transfer_f_transfer_out_success));
        } else {
            DCDBHelper.getInstants(outer.mView.getSelf()).addOp("29");
            outer.mView.toast(outer.getString(R.string.transfer_f_transfer_in_success));
        }

        switch (outer.mAllocationInfo.step) {
            case 1:
                outer.mAllocationInfo.transfer_no = value.data.transfer_no;
                outer.mAllocationInfo.transfer_id = value.data.transfer_id;


                // The new task id is narrowed to int and kept in order_id, which later steps use
                // to update or delete the same task.
                outer.mAllocationInfo.order_id = (int) outer.mRepository.createTask(outer.getString(R.string.transfer_f_batch_transfer), outer.mAllocationInfo.transfer_no,
                        outer.toJSON(outer.mAllocationInfo), 101);
                outer.mRepository.saveGoodsByType(outer.mAllocationInfo.order_id, outer.mGoodsList);
                break;

            case 2:
                // Going from step 2 to 3 stores quantities under step 22 instead of 2; the step is
                // overwritten with targetStep below.
                if (targetStep == 3) {
                    outer.mAllocationInfo.step = 22;
                }
                outer.mRepository.updateGoodsQuantity(outer.mAllocationInfo.order_id, outer.mAllocationInfo.step, outer.mGoodsList);
                break;

            case 3:
                outer.mRepository.deleteTaskById(outer.mAllocationInfo.order_id);
                break;
        }

        // The step is tested before it is overwritten, so only a submit made at step 3 closes the
        // screen. For example, step 2 with targetStep 3 passes through 22, ends at step 3 and
        // opens dialog 39.
        if (outer.mAllocationInfo.step == 3) {
            outer.mAllocationInfo.step = targetStep;
            outer.mView.reset();
            outer.mView.endSelf();
        } else {
            outer.mAllocationInfo.step = targetStep;
            outer.mView.popDialog(39, outer.mAllocationInfo);
        }


    }

    @Override
    public void onError(int error, String msg) {
        super.onError(error, msg);
        outer.mAllocationInfo.step = targetStep;
    }

    @Override
    public void onSuccess(TransferOrderResponse value) {
        // Overrides the base dispatch so that a response whose success() is false shows dialog 14
        // with its message instead.
        if (value.success()) {
            success(value);
        } else {
            outer.mView.hideWaitingDialog();

            outer.mView.popDialog(14, value.message);
            outer.mAllocationInfo.step = targetStep;
        }
    }
}
