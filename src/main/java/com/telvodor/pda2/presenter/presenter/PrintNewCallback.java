/*
 * Handles the reply from the bound printer for a single order or a batch. The reply lists one
 * detail per order, and any detail whose msg is not "success" is written into an error message
 * naming its sort number and stockout number. Full success ends the screen for a batch and
 * advances for a single order. Any failure refreshes the print view (code 100) and plays an error
 * sound; a batch failure also sets isNewBatch so a retry re-sends the whole batch.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PrintInfo;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchExamByBoxView;
import com.telvodor.pda2.library.Constants;

import app.util.text.StringUtils;

class PrintNewCallback
    extends BasePresenter2<IBatchExamByBoxView>.PresenterCallback<Response> {
  final BatchExamByBoxPresenter presenter;
  /**
   * true for batch requests from batchPrintNew, false for single ones from printOrderNew.
   */
  final boolean value;
  final PrintInfo printInfo;

  PrintNewCallback(BatchExamByBoxPresenter presenter, boolean value, PrintInfo printInfo) {
    presenter.super();
    this.presenter = presenter;
    this.value = value;
    this.printInfo = printInfo;
  }

  @Override public void handleSuccess(Response response) {
    presenter.mView.showLoadingView(false);
    StringBuilder message = new StringBuilder();
    // For example, three details with msg "success", "offline", "success" yield one entry, for the
    // second order only.
    for (int i = 0; i < response.details.size(); i++) {
      if (!"success".equals(response.details.get(i).msg)) {
        message.append(presenter.getString(R.string.examine_goods_operate_f_sorting_serial_number));
        message.append(response.details.get(i).picklist_seq);
        message.append("：");
        message.append(response.details.get(i).stockout_no);
        message.append("\n");
        message.append("打印结果 ：");
        message.append(response.details.get(i).msg);
        message.append("\n");
      }
    }
    if (StringUtils.isEmpty(message.toString())) {
      presenter.mView.toast3(presenter.getString(R.string.print_f_print_successful), 0);
        if (value) {
          presenter.mView.endSelf();
        } else {
          presenter.afterOneOrderPrinted();
        }
    } else {
      presenter.mView.refreshView(100, "");
      //打印失败，提示播种相关信息
      if (!value) {
        // For a single order only the first detail's message is shown, since the request held one
        // order.
        presenter.mView.toast3(response.details.get(0).msg, 1);
      } else {
        presenter.isNewBatch = true;
        presenter.mView.toast3(message.toString(), 1);
      }
      presenter.mView.playSound(Constants.SOUND_ERROR);
    }
  }

  @Override public void onError(int errorCode, String message) {
    presenter.mView.showLoadingView(false);
    if (value) {
      // Only batches set the flag; a single-order retry goes through printOrderNew again.
      presenter.isNewBatch = true;
    }
    presenter.mView.toast3(message, 1);
    // Checks the bound printer's IP against the device's subnet and only warns.
    presenter.checkIP(printInfo.ip);
    presenter.mView.refreshView(100, "");
    presenter.mView.playSound(Constants.SOUND_ERROR);
  }
}
