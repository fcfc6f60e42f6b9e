/*
 * Reads the reply to a batch print request. Each detail whose msg is not "success" adds its pick
 * sequence, stockout number and message to an error text, and details with the already-printed
 * message are counted. When all failures are of that kind, including when there are none,
 * isAllPrinted is set and the view ends; otherwise confirm dialog 1 lists the errors. A request
 * failure checks the printer subnet and plays the error sound.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PrintInfo;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchPrintView;
import com.telvodor.pda2.library.Constants;

import app.util.text.StringUtils;

class SendBatchPrintCallback extends BasePresenter2<IBatchPrintView>.PresenterCallback<Response> {
    private final PrintInfo printInfo;
    private final BatchPrintPresenter presenter;

    SendBatchPrintCallback(BatchPrintPresenter presenter, PrintInfo printInfo) {
        presenter.super();
        this.presenter = presenter;
        this.printInfo = printInfo;
    }

    @Override
    public void handleSuccess(Response response) {
        String printErrInfo = "";
        int repeat = 0;
        int sameAmount = 0;
        for (int i = 0; i < response.details.size(); i++) {
            if (!response.details.get(i).msg.equals("success")) {
                printErrInfo = printErrInfo + presenter.getString(R.string.examine_goods_operate_f_sorting_serial_number) + response.details.get(i).picklist_seq + "：" + response.details.get(i).stockout_no + "\n" +
                                presenter.getString(R.string.print_f_result_colon) + response.details.get(i).msg + "\n";
                repeat++;
            }
            if (response.details.get(i).msg.equals(presenter.getString(R.string.batch_print_f_logistics_orders_printed))) {
                sameAmount++;
            }

        }
        // E.g. 3 details, 2 already printed and 1 success, give repeat 2 and sameAmount 2, so the
        // run counts as done.
        if (sameAmount == repeat) {
            presenter.isAllPrinted = true;
        }
        if (StringUtils.isEmpty(printErrInfo) || presenter.isAllPrinted) {
            presenter.mView.showPrintNextInfo();
            presenter.mView.endSelf();
        } else {
            presenter.mView.popConfirmDialog(1, printErrInfo, true);
            presenter.mView.showErrorInfo(presenter.getString(R.string.batch_print_f_some_stockout_orders_failed_to_print));
            presenter.mView.playSound(Constants.SOUND_ERROR);
        }
    }

    @Override
    public void onError(int code, String msg) {
        presenter.checkIP(printInfo.ip);
        presenter.mView.showErrorInfo(msg);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }
}
