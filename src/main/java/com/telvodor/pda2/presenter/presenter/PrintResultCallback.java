/*
 * Handles the reply to the batch print request sent by BatchPrintPresenter3. On success it
 * collects each detail line whose message is neither "success" nor the
 * batch_print_f_logistics_orders_printed string. If none are collected, it reports the print
 * complete and closes the screen; otherwise it shows the lines in a confirm dialog and plays an
 * error sound. On failure it runs the presenter's subnet check against the print host's IP and
 * shows the error message.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PrintInfo;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchPrintView3;
import com.telvodor.pda2.library.Constants;

import app.util.text.StringUtils;

import java.util.ArrayList;

class PrintResultCallback extends BasePresenter2<IBatchPrintView3>.PresenterCallback<Response> {
    final BatchPrintPresenter3 presenter;
    /**
     * The print host info used to build the request, kept for the subnet check in onError.
     */
    final PrintInfo info;

    PrintResultCallback(BatchPrintPresenter3 presenter, PrintInfo printInfo) {
        presenter.super();
        this.presenter = presenter;
        this.info = printInfo;
    }

    @Override
    public void handleSuccess(Response response) {
        StringBuilder sb = new StringBuilder();
        // A missing details list is treated as empty, so the reply counts as a full success.
        if (response.details == null) {
            response.details = new ArrayList<>();
        }
        for (int i = 0; i < response.details.size(); i++) {
            if (!response.details.get(i).msg.equals("success") && !response.details.get(i).msg.equals(presenter.getString(R.string.batch_print_f_logistics_orders_printed))) {
                // Each failed entry shows the sorting serial label, picklist_seq, a full-width
                // colon and stockout_no, then a result line with the message.
                sb.append(presenter.getString(R.string.examine_goods_operate_f_sorting_serial_number)).append(response.details.get(i).picklist_seq).append("：").append(response.details.get(i).stockout_no).append("\n").append(presenter.getString(R.string.print_f_result_colon)).append(response.details.get(i).msg).append("\n");
            }
        }
        if (StringUtils.isEmpty(sb)) {
            ((IBatchPrintView3) presenter.mView).toast(presenter.getString(R.string.batch_print_f_print_completed));
            ((IBatchPrintView3) presenter.mView).endSelf();

        } else {
            ((IBatchPrintView3) presenter.mView).popConfirmDialog(1, sb.toString(), true);
            ((IBatchPrintView3) presenter.mView).showErrorInfo(presenter.getString(R.string.batch_print_f_some_stockout_orders_failed_to_print));
            ((IBatchPrintView3) presenter.mView).playSound(Constants.SOUND_ERROR);

        }
    }

    @Override
    public void onError(int code, String errMsg) {
        presenter.checkIP(info.ip);
        ((IBatchPrintView3) presenter.mView).showErrorInfo(errMsg);
        ((IBatchPrintView3) presenter.mView).playSound(Constants.SOUND_ERROR);

    }
}
