/*
 * Runs a print job for a sorting order in a non-cancelable dialog. A presenter, built by
 * PresenterFactory from a fixed class name, does the work and reports back through the
 * IExamPrintView callbacks. Callers pass the order, print type, wave code and saler flag with
 * setData, then call showAndStart, which shows the dialog before starting the presenter. While
 * work runs the buttons hide and the printer list is disabled; an error brings back retry and
 * close. The user checks a printer and retries with its position, long-presses retry to reload
 * data, or long-presses a printer to make it the default.
 */
package com.telvodor.pda2.ui.dialog;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.PresenterFactory;
import com.telvodor.pda2.library.bean.ExamPrintType;
import com.telvodor.pda2.library.bean.Host;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.presenter.IExamPrintPresenter;
import com.telvodor.pda2.library.view.IExamPrintView;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;

import java.util.List;

public class ExamPrintDialog extends StubDialog implements IExamPrintView {

    private IExamPrintPresenter presenter;

    private ProgressBar progressBar;
    private TextView messageText;

    private Button retryButton;
    private Button closeButton;
    private ListView printerList;

    public ExamPrintDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The presenter is created before any view is looked up, so it exists when the listeners
        // wired below fire.
        presenter = (IExamPrintPresenter) PresenterFactory.createPresenter(this, "com.telvodor.pda2.presenter.presenter.order.ExamPrintPresenter");
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_exam_print, null);
        setContentView(root);
        setCancelable(false);

        messageText = (TextView) root.findViewById(R.id.message);
        retryButton = (Button) root.findViewById(R.id.retry);
        closeButton = (Button) root.findViewById(R.id.close);
        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        printerList = (ListView) root.findViewById(R.id.pc_list);
        // The layout's stop and next_order views are hidden; this dialog uses only retry and
        // close.
        root.findViewById(R.id.stop).setVisibility(View.GONE);
        root.findViewById(R.id.next_order).setVisibility(View.GONE);

        closeButton.setOnClickListener(this::onCloseClick);
        retryButton.setOnClickListener(this::onRetryClick);
        retryButton.setOnLongClickListener(this::onRetryLongClick);
    }

    @Override
    public int getIdentity() {
        return 41;
    }

    private void onCloseClick(View view) {
        closeDialog();
    }

    private void onRetryClick(View view) {
        // With nothing checked, getCheckedItemPosition returns ListView.INVALID_POSITION (-1),
        // which is passed to the presenter as is.
        presenter.onRetryClick(printerList.getCheckedItemPosition());
    }

    private boolean onRetryLongClick(View view) {
        presenter.loadLogisticsData();
        return true;
    }

    private boolean onPrinterLongClick(AdapterView parent, View view, int position, long id) {
        presenter.setDefaultPrinter(position);
        return true;
    }

    public void closeDialog() {
        this.dismiss();
    }

    public void setData(SortingOrder order, ExamPrintType type, String waveCode, boolean isSaler) {
        presenter.initWithData(order, type, waveCode, isSaler);
    }

    public void showAndStart() {
        show();
        presenter.start();
    }

    @Override
    public void showCurrentDoingInfo(String msg) {
        retryButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(msg);
        // The list is disabled while work runs, so the printer cannot be changed mid-job.
        // showErrorInfo and showResultInfo enable it again.
        printerList.setEnabled(false);
    }

    @Override
    public void showErrorInfo(String msg) {
        progressBar.setVisibility(View.GONE);
        messageText.setText(msg);
        retryButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        printerList.setEnabled(true);
    }

    @Override
    public void showPrinterList(List<Host> list, int defaultIndex) {
        printerList.setVisibility(View.VISIBLE);
        // simple_list_item_activated_1 marks the checked row as activated, and each row's text
        // comes from Host.toString.
        printerList.setAdapter(new ArrayAdapter<Host>(getContext(), android.R.layout.simple_list_item_activated_1,
                list));
        // A defaultIndex below 0 leaves no row checked, so a retry then sends -1.
        if (defaultIndex > -1) {
            printerList.setItemChecked(defaultIndex, true);
        }
        printerList.setOnItemLongClickListener(this::onPrinterLongClick);
    }

    @Override
    public void showResultInfo(String msg) {
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(msg);
        printerList.setEnabled(true);
    }

    @Override
    public void vibrateAlert() {
        // Vibration happens only when the flag stored under "d22" is true. A missing value
        // defaults to false, so nothing vibrates.
        boolean isLong = GoodsDataRepository.getInstance().getObjectOr("d22",
                Boolean.FALSE).booleanValue();
        if (isLong) {
            long[] pattern = {0, 400, 200, 400};   // OFF/ON/OFF/ON...
            Vibrator vibrator = (Vibrator) APP.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern waits 0 ms, vibrates 400 ms, pauses 200 ms and vibrates 400 ms again.
            // Repeat index -1 plays it once.
            vibrator.vibrate(pattern, -1);
        }
    }
}
