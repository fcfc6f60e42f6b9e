/*
 * Runs the box-code stock-out form: a logistics company and a warehouse chosen by typed name, a
 * task spinner, a price spinner, and fields for logistics number, post cost and remarks.
 * initialValue supplies the logistics, warehouse and price lists, and refreshView fills the task
 * spinner. submit turns the typed names back into objects. With no task data it sends the form
 * fields to the presenter; with a task it forwards the task as tag 34, first asking for
 * confirmation when the logistics entry has a logistics number. onResume resets the inputs each
 * time the page comes back.
 */
package com.telvodor.pda2.transaction.stockout;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.ui.fragment.BaseSubmitFragment;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.List;

import java8.util.stream.StreamSupport;

public class BoxCodeOutFragment extends BaseSubmitFragment {

    @BindView(R.id.actv_logistics)
    MyAutoCompleteTextView actvLogistics;
    @BindView(R.id.sp_step_out)
    Spinner mTasks;
    @BindView(R.id.actv_warehouse)
    MyAutoCompleteTextView actvWarehouse;
    @BindView(R.id.sp_step_out_price)
    Spinner mPrice;
    @BindView(R.id.logistics_no)
    EditText mLogisticsNo;
    @BindView(R.id.post_cost)
    EditText mPostCost;
    @BindView(R.id.remarks)
    EditText mRemarks;
    @BindView(R.id.btn_step_stockout_begin)
    Button mSubmit;
    /**
     * Created on the first refreshView and then refilled in place.
     */
    private ArrayAdapter<Task> taskAdapter = null;

    private List<Warehouse> warehouses;
    private List<Logistics> logisticsList;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.box_code_stockout_f_title));
        presenter.init();
        mSubmit.setOnClickListener(this::onSubmitClick);
        mRemarks.setText("");
        mLogisticsNo.setHint(getString(R.string.box_code_stockin_f_input_or_scan_barcode));
        mTasks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Spinner reports position 0 when its adapter is first shown and again after
                // setSelection(0) in onResume; ignoring 0 keeps those from submitting, while any
                // other pick submits right away.
                if (position != 0) {
                    submit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void onSubmitClick(View view) {
        submit();
    }

    @Override
    public MVPFragmentView findPage(int position) {
        return new BoxCodeOutSubmitFragment();
    }

    @Override
    public void submit() {
        Task task = (Task) mTasks.getSelectedItem();
        String warehouseName = String.valueOf(actvWarehouse.getText());
        // The warehouse must match a list entry's name exactly; partial text such as "Main" does
        // not match "Main Store", and the toast then stops the submit.
        Warehouse warehouse = StreamSupport
                .stream(warehouses)
                .filter(w -> w.name.equals(warehouseName))
                .findFirst()
                .orElse(null);
        if (warehouse == null) {
            toast(getString(R.string.box_code_stockout_f_select_warehouse));
            return;
        }
        String logisticsName = String.valueOf(actvLogistics.getText());
        // With no exact name match, the first logistics entry is used, so "Foo" picks list item 0;
        // orElse evaluates get(0) every time, so the list must not be empty.
        Logistics logistics = StreamSupport
                .stream(logisticsList)
                .filter(l -> l.logistics_name.equals(logisticsName))
                .findFirst()
                .orElse(logisticsList.get(0));
        // Without a selected task or task data, the seven form values go straight to
        // presenter.submit, with the price passed as the spinner index.
        if (task == null || task.data == null) {
            presenter.submit(
                logistics.logistics_no,
                warehouse.warehouse_no,
                mLogisticsNo.getText().toString().trim(),
                mRemarks.getText().toString().trim(),
                mPostCost.getText().toString().trim(),
                mPrice.getSelectedItemPosition(),
                warehouse.warehouse_id
            );
        } else {
            // A logistics entry with a logistics number gets a confirmation dialog first; one
            // without it sends tag 34 with the task at once.
            if (!StringUtils.isEmpty(logistics.logistics_no)) {
                popDialog(34, task);
            } else {
                presenter.onClick(34, task);
            }
        }
    }

    @Override
    public void initialValue(Object... params) {
        logisticsList = (List<Logistics>) params[0];
        warehouses = (List<Warehouse>) params[1];
        actvLogistics.setAdapter(new SearchableArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, logisticsList));
        mPrice.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, (String[]) params[2]));
        SearchableArrayAdapter warehouseAdapter = new SearchableArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, warehouses);
        actvWarehouse.setAdapter(warehouseAdapter);
        // Setting text on the auto-complete field can open its filter dropdown, so it is closed
        // right after the first warehouse is filled in.
        actvWarehouse.setText(warehouses.get(0).name);
        actvWarehouse.dismissDropDown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onEvent(BarcodeEvent barcodeEvent) {
        FileLogger.logWithTag("dev", " select event code= " + barcodeEvent.barcode);
        // A scanned barcode replaces whatever is in the logistics number field.
        mLogisticsNo.setText(barcodeEvent.barcode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the page clears the three text fields, moves the task spinner to 0 and
        // sets logistics back to the first entry; this needs logisticsList already set and
        // non-empty.
        presenter.onResume();
        mLogisticsNo.setText("");
        mPostCost.setText("");
        mRemarks.setText("");
        mTasks.setSelection(0);
        actvLogistics.setText(logisticsList.get(0).logistics_name);
        actvLogistics.dismissDropDown();
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public int getIndentity() {
        return 107;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_out;
    }

    @Override
    public void popDialog(int tag, Object obj) {
        switch (tag) {
            case 34: {
                // Tag 34 confirms that logistics and other details will not be changed; OK
                // forwards obj as tag 34, and dismissal clears the shared dialog field.
                dialog = new AlertDialog.Builder(getContext())
                        .setMessage(getString(R.string.box_code_stockin_f_logistics_and_other_info_no_be_modified))
                        .setPositiveButton(getString(R.string.p_ok), (dialog, which)
                                -> onConfirmSubmitNoChange(obj, dialog, which))
                        .setOnDismissListener((dialog) -> clearDatePickerRef(dialog))
                        .create();
                dialog.show();
                break;
            }
            default:
                super.popDialog(tag, obj);
                break;
        }
    }

    private void onConfirmSubmitNoChange(Object obj, DialogInterface dialog, int which) {
        presenter.onClick(34, obj);
    }

    @Override
    public void refreshView(int tag, Object obj) {
        if (taskAdapter == null) {
            taskAdapter = new ArrayAdapter<Task>(getContext(), android.R.layout.simple_spinner_dropdown_item, (List<Task>) obj);
            mTasks.setAdapter(taskAdapter);
        } else {
            taskAdapter.clear();
            taskAdapter.addAll((List<Task>) obj);
        }
    }

    private void clearDatePickerRef(DialogInterface dialog) {
        this.dialog = null;
    }

    @Override
    public void setError(int tag, String content) {
        mLogisticsNo.setError(content);
    }
}
