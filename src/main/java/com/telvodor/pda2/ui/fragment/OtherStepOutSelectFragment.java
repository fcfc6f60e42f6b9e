/*
 * Submission form for an other stock-out: logistics company, logistics number (typed or scanned),
 * post cost, remarks, price choice, position/goods option, off-shelf checkbox, reason and a task
 * spinner. The presenter fills the form through initialValue and fills the task spinner through
 * refreshView. submit either forwards a selected task to the presenter or sends the form fields to
 * presenter.submit. Dialogs 45, 34 and 13 report back either by changing the checkbox, whose
 * listener notifies the presenter, or by calling the presenter or submit. findPage resets the form
 * before moving to OtherStepOutAddFragment.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

/**
 * usage：提交页面
 */
public class OtherStepOutSelectFragment extends BaseSubmitFragment {
    @BindView(R.id.actv_logistics)
    MyAutoCompleteTextView actvLogistics;
    @BindView(R.id.logistics_no)
    EditText mLogisticsNo;
    @BindView(R.id.post_cost)
    EditText mPostCost;
    @BindView(R.id.remarks)
    EditText mRemarks;
    @BindView(R.id.sp_step_out)
    Spinner mTasks;
    @BindView(R.id.sp_step_out_price)
    Spinner mPrice;
    @BindView(R.id.btn_step_stockout_begin)
    Button mSubmit;

    @BindView(R.id.rb_step_out_option_pos)
    RadioButton rbOptionPos;
    @BindView(R.id.rb_step_out_option_goods)
    RadioButton rbOptionGoods;
    @BindView(R.id.checkBox)
    CheckBox checkBoxs;
    @BindView(R.id.sp_stockout_reason)
    Spinner mSpStockoutReason;
    /**
     * Set from values[0] in initialValue; submit and resetForm fall back to index 0, so the list
     * needs at least one entry.
     */
    private List<Logistics> logisticsList;
    /**
     * Stays null until the first refreshView; later calls refill the same adapter.
     */
    private ArrayAdapter<Task> taskAdapter = null;

    /**
     * ste-out任务警告完，不选中仅显示已下架
     */
    private void onErrorDismissed(DialogInterface dialogInterface) {
        // Runs when the warning dialog is cancelled with back or an outside tap, so cancelling
        // also leaves the box unchecked.
        checkBoxs.setChecked(false);
    }

    /**
     * Confirming dialog 13 runs submit again with the current form values.
     */
    private void onItemSelected2(DialogInterface dialog, int which) {
        submit();
    }

    /**
     * Returns the form to its starting state after a page change: logistics goes back to the first
     * entry and the task spinner to position 0. The spinner listener ignores position 0, so this
     * reset does not start another submit.
     */
    private void resetForm() {
        presenter.onResume();
        mLogisticsNo.setText("");
        mPostCost.setText("");
        mRemarks.setText("");
        actvLogistics.setText(logisticsList.get(0).logistics_name);
        mTasks.setSelection(0);
    }


    private void onSubmitClick(View v) {
        submit();
    }

    /**
     * Every real change of the checkbox, including those made by the dialog handlers below, is
     * sent to the presenter as code 45 with the new state. setChecked with an unchanged value does
     * not call this listener.
     */
    private void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        presenter.onClick(45, checkBoxs.isChecked());
    }

    private void onWarningPositive(DialogInterface dialogInterface, int i) {
        checkBoxs.setChecked(true);
    }

    private void onWarningNegative(DialogInterface dialogInterface, int i) {
        checkBoxs.setChecked(false);
    }

    private void onSubmitNegative(DialogInterface dialog, int which) {
        checkBoxs.setChecked(false);
    }

    /**
     * Confirming dialog 34 sends code 34 with the task, the same call submit makes when no
     * confirmation is needed.
     */
    private void onModifyConfirm(Object obj, DialogInterface dialogInterface, int i) {
        presenter.onClick(34, obj);
    }

    /**
     * Clears the stored dialog reference once dialog 34 closes by any route.
     */
    private void onModifyDismiss(DialogInterface dialogInterface) {
        dialog = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_other_step_out_submit;
    }

    @Override
    public int getIndentity() {
        return 47;
    }

    @Override
    public void submit() {
        // offShelf is 1 when the checkbox is checked, otherwise 0.
        int offShelf = 0;
        if (checkBoxs.isChecked()) {
            offShelf = 1;
        }
        // The selected task can be null when the spinner has no items, and then the form fields
        // are submitted.
        Task task = (Task) mTasks.getSelectedItem();
        String logisticsName = String.valueOf(actvLogistics.getText());
        // 未匹配到名称时使用第一个物流
        Logistics logistics = StreamSupport.stream(logisticsList)
                .filter(logistics1 -> logistics1.logistics_name.equals(logisticsName)).findFirst().orElse(logisticsList.get(0));
        // A selected task with data takes precedence over the form fields.
        if (task != null && task.data != null) {
            // When the matched logistics entry already has a logistics_no, the user must confirm
            // through dialog 34 before code 34 is sent.
            if (!StringUtils.isEmpty(logistics.logistics_no)) {
                popDialog(34, task);
            } else {
                presenter.onClick(34, task);
            }
        } else {
            // Text fields are trimmed; the price is sent as the spinner position, the option as
            // whether the position radio is checked, and offShelf as 0 or 1.
            presenter.submit(logistics.logistics_id, mLogisticsNo.getText().toString().trim(),
                    mRemarks.getText().toString().trim(), mPostCost.getText().toString().trim(),
                    mPrice.getSelectedItemPosition(),
                    rbOptionPos.isChecked(), offShelf);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initialValue(Object... values) {
        // Expected order of values: [0] logistics list, [1] price labels as String[], [2] option
        // flag, [3] full-order flag, [4] reason list; a different order fails with
        // ClassCastException.
        logisticsList = (List<Logistics>) values[0];
        ArrayAdapter<Logistics> logisticsAdapter =
                new SearchableArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, logisticsList);

        actvLogistics.setAdapter(logisticsAdapter);
        mPrice.setAdapter(new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, (String[]) values[1]));
        boolean isOption = (boolean) values[2];
        // true checks the position radio, false checks the goods radio, and the other one is
        // always cleared.
        if (isOption) {
            rbOptionGoods.setChecked(false);
            rbOptionPos.setChecked(true);
        } else {
            rbOptionPos.setChecked(false);
            rbOptionGoods.setChecked(true);
        }

        // The listener is attached after the radio setup; changes made before this point do not
        // reach the presenter.
        checkBoxs.setOnCheckedChangeListener((compoundButton1, b) -> onCheckedChanged(compoundButton1, b));

        boolean isFullOrder = (boolean) values[3];
        // The checkbox is hidden unless the order is full, but submit still reads its checked
        // state.
        checkBoxs.setVisibility(isFullOrder ? View.VISIBLE : View.GONE);
        mSpStockoutReason.setAdapter(new ArrayAdapter<>(getSelf(), android.R.layout.simple_spinner_dropdown_item, (ArrayList<Object>) values[4]));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        FileLogger.logWithTag("alex", " select event code= " + event.barcode);
        // A scanned barcode overwrites the logistics number field.
        mLogisticsNo.setText(event.barcode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any suggestion dropdown left open on the logistics field when the screen returns.
        actvLogistics.dismissDropDown();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.step_other_stockout_f_title));
        presenter.init();
        mSubmit.setOnClickListener(v -> onSubmitClick(v));
        mRemarks.setText("");
        mLogisticsNo.setHint(getString(R.string.box_code_stockin_f_input_or_scan_barcode));
        mTasks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinners report their first selection, position 0, when laid out, and resetForm
                // selects 0 as well; ignoring position 0 means only a real task choice submits.
                if (position != 0) {
                    submit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpStockoutReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every reason selection, including the initial one, goes to the presenter as code
                // 6 with the selected item.
                presenter.onClick(6, mSpStockoutReason.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void popDialog(int what, Object msg) {
        switch (what) {
            // Off-shelf warning: OK checks the box, Cancel and a back/outside cancel uncheck it,
            // and each real change reaches the presenter through the checkbox listener.
            case 45:
                new AlertDialog
                        .Builder(getContext())
                        .setTitle(getString(R.string.p_warning))
                        .setMessage(getString(R.string.step_other_stockout_f_removed_from_the_shelf_prompt))
                        .setPositiveButton(
                                getString(R.string.p_ok),
                                (dialogInterface, i) -> onWarningPositive(dialogInterface, i))
                        .setNegativeButton(
                                getString(R.string.p_cancel),
                                (dialogInterface, i) -> onWarningNegative(dialogInterface, i))
                        .show()
                        .setOnCancelListener(dialogInterface -> onErrorDismissed(dialogInterface));
                break;
            // Kept in the dialog field until dismissed; it has no Cancel button, so closing it
            // without OK sends nothing.
            case 34:
                dialog = new AlertDialog
                        .Builder(getContext())
                        .setMessage(getString(R.string.box_code_stockin_f_logistics_and_other_info_no_be_modified))
                        .setPositiveButton(
                                getString(R.string.p_ok),
                                (dialog, which) -> onModifyConfirm(msg, dialog, which))
                        .setOnDismissListener(dialogInterface -> onModifyDismiss(dialogInterface))
                        .create();
                dialog.show();
                break;
            // msg is shown as text; OK runs submit again and Cancel unchecks the off-shelf box.
            case 13:
                new AlertDialog
                        .Builder(getContext())
                        .setTitle(getString(R.string.p_submit))
                        .setMessage(String.valueOf(msg))
                        .setPositiveButton(
                                getString(R.string.p_ok),
                                (dialog, which) -> onItemSelected2(dialog, which))
                        .setNegativeButton(
                                getString(R.string.p_cancel),
                                (dialog, which) -> onSubmitNegative(dialog, which))
                        .show();
                break;
            default:
                super.popDialog(what, msg);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refreshView(int what, Object msg) {
        // what is ignored and msg must be a List of Task; the first call creates the adapter and
        // later calls replace its items.
        if (taskAdapter == null) {
            taskAdapter = new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_spinner_dropdown_item, (List<Task>) msg);
            mTasks.setAdapter(taskAdapter);
        } else {
            taskAdapter.clear();
            taskAdapter.addAll((List<Task>) msg);
        }
    }

    @Override
    public void setError(int what, String msg) {
        // Any error is shown on the logistics number field, whatever its code.
        mLogisticsNo.setError(msg);
    }

    @Override
    public MVPFragmentView findPage(int what) {
        // Every code leads to OtherStepOutAddFragment, and the form is reset first.
        resetForm();
        return new OtherStepOutAddFragment();
    }
}
