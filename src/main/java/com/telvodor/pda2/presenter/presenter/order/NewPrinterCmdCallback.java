/*
 * Handles the print service's answer for printOrderNew and batchPrintNew. Each detail whose msg is
 * not "success" adds its box number, stockout_no and message to an error text. With no errors, a
 * batch ends the screen and a single order continues through afterOneOrderPrinted; with errors,
 * slot 100 is refreshed and an error sound plays.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.PrintInfo;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.Constants;

import app.util.text.StringUtils;

class NewPrinterCmdCallback extends BasePresenter.Result<Response> {

    final BatchExamPresenter2 outer;

    final boolean batch;

    final PrintInfo printInfo;

    NewPrinterCmdCallback(BatchExamPresenter2 presenter, boolean isBatchPrint, PrintInfo info) {
        presenter.super();
        outer = presenter;
        batch = isBatchPrint;
        printInfo = info;
    }

    @Override
    public void success(Response response) {
        // Example: details for boxes 2 and 5 where only box 5 reports another message yield one
        // block for box 5, holding its stockout_no and that message.
        StringBuilder err = new StringBuilder();
        for (int i = 0; i < response.details.size(); i++) {
            if (!"success".equals(response.details.get(i).msg)) {
                err.append(outer.getString(R.string.examine_goods_operate_f_sorting_serial_number)).append(response.details.get(i).picklist_seq)
                        .append("\uff1a").append(response.details.get(i).stockout_no).append("\n").append(outer.getString(R.string.print_f_result_colon))
                        .append(response.details.get(i).msg).append("\n");
            }

        }
        if (StringUtils.isEmpty(err.toString())) {
            outer.mView.toast3(outer.getString(R.string.print_f_print_successful), 0);
            if (batch) {
                outer.mView.endSelf();
            } else {
                outer.afterOneOrderPrinted();
            }
        } else {
            outer.mView.refreshView(100, "");
            if (!batch) {
                // A single print carries one stockout id, so the first detail's message is shown.
                // A batch instead sets isNewBatch, so the retry button reruns batchPrintNew, and
                // shows the full text.
                outer.mView.toast3(response.details.get(0).msg, 1);
            } else {
                outer.isNewBatch = true;
                outer.mView.toast3(err.toString(), 1);
            }

            outer.mView.playSound(Constants.SOUND_ERROR);
        }
    }

    /**
     * A transport error also marks a batch for rerun, checks the printer's subnet and refreshes
     * slot 100.
     */
    @Override
    public void onError(int code, String msg) {
        if (batch) {
            outer.isNewBatch = true;
        }
        outer.mView.toast3(msg, 1);
        outer.checkIP(printInfo.ip);
        outer.mView.refreshView(100, "");
        outer.mView.playSound(Constants.SOUND_ERROR);
    }
}
