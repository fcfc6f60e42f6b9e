/*
 * Runs a batch examination over a range of order numbers: the user scans or types a start number
 * and then an end number, and once both are set the fields are locked and the presenter is asked
 * for the goods in that range. The presenter then drives the screen back through setText, showView
 * and showErrorOrder, using integer type codes to switch fields, hints and the submit panel. Where
 * a barcode scan lands is decided by which input field has focus, so the focusable flags set in
 * setText and handleEnterKey act as shared state. The input fields and panels are assigned only in
 * inflateSummaryView, so it must have run before initViews uses them.
 */
package com.telvodor.pda2.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.BatchExamineErrorAdapter;
import com.telvodor.pda2.adapter.GoodsExamineAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.TradeInfo;
import com.telvodor.pda2.library.presenter.IOrderBatchExaminePresenter;
import com.telvodor.pda2.library.view.IOrderBatchExamineView;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;

import app.util.text.StringUtils;

import java.util.List;

public class OrderBatchExamineFragment extends BaseGoodsListFragment<IOrderBatchExaminePresenter> implements IOrderBatchExamineView {

    /**
     * The start and end fields double as the lock state: while they are not focusable, neither can
     * hold focus, so onEvent hands scans to the base class instead of writing them here.
     */
    EditText startNo;
    EditText endNo;
    TextView errorInfo;
    LinearLayout cancelSubmitPanel;
    Button cancelExam;
    Button submitExam;

    /**
     * These hints are HTML, rendered through Html.fromHtml in showView; the font tags colour the
     * text red or green.
     */
    String scanErrorHint = "物流单扫描出错，请从<font color='#FF0000'>起始单据</font>开始扫描";
    String examineDoneHint = "<font color='#339933'>验货完成，请确认</font>";
    String partialErrorHint = "<font color='#FF0000'>部分单据出现错误</font>";


    /**
     * This is hidden right after inflation and is only shown again through showView types 1 and 2.
     */
    View summaryView;

    /**
     * The choice rests on the button's current text: showView(5, true) sets the continue-examine
     * label, so after that the click sends code 102, and any other label, including the one set by
     * showView(5, false), sends 101.
     */
    private void onSubmitClick(View v) {
        if (submitExam.getText().equals(getString(R.string.batch_examine_in_sequence_f_continue_examine))) {
            presenter.onClick(102, "");
        } else {
            presenter.onClick(101, "");
        }
    }

    private void focusInput(EditText et) {
        et.setFocusable(true);
        et.requestFocus();
    }

    /**
     * Both key handlers ignore which field raised the key and run the same check, so Enter in
     * either field validates both numbers.
     */
    private boolean onStartNoKey(View v, int keyCode, KeyEvent event) {
        return handleEnterKey(keyCode);
    }

    private boolean onEndNoKey(View v, int keyCode, KeyEvent event) {
        return handleEnterKey(keyCode);
    }


    private void onCancelClick(View v) {
        presenter.onClick(100, "");
    }

    /**
     * Enter is consumed (returns true) even when a number is missing, so the field never receives
     * it; any other key returns false and typing proceeds normally. The start number is checked
     * before the end number, so with both empty only the start prompt is shown.
     */
    public boolean handleEnterKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            String start_no = String.valueOf(startNo.getText());
            String end_no = String.valueOf(endNo.getText());
            if (StringUtils.isEmpty(start_no)) {
                toast(getString(R.string.batch_examine_in_sequence_f_scan_start_order_no));
            } else if (StringUtils.isEmpty(end_no)) {
                toast(getString(R.string.batch_examine_in_sequence_f_scan_end_order_no));
            } else {
                // Both fields are locked before the request is sent, so scans that arrive while
                // the goods list loads do not overwrite the range.
                startNo.setFocusable(false);
                startNo.setFocusableInTouchMode(false);
                endNo.setFocusable(false);
                endNo.setFocusableInTouchMode(false);
                presenter.getGoodsList(start_no, end_no);
            }
            return true;
        }
        return false;
    }


    @Override
    public int getIdentity() {
        return 126;
    }

    @Override
    public ListBaseAdapter createAdapter() {
        return new GoodsExamineAdapter(null);
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.OrderBatchExaminePresenter";
    }

    @Override
    public void inflateSummaryView() {
        // Because attachToRoot is true, inflate returns summaryContainer itself rather than the
        // inflated layout. So summaryView is the container, and hiding it also hides the submit
        // panel that is added to the same container below.
        summaryView = LayoutInflater.from(getActivity()).inflate(R.layout.summary_base_goods_add, summaryContainer, true);
        goodsCountView = (TextView) summaryView.findViewById(R.id.goods_count);
        numCountView = (TextView) summaryView.findViewById(R.id.num_count);
        summaryView.setVisibility(View.GONE);

        // With attachToRoot set, this returns topContainer, and the three views are looked up
        // within it.
        View topView = LayoutInflater.from(getActivity()).inflate(R.layout.order_batch_no, topContainer, true);
        startNo = (EditText) topView.findViewById(R.id.start_no);
        endNo = (EditText) topView.findViewById(R.id.end_no);
        errorInfo = (TextView) topView.findViewById(R.id.error_info);


        // The submit panel is appended to the same container as the summary, so its visibility
        // also depends on that container's.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.order_batch_submit, summaryContainer, true);
        cancelSubmitPanel = (LinearLayout) v.findViewById(R.id.cancel_submit);
        cancelExam = (Button) v.findViewById(R.id.cancel_exam);
        submitExam = (Button) v.findViewById(R.id.submit_exam);


    }

    @Override
    public void initMenuItems(String numText, boolean needInput) {
        // The base menu items are hidden and two entries with ids 4 and 2 are added;
        // onOptionsItemSelected handles those same ids.
        optionsMenu.findItem(R.id.action_done).setIcon(R.drawable.question);
        optionsMenu.findItem(R.id.action_done).setVisible(false);
        optionsMenu.findItem(R.id.action_warehouse_select).setVisible(false);
        optionsMenu.findItem(R.id.action_reset).setVisible(false);

        optionsMenu.add(0, 4, 0, getString(R.string.batch_examine_in_sequence_f_instructions));
        optionsMenu.add(0, 2, 0, getString(R.string.batch_examine_in_sequence_f_order_error));
    }


    @Override
    public void onEvent(BarcodeEvent event) {
        // Routing follows focus. A scan into the start field goes through setText(1), which moves
        // focus on to the end field. A scan into the end field needs a start number first, then
        // fills the end number and requests the goods list, without locking the fields here.
        if (startNo.isFocused()) {
            setText(1, event.barcode);
        } else if (endNo.isFocused()) {
            String start_no = String.valueOf(startNo.getText());
            if (StringUtils.isEmpty(start_no)) {
                toast(getString(R.string.batch_examine_in_sequence_f_scan_start_order_no));
            } else {
                endNo.setText(event.barcode);
                presenter.getGoodsList(start_no, event.barcode);
            }
        } else {
            super.onEvent(event);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Menu id 2 (order errors) is passed to the presenter as click code 103.
            case 2:
                presenter.onClick(103, "");
                return true;
            case 4://操作介绍
                // Menu id 4 opens the operating instructions as a confirm dialog of type 4.
                popConfirmDialog(4, getString(R.string.batch_examine_in_sequence_f_operate_describe), true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        setTitle(getString(R.string.batch_examine_in_sequence_f_title));
        super.initViews(view, savedInstanceState);
        // Focusing the start field first makes the first scan fill the start number.
        focusInput(startNo);
        emptyView.setText("");
        startNo.setOnKeyListener((v, keyCode, event) -> onStartNoKey(v, keyCode, event));
        endNo.setOnKeyListener((v, keyCode, event) -> onEndNoKey(v, keyCode, event));
        cancelExam.setOnClickListener(v -> onCancelClick(v));
        submitExam.setOnClickListener(v -> onSubmitClick(v));
        // The presenter is started only after all listeners are attached, so any state it pushes
        // back already has working handlers.
        presenter.init();
    }

    @Override
    public void setText(int type, String text) {
        switch (type) {
            case 1: // start number
                startNo.setText(text);
                // An empty start number resets the screen: both fields become focusable again,
                // focus ends on the start field, and the end number is cleared, as at first open.
                if (StringUtils.isEmpty(text)) {
                    endNo.setFocusableInTouchMode(true);
                    endNo.setFocusable(true);
                    endNo.requestFocus();

                    startNo.setFocusableInTouchMode(true);
                    startNo.setFocusable(true);
                    startNo.requestFocus();
                    endNo.setText("");
                } else {
                    // A non-empty start number passes focus to the end field, so the next scan is
                    // routed there by onEvent.
                    endNo.setFocusable(true);
                    endNo.requestFocus();
                }
                break;
            case 2: // end number
                endNo.setText(text);
                // An empty end number reopens the end field for another scan. A non-empty one
                // shows the submit panel with the done hint and locks both fields.
                if (StringUtils.isEmpty(text)) {
                    endNo.setFocusableInTouchMode(true);
                    endNo.setFocusable(true);
                    endNo.requestFocus();
                } else {
                    showView(1, true);
                    startNo.setFocusable(false);
                    startNo.setFocusableInTouchMode(false);
                    endNo.setFocusable(false);
                    endNo.setFocusableInTouchMode(false);
                }
                break;
            case 3: // lock both inputs
                startNo.setFocusable(false);
                startNo.setFocusableInTouchMode(false);
                endNo.setFocusable(false);
                endNo.setFocusableInTouchMode(false);
                break;
            case 4: // unlock both inputs
                startNo.setFocusable(true);
                startNo.setFocusableInTouchMode(true);
                endNo.setFocusable(true);
                endNo.setFocusableInTouchMode(true);
                break;
            default:
        }
    }

    @Override
    public void showErrorOrder(List<TradeInfo> tradeInfoList, boolean showError) {
        // In error mode the list switches to an error adapter filled with the trade records.
        // Otherwise a fresh goods adapter from createAdapter replaces it, and no items are set
        // here.
        if (showError) {
            adapter = new BatchExamineErrorAdapter(null);
            goodsListView.setAdapter(adapter);
            adapter.setItems(tradeInfoList);
        } else {
            adapter = createAdapter();
            goodsListView.setAdapter(adapter);
        }
    }


    @Override
    public void showView(int type, boolean isShow) {
        switch (type) {
            case 1:
                cancelSubmitPanel.setVisibility(isShow ? View.VISIBLE : View.GONE);
                summaryView.setVisibility(isShow ? View.VISIBLE : View.GONE);

                errorInfo.setText(Html.fromHtml(examineDoneHint));
                errorInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (isShow) {
                    submitExam.setEnabled(true);
                    submitExam.setTextColor(Color.parseColor("#339933"));
                } else {
                    submitExam.setEnabled(false);
                    submitExam.setTextColor(Color.GRAY);
                }
                break;
            case 2:
                cancelSubmitPanel.setVisibility(isShow ? View.VISIBLE : View.GONE);
                summaryView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                errorInfo.setVisibility(View.GONE);
                submitExam.setEnabled(false);
                submitExam.setTextColor(Color.GRAY);
                break;
            case 3:// 扫描物流单错误提示 红色字体
                errorInfo.setText(Html.fromHtml(scanErrorHint));
                errorInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
                break;
            case 4:
                errorInfo.setText(Html.fromHtml(examineDoneHint));
                errorInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
                break;
            case 5:
                // Type 5 always makes the panel visible, but it sits inside the summary container,
                // so it appears only when that container is visible. The button label set here is
                // what onSubmitClick compares against.
                errorInfo.setText(Html.fromHtml(partialErrorHint));
                errorInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
                cancelSubmitPanel.setVisibility(View.VISIBLE);
                if (isShow) {
                    submitExam.setEnabled(true);
                    submitExam.setText(getString(R.string.batch_examine_in_sequence_f_continue_examine));
                    submitExam.setTextColor(Color.parseColor("#339933"));
                } else {
                    submitExam.setEnabled(false);
                    submitExam.setText(getString(R.string.batch_examine_in_sequence_f_sure_examine));
                    submitExam.setTextColor(Color.GRAY);
                }
                break;
        }
    }

    @Override
    public BaseFragment2 getPage(int pos) {
        // The same error-goods page is returned whatever the position.
        return new BatchExamineGoodsErrorFragment();
    }
}
