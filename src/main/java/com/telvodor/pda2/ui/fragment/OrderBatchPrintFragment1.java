/*
 * Shows the progress of a batch print run: order and goods summaries from initialValue, a start
 * button, retry and next-order buttons, a camera scan button and a list of printer addresses.
 * Button presses become presenter click codes, and the presenter changes the screen through
 * refreshView codes that mostly toggle visibility. The printer list is built from a Logistics
 * object's ip_address_list, and the last Logistics shown is kept as the list's tag so the list is
 * rebuilt only when the logistics id changes.
 */
package com.telvodor.pda2.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.zxing.ScanActivity;

import app.util.EventBus;

public class OrderBatchPrintFragment1 extends BaseFragment {

    /**
     * These thirteen views are bound from fragment_batch_print_1 by the matching ViewBinding class
     * and are null after unbinding.
     */
    @BindView(R.id.order_info)
    TextView orderInfo;
    @BindView(R.id.current_goods)
    TextView currentGoods;
    @BindView(R.id.goods_info)
    TextView goodsInfo;
    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.current_order)
    TextView currentOrder;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.progress_panel)
    LinearLayout progressPanel;
    @BindView(R.id.printer_list)
    ListView printerList;
    @BindView(R.id.start_task)
    Button startTask;
    @BindView(R.id.retry_opt)
    Button retryOpt;
    @BindView(R.id.next_order)
    Button nextOrder;
    @BindView(R.id.scan_bar)
    Button scanBar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_batch_print_1;
    }

    @Override
    public int getIndentity() {
        return 57;
    }

    private void onStartTaskClick(View v) {
        presenter.onClick(8, null);
    }


    private void onRetryClick(View v) {
        // getCheckedItemPosition gives -1 (ListView.INVALID_POSITION) when no printer is checked,
        // and that value is passed on as is.
        presenter.onClick(27, printerList.getCheckedItemPosition());
    }

    private boolean onRetryLongClick(View v) {
        // Returning true consumes the long press, so a normal click does not also fire.
        presenter.onLongClick(27, 0);
        return true;
    }

    private void onNextOrderClick(View v) {
        presenter.onClick(26, null);
    }

    private void onScanBarClick(View v) {
        // The scan is started through the host Activity with request code 51, so the result
        // arrives in the Activity's onActivityResult, not this fragment's.
        Intent intent = new Intent(getContext(), ScanActivity.class);
        ((Activity) getContext()).startActivityForResult(intent, 51);
    }

    private void onPrinterItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tapped printer's position is passed as code 29.
        presenter.onClick(29, position);
    }

    private void showLogistics(Object data) {
        // The buttons and list are shown even when data is not a Logistics; only the list rebuild
        // needs one.
        retryOpt.setVisibility(View.VISIBLE);
        nextOrder.setVisibility(View.VISIBLE);
        printerList.setVisibility(View.VISIBLE);
        if (data instanceof Logistics) {
            Logistics logistics = (Logistics) data;
            // rebuild the printer list only when the logistics company changes
            if (printerList.getTag() == null || logistics.logistics_id != (((Logistics) (printerList.getTag())).logistics_id)) {
                // For example, Logistics with id 5 and then 5 again keeps the current adapter,
                // while 5 and then 7 stores the new object and builds a new list.
                printerList.setTag(data);
                // Each address string becomes one row, and the activated layout highlights the
                // checked row.
                printerList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_activated_1, logistics.ip_address_list));
                printerList.setOnItemClickListener((parent, view, position, id) -> onPrinterItemClick(parent, view, position, id));
            }
        }
    }


    @Override
    public BaseFragment findPage(int position) {
        // The print detail page is returned whatever the position.
        return new OrderPrintDetailFragment();
    }


    @Override
    public void initialValue(Object... value) {
        // At least five values are expected: order info, current goods, goods info, order count
        // and current order. A null becomes "null" through String.valueOf, which is not empty, so
        // that view is shown. Views are only ever shown here, never hidden again.
        if (!"".equals(String.valueOf(value[0]))) {
            orderInfo.setVisibility(View.VISIBLE);
        }
        if (!"".equals(String.valueOf(value[1]))) {
            currentGoods.setVisibility(View.VISIBLE);
        }
        orderInfo.setText(String.valueOf(value[0]));
        currentGoods.setText(String.valueOf(value[1]));
        goodsInfo.setText(String.valueOf(value[2]));
        orderNum.setText(String.valueOf(value[3]));
        currentOrder.setText(String.valueOf(value[4]));

        // The keyboard is hidden after the summary is filled.
        hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Id 100 becomes click code 2, and id 101, the detail entry added in setMenuData,
            // becomes code 36.
            case 100:
                presenter.onClick(2, null);
                return true;
            case 101:
                presenter.onClick(36, null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.batch_pick_f_batch_print));
        // The presenter is given the page arguments before the button listeners are attached.
        presenter.initWithValue(getExtraArgs());

        startTask.setOnClickListener(v -> onStartTaskClick(v));
        retryOpt.setOnClickListener(v -> onRetryClick(v));
        retryOpt.setOnLongClickListener(v -> onRetryLongClick(v));
        nextOrder.setOnClickListener(v -> onNextOrderClick(v));
        scanBar.setOnClickListener(v -> onScanBarClick(v));
    }

    @Override
    public void refreshView(int type, Object value) {
        // Codes that take an Integer expect a View visibility constant (VISIBLE, INVISIBLE or
        // GONE). Codes 60 and 155 both set the next-order button, 50 and 156 both set the retry
        // button, and any code not listed is ignored.
        switch (type) {
            case 10:
                // Code 10 shows the spinner with a message and hides start, retry and next. Code
                // 11 hides the spinner, keeps the message, shows retry and next, and hides scan
                // and start.
                startTask.setVisibility(View.GONE);
                progressPanel.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                message.setText(String.valueOf(value));
                retryOpt.setVisibility(View.GONE);
                nextOrder.setVisibility(View.GONE);
                break;
            case 11:
                progressPanel.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                message.setVisibility(View.VISIBLE);
                message.setText(String.valueOf(value));
                scanBar.setVisibility(View.GONE);
                startTask.setVisibility(View.GONE);
                retryOpt.setVisibility(View.VISIBLE);
                nextOrder.setVisibility(View.VISIBLE);
                break;
            case 12: {
                // current goods and current order text
                String[] texts = (String[]) value;
                // Code 12 expects a String array of at least two: index 0 is current goods, index
                // 1 is current order.
                currentGoods.setVisibility(View.VISIBLE);
                currentGoods.setText(texts[0]);
                currentOrder.setText(texts[1]);
                break;
            }
            case 13:
                // Code 13 clears the progress panel, printer list, retry and next. Code 71 shows
                // only the message, hiding the spinner, the list and all three buttons.
                progressPanel.setVisibility(View.GONE);
                printerList.setVisibility(View.GONE);
                retryOpt.setVisibility(View.GONE);
                nextOrder.setVisibility(View.GONE);
                break;
            case 71:
                printerList.setVisibility(View.GONE);
                progressPanel.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                message.setVisibility(View.VISIBLE);
                message.setText(String.valueOf(value));
                retryOpt.setVisibility(View.GONE);
                nextOrder.setVisibility(View.GONE);
                startTask.setVisibility(View.GONE);
                break;
            case 70:
                printerList.setVisibility(View.GONE);
                break;
            case 30:
                // The value must be a Boolean, and it controls retry and next together.
                boolean visible = (Boolean) value;
                retryOpt.setVisibility(visible ? View.VISIBLE : View.GONE);
                nextOrder.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            case 60:
                nextOrder.setVisibility((Integer) value);
                break;
            case 50:
                retryOpt.setVisibility((Integer) value);
                break;
            case 80:
                retryOpt.setVisibility(View.VISIBLE);
                nextOrder.setVisibility(View.VISIBLE);
                scanBar.setVisibility(View.VISIBLE);
                break;
            case 81:
                // The meaning is inverted: true hides the scan button, false shows it.
                scanBar.setVisibility(((Boolean)value)?View.GONE:View.VISIBLE);
                break;
            case 153:
                progressPanel.setVisibility((Integer) value);
                break;
            case 154:
                startTask.setVisibility((Integer) value);
                // The options menu is rebuilt whenever the start button's visibility changes.
                getActivity().invalidateOptionsMenu();
                break;
            case 155:
                nextOrder.setVisibility((Integer) value);
                break;
            case 156:
                retryOpt.setVisibility((Integer) value);
                break;
            case 157:
                printerList.setVisibility((Integer) value);
                break;
            case 152:
                progress.setVisibility((Integer) value);
                break;
            case 158:
                Logistics logistics = (Logistics) value;
                // This replaces the adapter without updating the list tag or the item listener, so
                // showLogistics still compares against the Logistics it last stored.
                printerList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_activated_1, logistics.ip_address_list));
                break;
            case 40:
                // Code 40 goes through the tag check in showLogistics instead of always
                // rebuilding.
                showLogistics(value);
                break;

        }
    }

    @Override
    public void setMenuData(Object... menuData) {
        // One entry with id 101 is added and kept in the overflow, where onOptionsItemSelected
        // maps it to code 36.
        optionsMenu.add(0, 101, 0, getString(R.string.p_detail)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public void setText(int type, String text) {
        switch (type) {
            // Only type 24 is handled, setting the current order text; other types change nothing.
            case 24:
                currentOrder.setText(text);
                break;
        }
    }
}
