package com.telvodor.pda2.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.presenter.IBatchExamPrintPresenter;
import com.telvodor.pda2.library.view.IBatchExamPrintView;

import java.util.List;

/**
 * Batch exam progress dialog: BatchExamPrintPresenter submits the exam of each order of a cart in
 * turn and this dialog shows which one runs, a failure with retry / next, and the end. It shares
 * dialog_exam_print with ExamPrintDialog; the callers learn the end through the dismiss listener.
 */
public class BatchExamPrintDialog extends MvpDialog<IBatchExamPrintPresenter> implements IBatchExamPrintView {

    private TextView messageView;
    private ProgressBar progressBar;
    private Button retryButton;
    private Button closeButton;
    private Button nextButton;

    public BatchExamPrintDialog(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exam_print, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        messageView = view.findViewById(R.id.message);
        progressBar = view.findViewById(R.id.progress);
        retryButton = view.findViewById(R.id.retry);
        closeButton = view.findViewById(R.id.close);
        nextButton = view.findViewById(R.id.next_order);
        view.findViewById(R.id.stop).setVisibility(View.GONE);
        view.findViewById(R.id.pc_list).setVisibility(View.GONE);

        retryButton.setOnClickListener(v -> presenter.onClickRetryButton());
        nextButton.setOnClickListener(v -> presenter.onClickNextButton());
        closeButton.setOnClickListener(v -> dismiss());
    }

    public void initOrders(List<SortingOrder> orders, String car) {
        presenter.initOrdersInfo(orders, car);
    }

    /**
     * Shown first so that the presenter's progress reaches visible views.
     */
    public void showAndExamNext() {
        show();
        presenter.examNextOrder();
    }

    @Override
    public void showViewExaming(String title) {
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        messageView.setText(title);
    }

    @Override
    public void showViewFinishExam(String messageVal) {
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        messageView.setText(messageVal);
    }

    /**
     * isLast: the failed order is the last one, so there is no next order to skip to.
     */
    @Override
    public void showViewAfterSubmitFail(String mess, boolean isLast) {
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(isLast ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(isLast ? View.VISIBLE : View.GONE);
        messageView.setText(mess);
    }

    @Override
    public void endSelf() {
        dismiss();
    }

    @Override
    public int getIdentity() {
        return 42;
    }

    @Override
    public String getPresenterClassName() {
        return "com.telvodor.pda2.presenter.presenter.order.BatchExamPrintPresenter";
    }
}
