/*
 * Collects the header data of a stock-in task and hands it to the presenter. The header is sent
 * either as typed values for a new task or as an existing Task picked from the spinner.
 * initialValue fills the warehouse, logistics, task and reason lists and the starting scan mode.
 * Picking a task reports it to the presenter with code 6, and refreshView case 6 either clears and
 * unlocks the fields or fills and locks them from the stored StockinInfo. Start stays disabled
 * until refreshView enables it. submitStock then picks the submit call by whether the selected
 * Task has empty data. Barcode events arrive through the EventBus registration held from
 * onViewCreated to onDestroyView.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.StockinInfo;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import app.util.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OtherStockinFragment2 extends BaseFragment {

    @BindView(R.id.actv_logistics)
    MyAutoCompleteTextView mEtLogistics;  //物流公司
    /**
     * Holds the Task items from initialValue args[2]. A Task whose data is empty stands for
     * creating a new task; any other Task is an existing one.
     */
    @BindView(R.id.sp_stocin_no)
    Spinner mSpTaskSelect;
    @BindView(R.id.actv_warehouse)
    MyAutoCompleteTextView mEtWarehouse;  //仓库名称
    @BindView(R.id.et_other_fee)
    EditText mEtOtherFree;  //其他费
    @BindView(R.id.et_post_fee)
    EditText mEtPostFree;   //邮费
    @BindView(R.id.et_remark)
    EditText mEtRemark; //备注
    @BindView(R.id.start)
    Button mBtnStart;
    @BindView(R.id.et_logistic_no)
    EditText mEtLogisticsNo;
    @BindView(R.id.rb_position)
    RadioButton mRbScanPos;
    @BindView(R.id.rb_goods)
    RadioButton mRbScanGoods;
    @BindView(R.id.rg_scan_type)
    RadioGroup mRgScanType;
    @BindView(R.id.sp_stockin_reason)
    Spinner mSpStockinReason;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_other_stockin_fragment2;
    }

    @Override
    public int getIndentity() {
        return 44;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the presenter's init repeats whenever the
        // page returns to the foreground.
        presenter.init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so barcode events reach onEvent only while
        // the view exists.
        EventBus.getInstance().register(this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.other_stock_in_step_f_title));
        mSpStockinReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Passes the reason string at the chosen position under code 18. The setSelection
                // calls in refreshView can also land here when they change the selection.
                presenter.onClick(18, mSpStockinReason.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mBtnStart.setOnClickListener(v -> submitStock(v));
        mSpTaskSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reports the chosen Task under code 6. refreshView case 6 is the handler for the
                // data describing a chosen task.
                presenter.onClick(6, mSpTaskSelect.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Start stays unusable until refreshView enables it, either through case 6 for a new task
        // or through case 48.
        mBtnStart.setEnabled(false);
    }

    @Override
    public BaseFragment findPage(int key) {
        // The key is ignored; every lookup yields a fresh OtherStockinStepTwoFragment.
        return new OtherStockinStepTwoFragment();
    }

    private void submitStock(View view) {
        // True only when the position button is checked. Any other state, including nothing
        // checked, counts as scanning goods.
        boolean scanPos = mRgScanType.getCheckedRadioButtonId() == R.id.rb_position;
        Task task = (Task) mSpTaskSelect.getSelectedItem();
        // Empty data marks a new task, so the header goes as typed values under code 37. Otherwise
        // the Task itself goes under code 0 and the typed fields are not read.
        if (TextUtils.isEmpty(task.data)) {
            // 新建任务
            String other_fee = mEtOtherFree.getText().toString();
            String post_fee = mEtPostFree.getText().toString();
            String remark = mEtRemark.getText().toString();
            // Only the typed names are sent, not the Warehouse or Logistics objects held by the
            // adapters.
            String warehouse_name = String.valueOf(mEtWarehouse.getText());
            String logistics_name = String.valueOf(mEtLogistics.getText());
            String logistics_no = mEtLogisticsNo.getText().toString();

            presenter.submit(37, warehouse_name, logistics_name, other_fee, post_fee, remark,
                    logistics_no, scanPos);
        } else {
            // 有任务号
            presenter.submit(0, task, scanPos);
        }
    }

    @Override
    public void initialValue(Object... args) {
        super.initialValue(args);
        // args layout: [0] warehouses, [1] logistics companies, [2] tasks, [3] Boolean
        // scan-by-position flag, [4] reason strings. The unchecked casts fail with
        // ClassCastException if other types are passed.
        mEtWarehouse.setAdapter(new SearchableArrayAdapter<>(
                getSelf(), android.R.layout.simple_spinner_dropdown_item, (List<Warehouse>) args[0]));
        mEtLogistics.setAdapter(new SearchableArrayAdapter<>(
                getSelf(), android.R.layout.simple_spinner_dropdown_item, (List<Logistics>) args[1]));
        ArrayAdapter<Task> taskArrayAdapter = new ArrayAdapter<>(getSelf(), android.R.layout.simple_spinner_dropdown_item, (List<Task>) args[2]);
        // Giving the spinner an adapter makes it select its first entry, which fires the listener
        // from initViews with code 6.
        mSpTaskSelect.setAdapter(taskArrayAdapter);

        ArrayAdapter<String> stockinReasonAdapter = new ArrayAdapter<>(getSelf(), android.R.layout.simple_spinner_dropdown_item, (ArrayList<String>) args[4]);
        mSpStockinReason.setAdapter(stockinReasonAdapter);

        // true checks the position button and false the goods button, so submitStock reads the
        // same flag back unless the user changes it.
        mRgScanType.check(((Boolean) args[3]) ? R.id.rb_position : R.id.rb_goods);

    }

    @Override
    public void refreshView(int type, Object obj) {
        switch (type) {
            case 6:
                // taskData layout: [0] Task, [1] StockinInfo, [2] Warehouse, [3] Logistics, [4]
                // reason index. The reason index is unboxed to int, so it must not be null.
                Object[] taskData = (Object[]) obj;
                Task task = (Task) taskData[0];
                StockinInfo stockInfo = (StockinInfo) taskData[1];
                Warehouse warehouse = (Warehouse) taskData[2];
                Logistics logistics = (Logistics) taskData[3];
                int stockinReason = (int) taskData[4];
                // New task: every field is emptied and unlocked, the reason resets to index 0, and
                // start is enabled.
                if (TextUtils.isEmpty(task.data)) {
                    // 如果是新建任务，则启用相关控件
                    mEtLogistics.setText(logistics.logistics_name);
                    mEtLogistics.dismissDropDown();
                    mEtLogistics.setEnabled(true);
                    mEtWarehouse.setText(warehouse.name);
                    mEtWarehouse.dismissDropDown();
                    mEtWarehouse.setEnabled(true);
                    mEtOtherFree.setText("");
                    mEtOtherFree.setEnabled(true);
                    mEtPostFree.setText("");
                    mEtPostFree.setEnabled(true);
                    mEtRemark.setText("");
                    mEtRemark.setEnabled(true);
                    mEtLogisticsNo.setText("");
                    mEtLogisticsNo.setEnabled(true);
                    mBtnStart.setEnabled(true);
                    mSpStockinReason.setEnabled(true);
                    mSpStockinReason.setSelection(0);
                } else {
                    // Existing task: every header field shows the stored values and is locked. The
                    // start button is not touched in this branch.
                    mEtWarehouse.setText(warehouse.name);
                    mEtWarehouse.dismissDropDown();
                    mEtWarehouse.setEnabled(false);
                    mEtLogistics.setText(logistics.logistics_name);
                    mEtLogistics.dismissDropDown();
                    mEtLogistics.setEnabled(false);
                    mEtOtherFree.setText(stockInfo.other_fee);
                    mEtPostFree.setText(stockInfo.post_fee);
                    mEtRemark.setText(stockInfo.remark);
                    mEtLogisticsNo.setText(stockInfo.logistics_no);
                    mEtOtherFree.setEnabled(false);
                    mEtPostFree.setEnabled(false);
                    mEtRemark.setEnabled(false);
                    mEtLogisticsNo.setEnabled(false);
                    mSpStockinReason.setEnabled(false);
                    // stockinReason is used as a position, so it must lie within the reason
                    // adapter's range.
                    mSpStockinReason.setSelection(stockinReason);
                }
                break;
            case 48:
                mBtnStart.setEnabled(true);
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // Barcodes are accepted only while the logistics-number field is unlocked, which is the
        // new-task state. The code goes into whichever EditText has focus, so a scan while a
        // spinner has focus does nothing.
        if (mEtLogisticsNo.isEnabled()) {
            View focus = getActivity().getCurrentFocus();
            if (focus instanceof EditText) {
                ((EditText) focus).setText(event.barcode);
            }
        }
    }
}
