/*
 * Handles the reply to submitPartTask's transfer request. It stores the result locally according
 * to the step submitPartTask set, then restores the step saved in previousStep. A rejected
 * response or an error restores the step as well, so the presenter can submit again from the same
 * state.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.TransferOrderResponse;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class TransferSubmitCallback extends BasePresenter.Result<TransferOrderResponse> {
    final BoxStepTwoPresenter owner;
    final int previousStep;

    TransferSubmitCallback(BoxStepTwoPresenter owner, int previousStep) {
        owner.super();
        this.owner = owner;
        this.previousStep = previousStep;
    }

    @Override
    public void onSuccess(TransferOrderResponse transferOrderNewResponse) {
        if (transferOrderNewResponse.success()) {
            success(transferOrderNewResponse);
        } else {
            // On a rejected response the message is shown and the step is restored.
            owner.mView.hideWaitingDialog();
            owner.mView.popDialog(14, transferOrderNewResponse.message);
            owner.mAllocationInfo.step = previousStep;
        }
    }

    @Override
    public void success(TransferOrderResponse transferOrderNewResponse) {
        owner.mView.hideWaitingDialog();
        // previousStep 1 marks an outbound submit and any other value an inbound one; each records
        // its own operation code and toast.
        if (previousStep == 1) {
            DCDBHelper.getInstants(owner.mView.getSelf()).addOp("34");
            owner.mView.toast(owner.getString(R.string.transfer_f_transfer_out_success));
        } else {
            DCDBHelper.getInstants(owner.mView.getSelf()).addOp("35");
            owner.mView.toast(owner.getString(R.string.transfer_f_transfer_in_success));
        }
        // The step here is the one submitPartTask set before the request.
        switch (owner.mAllocationInfo.step) {
            // Step 1 means no transfer number existed yet. The number and id from the response are
            // stored, the allocation is saved as JSON in a new local task, and the goods are saved
            // under the new task id.
            case 1: {
                owner.mAllocationInfo.transfer_no = transferOrderNewResponse.data.transfer_no;
                owner.mAllocationInfo.transfer_id = transferOrderNewResponse.data.transfer_id;
                String order = owner.toJSON(owner.mAllocationInfo);
                long orderId = owner.mRepository.createTask(owner.getString(R.string.step_transfer_f_title),
                        transferOrderNewResponse.data.transfer_no, order, 502);
                owner.mAllocationInfo.order_id = (int) orderId;
                owner.mRepository.saveGoodsByType((int) orderId, owner.mGoodsList);
            }
            break;
            case 2:
                // An inbound submit that left source quantity updates quantities with step 22,
                // while an outbound resubmit keeps 2.
                if (previousStep == 3) {
                    owner.mAllocationInfo.step = 22;
                }
                owner.mRepository.updateGoodsQuantity(owner.mAllocationInfo.order_id, owner.mAllocationInfo.step, owner.mGoodsList);
                break;
            // A finished transfer removes its local task.
            case 3: {
                owner.mRepository.deleteTaskById(owner.mAllocationInfo.order_id);
            }
            break;
            default:
                break;
        }
        // Only a finished transfer closes the screen; otherwise dialog 39 opens with the
        // allocation, whose step is already restored.
        if (owner.mAllocationInfo.step == 3) {
            owner.mAllocationInfo.step = previousStep;
            owner.mView.reset();
            owner.mView.endSelf();
        } else {
            owner.mAllocationInfo.step = previousStep;
            owner.mView.popDialog(39, owner.mAllocationInfo);
        }
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        // Restores the step that submitPartTask changed before the request.
        owner.mAllocationInfo.step = previousStep;
    }
}
