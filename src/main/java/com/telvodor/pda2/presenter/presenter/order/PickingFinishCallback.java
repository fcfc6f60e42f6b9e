/*
 * Handles the server's reply to the submit of picked quantities sent by finishPickingOperate. On
 * success it records an operation, clears the goods list, guide, remark text and isSave, and sets
 * the summary to zero. If some line was still short, it also saves the order header as a local
 * task and shows the prompt built from it. On error it reports the message. For code 10010, or
 * code 1644 with the matching text, it clears the screen the same way but saves no task.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IPickingOneBillView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.library.Constants;

import app.log.FileLogger;
import app.util.text.StringUtils;

class PickingFinishCallback extends BasePresenter2<IPickingOneBillView>.PresenterCallback<Response> {
    final PickingOneBillPresenter owner;

    PickingFinishCallback(PickingOneBillPresenter p) {
        p.super();
        owner = p;
    }

    @Override
    public void handleSuccess(Response data) {
        // 记录操作统计
        DCDBHelper.getInstants(owner.mView.getSelf()).addOp("650");

        owner.mView.showLoadingView(false);
        owner.mView.playSound(Constants.SOUND_NORMAL);
        owner.mView.toast(data.message, true);
        // This must be read before the list is cleared, since isAllFinishedGoods returns true for
        // an empty list.
        boolean isAllFinishedGoods = owner.isAllFinishedGoods();
        owner.mGoodsList.clear();
        owner.mView.setPositionGuideShow(false);
        owner.mOtherOrderInfo = null;

        owner.isSave = false;
        owner.mView.reset();

        String pickedNum = owner.getString(R.string.picking_one_bill_f_picked_num) + "0";
        String allNum = owner.getString(R.string.goods_f_tag_goods_total_num_colon) + "0";
        owner.mView.refreshSummaryView(pickedNum, allNum);


        // Only a partial submit leaves a task. The header saved here is read back by
        // getStockoutInfo to build the prompt: logistics_name, "： ", logistics_no (or trade_no
        // when that is empty), a newline, then date and time.
        if (!isAllFinishedGoods) {
            owner.mRepository.saveOrderParams(owner.mStockoutInfo.trade_no, owner.mStockoutInfo.stockout_id + "",
                    owner.mStockoutInfo.logistics_name, owner.mStockoutInfo.logistics_no);
            FileLogger.logInfo("一单拣货保存任务到本地stockout_id：" + owner.mStockoutInfo.stockout_id);
            //取得任务信息
            owner.pickOneBillTask = owner.mRepository.getStockoutInfo();
            if (!StringUtils.isEmpty(owner.pickOneBillTask.trade_no)) {
                String no = StringUtils.isEmpty(owner.pickOneBillTask.logistics_no) ? owner.pickOneBillTask.trade_no : owner.pickOneBillTask.logistics_no;
                String content = owner.pickOneBillTask.logistics_name + "： " + no + "\n" + owner.pickOneBillTask.date + " " + owner.pickOneBillTask.time;
                owner.showTask = true;
                owner.mView.showPickingTaskView(owner.showTask, content);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        owner.mView.showLoadingView(false);
        owner.mView.vibrateAlert();
        // Code 10010 opens confirm dialog -3; any other code is only toasted.
        if (code == 10010) {
            owner.mView.popConfirmDialog(-3, message, false);
        } else {
            owner.mView.toast(message);
        }
        // These two cases count as a completed submit, so the screen is cleared as on success.
        if (code == 10010 || (code == 1644 && message.contains(owner.getString(R.string.picking_one_bill_f_picking_finished_inspection_abnormal)))) {
            // 记录操作统计
            DCDBHelper.getInstants(owner.mView.getSelf()).addOp("650");

            owner.mGoodsList.clear();
            owner.mView.setPositionGuideShow(false);
            owner.mOtherOrderInfo = null;
            owner.isSave = false;
            owner.mView.reset();
            String pickedNum = "0";
            String allNum = "0";
            pickedNum = owner.getString(R.string.picking_one_bill_f_picked_num) + pickedNum;
            allNum = owner.getString(R.string.goods_f_tag_goods_total_num_colon) + allNum;
            owner.mView.refreshSummaryView(pickedNum, allNum);
        }
    }
}
