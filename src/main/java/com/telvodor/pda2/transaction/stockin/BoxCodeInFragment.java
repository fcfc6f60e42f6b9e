/*
 * Runs the first screen of a box-code stock-in, where the user picks a task, warehouse and
 * logistics entry and enters a logistics number, fees and a remark. The presenter fills the
 * logistics and warehouse lists through initialValue and the task list through refreshView. submit
 * and resetForm read those lists, so initialValue must run before either of them. submit either
 * continues an existing task or passes the trimmed form to presenter.submit. findPage clears the
 * form and opens BoxCodeInSubmitFragment, and a scanned barcode fills the logistics number field.
 */
package com.telvodor.pda2.transaction.stockin;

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
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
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

public class BoxCodeInFragment extends BaseSubmitFragment {

    @BindView(R.id.sp_boxin_no)
    Spinner spBoxinTaskNo;
    @BindView(R.id.actv_warehouse)
    MyAutoCompleteTextView actvWarehouse;
    @BindView(R.id.actv_logistics)
    MyAutoCompleteTextView actvLogistics;
    @BindView(R.id.et_logistic_no)
    EditText etLogisticsNo;
    @BindView(R.id.et_post_fee)
    EditText etPostFree;
    @BindView(R.id.et_other_fee)
    EditText etOtherFree;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.start)
    Button butStart;

    /**
     * Null until initialValue sets it. submit matches the warehouse text against it, and resetForm
     * takes its first entry as the default.
     */
    private List<Warehouse> warehouses;
    /**
     * Also set by initialValue. submit falls back to its first entry when the text matches no
     * name, so it must not be empty.
     */
    private List<Logistics> logisticsList;
    /**
     * Built on the first refreshView and reused after that, so the spinner keeps one adapter while
     * its contents are swapped.
     */
    private ArrayAdapter<Task> taskAdapter = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_code_in;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    private void resetForm() {
        etLogisticsNo.setText("");
        etPostFree.setText("");
        etOtherFree.setText("");
        etRemark.setText("");
        // get(0) throws IndexOutOfBoundsException on an empty list, so both lists need at least
        // one entry before the form is reset.
        actvLogistics.setText(logisticsList.get(0).logistics_name);
        // Closes any suggestion list that the new text may have opened.
        actvLogistics.dismissDropDown();
        actvWarehouse.setText(warehouses.get(0).name);
        actvWarehouse.dismissDropDown();
        // Position 0 is ignored by the selection listener, so this reset does not trigger submit.
        spBoxinTaskNo.setSelection(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.box_code_stockin_f_title));
        presenter.init();

        // Start runs the same submit path as choosing a task in the spinner.
        butStart.setOnClickListener(this::onStartClicked);
        etRemark.setText("");

        etLogisticsNo.setHint(getString(R.string.box_code_stockin_f_input_or_scan_barcode));

        spBoxinTaskNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing any row but the first submits at once. The initial selection and the
                // reset to 0 are skipped, so neither one submits.
                if (position != 0) {
                    submit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Clears the shared dialog reference when the confirmation closes, so the fragment does not
     * keep a closed dialog.
     */
    private DialogInterface.OnDismissListener mOnDismissListener = dialogInterface -> dialog = null;

    @Override
    public void popDialog(int type, Object data) {
        // Only type 34 is handled here; any other type goes to the base class. Pressing OK sends
        // the same code 34 and task back to the presenter.
        if (type == 34) {
            dialog = new AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.box_code_stockin_f_logistics_and_other_info_no_be_modified))
                    .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                        presenter.onClick(34, data);
                    })
                    .setOnDismissListener(mOnDismissListener)
                    .create();
            dialog.show();

        } else super.popDialog(type, data);
    }

    @Override
    public void submit() {
        // This is null when the spinner has no items, and submit then takes the new-task branch.
        Task stockinTask = (Task) spBoxinTaskNo.getSelectedItem();

        String warehouseName = String.valueOf(actvWarehouse.getText());
        // The match is on exact, case-sensitive name text. For example, typing "Main" does not
        // select "Main store", so the user gets a toast and nothing is submitted.
        Warehouse warehouse = StreamSupport.stream(warehouses).filter(p -> p.name.equals(warehouseName)).findFirst().orElse(null);
        if (warehouse == null) {
            toast(getString(R.string.warehouse_f_select_stock_in_warehouse_please));
            return;
        }
        String logisticName = String.valueOf(actvLogistics.getText());
        // If the text matches no logistics name, including empty text, the first entry is used, so
        // this never yields null on a non-empty list.
        Logistics logis = StreamSupport.stream(logisticsList).filter(p -> p.logistics_name.equals(logisticName)).findFirst().orElse(logisticsList.get(0));

        if (stockinTask != null && stockinTask.data != null) {
            // An existing task keeps its logistics info, so ask before going on
            if (!StringUtils.isEmpty(logis.logistics_no)) {
                // The confirmation only appears when the chosen logistics entry has a number.
                // Otherwise the presenter gets code 34 with the task directly.
                popDialog(34, stockinTask);
            } else presenter.onClick(34, stockinTask);
        } else {
            // A new task uses the warehouse number and id from the matched warehouse. All
            // free-text fields are trimmed, so text that is only spaces is sent as "".
            presenter.submit(warehouse.warehouse_no,
                    logis.logistics_no,
                    etLogisticsNo.getText().toString().trim(),
                    etPostFree.getText().toString().trim(),
                    etOtherFree.getText().toString().trim(),
                    etRemark.getText().toString().trim(),
                    warehouse.warehouse_id);
        }

    }


    @Override
    public int getIndentity() {
        return 104;
    }


    @Override
    public MVPFragmentView findPage(int pageId) {
        // The form is cleared for every pageId before the submit page opens, so coming back shows
        // the defaults.
        resetForm();
        return new BoxCodeInSubmitFragment();
    }


    private void onStartClicked(View v) {
        submit();
    }

    @Override
    public void refreshView(int type, Object data) {
        if (taskAdapter == null) {
            // The data is cast without a check and must be a List of Task. The spinner shows each
            // item's toString.
            taskAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, (List<Task>) data);
            spBoxinTaskNo.setAdapter(taskAdapter);
        } else {
            // Swapping the items in place updates the existing spinner adapter rather than
            // replacing it.
            taskAdapter.clear();
            taskAdapter.addAll((List) data);
        }
    }

    @Override
    public void setError(int et_index, String error) {
        // et_index is ignored, so every error is shown on the logistics number field.
        etLogisticsNo.setError(error);
    }

    @Override
    public void initialValue(Object... values) {
        // The order of the values is fixed: index 0 holds the logistics list and index 1 holds the
        // warehouses.
        logisticsList = (List<Logistics>) values[0];
        warehouses = (List<Warehouse>) values[1];
        SearchableArrayAdapter adapter = new SearchableArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, warehouses);
        actvWarehouse.setAdapter(adapter);
        SearchableArrayAdapter adapter2 = new SearchableArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, logisticsList);
        actvLogistics.setAdapter(adapter2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        FileLogger.logWithTag("dev", " select event code= " + event.barcode);
        // The scanned code replaces the whole field text and is logged under the "dev" tag.
        etLogisticsNo.setText(event.barcode);
    }
}
