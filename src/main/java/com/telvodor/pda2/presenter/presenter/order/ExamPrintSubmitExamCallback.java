/*
 * Handles the reply to a single exam submit for ExamPrintPresenter. On success it marks mOrder
 * consigned, sets exam_finished, shows a success line with the picklist_seq and plays sound 5. It
 * then closes the screen when optType is EXAM, or else starts printing through
 * printFromMultPrinter("0", -2). On error it vibrates and shows the message.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ExamPrintType;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IExamPrintView;

class ExamPrintSubmitExamCallback extends BasePresenter2<IExamPrintView>.PresenterCallback<Response> {

    final ExamPrintPresenter outer;

    ExamPrintSubmitExamCallback(ExamPrintPresenter presenter) {
        presenter.super();
        outer = presenter;
    }

    @Override
    public void handleSuccess(Response result) {
        // 刷新outerNO
        outer.refreshOuterNO();
        outer.mOrder.consign_status = 1;
        outer.exam_finished = true;
    
        outer.mView.showResultInfo(
                String.format(outer.getString(R.string.examine_print_f_box_number_examine_success), outer.mOrder.picklist_seq));
        outer.mView.playSound(5);
        // Only EXAM ends here; any other optType goes on to printing.
        if (outer.optType == ExamPrintType.EXAM) {
            outer.mView.endSelf();
        } else {
            outer.printFromMultPrinter("0", -2);
        }
    }

    @Override
    public void onError(int code, String msg) {
        outer.mView.vibrateAlert();
        outer.mView.showErrorInfo(msg);
    }
}
