/*
 * Runs the first step of a box operation: source and target warehouse pickers, a task spinner,
 * batch checkboxes and three buttons that hand the form to the presenter. The warehouse list
 * arrives through initialValue and must be set before refreshView or a button press, because those
 * paths index into it and search it. Typed warehouse names are matched exactly against that list
 * to get the numbers and ids passed to presenter.submit. While the view exists, the fragment is
 * registered on the event bus so that scanned barcodes fill the focused text field.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;

import app.util.EventBus;

import java.util.List;

import java8.util.stream.StreamSupport;

public class BoxStepOneFragment extends BaseFragment {


    @BindView(R.id.actv_warehouse)
    MyAutoCompleteTextView actvWarehouse;
    @BindView(R.id.actv_warehouse_to)
    MyAutoCompleteTextView actvWarehouseTo;
    @BindView(R.id.sp_task)
    Spinner mTasks;
    @BindView(R.id.start)
    Button mStartBt;
    @BindView(R.id.pull_off_shelves)
    Button pull_off_shelves;
    @BindView(R.id.pull_on_shelves)
    Button pull_on_shelves;

    @BindView(R.id.batch_opt)
    TextView batchOpt;

    @BindView(R.id.batch_delete)
    CheckBox batchDelete;

    @BindView(R.id.cb_unbox)
    CheckBox cbUnbox;

    @BindView(R.id.batch_default)
    CheckBox batchDefault;

    @BindView(R.id.batch_panel)
    LinearLayout batchPanel;


    /**
     * Set by initialValue and used by the pickers' adapter, by refreshView's index lookups and by
     * the name matching in the submit paths.
     */
    private List<Warehouse> warehouses;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_step_one;
    }

    @Override
    public int getIndentity() {
        return 116;
    }

    @Override
    public BaseFragment findPage(int flag) {
        // Flag 1 opens the unbox second step, and any other value opens the box second step.
        if (flag == 1)
            return new UnBoxStepTwoFragment();
        else
            return new BoxStepTwoFragment();
    }

    @Override
    public void initialValue(Object... values) {
        // values holds, in order, the warehouse list, the index of the default source warehouse,
        // and the initial delete and default checkbox states. The target picker always starts at
        // the first warehouse.
        warehouses = (List<Warehouse>) values[0];
        SearchableArrayAdapter adapter = new SearchableArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, warehouses);
        actvWarehouse.setAdapter(adapter);
        actvWarehouse.setText(warehouses.get((int) values[1]).name);
        // Setting text on an auto-complete view can pop up its suggestion list, so the list is
        // closed straight after.
        actvWarehouse.dismissDropDown();
        actvWarehouseTo.setAdapter(adapter);
        actvWarehouseTo.setText(warehouses.get(0).name);
        actvWarehouseTo.dismissDropDown();
        batchDelete.setChecked((boolean) values[2]);
        batchDefault.setChecked((boolean) values[3]);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView ties scanner events to the view's
        // lifetime, so the widgets exist whenever onEvent runs.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onEvent(BarcodeEvent evt) {
        // The focused view is cast to EditText. A scan with no focused EditText is ignored.
        if (getActivity().getCurrentFocus() instanceof EditText)
            ((EditText) getActivity().getCurrentFocus()).setText(evt.barcode);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        setTitle(getString(R.string.box_step_f_title));

        mStartBt.setOnClickListener(v -> onStartClick(v));

        pull_off_shelves.setOnClickListener(v -> onPullOffShelvesClick(v));
        pull_on_shelves.setOnClickListener(v -> onPullOnShelvesClick(v));

        mTasks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection goes to the presenter under code 6, including the automatic
                // first one after an adapter is set.
                presenter.onClick(6, mTasks.getSelectedItem());
                // The unbox option only applies to the last task
                if (position == mTasks.getCount() - 1) {
                    cbUnbox.setVisibility(View.VISIBLE);
                } else
                    cbUnbox.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // The tag records whether the batch panel is hidden. Starting it at true makes the first
        // tap show the panel.
        batchOpt.setTag(true);
        batchOpt.setOnClickListener(v -> toggleBatchPanel(v));


        // Passes the unbox checkbox state as laid out, before the user can change it.
        presenter.initWithValue(cbUnbox.isChecked());

    }

    @Override
    public void refreshView(int flag, Object data) {
        switch (flag) {
            case 22:
                // Flag 22 fills the task spinner from the presenter's list.
                mTasks.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, (List) data));
                break;
            case 6:
                // With an Integer, flag 6 unlocks the form and hides the on-shelves button.
                // Otherwise data is an Object array holding an int array of source and target
                // warehouse indexes and a boolean array of the delete and default flags, which are
                // applied and then locked. For example, {{2, 0}, {true, false}} shows warehouses 2
                // and 0, checks delete, clears default and disables all four controls.
                if (data instanceof Integer) {
                    pull_on_shelves.setVisibility(View.GONE);
                    actvWarehouse.setEnabled(true);
                    actvWarehouseTo.setEnabled(true);
                    batchDelete.setEnabled(true);
                    batchDefault.setEnabled(true);
                } else {
                    Object values[] = (Object[]) data;
                    int warbes[] = (int[]) values[0];
                    pull_on_shelves.setVisibility(View.VISIBLE);

                    actvWarehouse.setText(warehouses.get(warbes[0]).name);
                    actvWarehouse.dismissDropDown();
                    actvWarehouse.setEnabled(false);

                    actvWarehouseTo.setText(warehouses.get(warbes[1]).name);
                    actvWarehouseTo.dismissDropDown();
                    actvWarehouseTo.setEnabled(false);

                    boolean delete_default[] = (boolean[]) values[1];

                    batchDelete.setChecked(delete_default[0]);
                    batchDefault.setChecked(delete_default[1]);

                    batchDelete.setEnabled(false);
                    batchDefault.setEnabled(false);

                }
                break;
        }
    }

    private void onStartClick(View view) {
        boolean[] delete_default = new boolean[]{batchDelete.isChecked(), batchDefault.isChecked()};
        String warehouseOut = String.valueOf(actvWarehouse.getText());
        String warehouseIn = String.valueOf(actvWarehouseTo.getText());

        // Names are compared exactly and the first match wins, so text that only partly matches a
        // warehouse name finds nothing.
        Warehouse warehouseNameOut = StreamSupport.stream(warehouses)
                .filter(warehouse -> warehouse.name.equals(warehouseOut))
                .findFirst()
                .orElse(null);
        Warehouse warehouseNameIn = StreamSupport.stream(warehouses)
                .filter(warehouse -> warehouse.name.equals(warehouseIn))
                .findFirst()
                .orElse(null);


        // A missing source is reported before a missing target, and nothing is submitted in either
        // case.
        if (warehouseNameOut == null) {
            toast(this.getString(R.string.transfer_f_select_out_warehouse_please));
            return;
        }

        if (warehouseNameIn == null) {
            toast(this.getString(R.string.transfer_f_select_to_warehouse_please));
            return;
        }


        // The fourth argument is false here. The shelf buttons pass their own value through
        // submitTransfer.
        presenter.submit(warehouseNameOut.warehouse_no, warehouseNameIn.warehouse_no, mTasks.getSelectedItem(), false, delete_default, cbUnbox.isChecked(),
                warehouseNameOut.warehouse_id, warehouseNameIn.warehouse_id);
    }

    private void onPullOffShelvesClick(View v) {
        submitTransfer(false);
    }

    private void onPullOnShelvesClick(View v) {
        submitTransfer(true);
    }

    /**
     * Same lookups and checks as the start button, but the source is resolved and checked before
     * the target text is read. The flag comes from the button: false for off-shelves and true for
     * on-shelves.
     */
    private void submitTransfer(boolean isWarehouseObject) {
        boolean delete_default[] = new boolean[]{batchDelete.isChecked(), batchDefault.isChecked()};

        String warehouseOut = String.valueOf(actvWarehouse.getText());
        Warehouse warehouseNameOut = StreamSupport.stream(warehouses)
                .filter(warehouse -> warehouse.name.equals(warehouseOut))
                .findFirst()
                .orElse(null);
        if (warehouseNameOut == null) {
            toast(this.getString(R.string.transfer_f_select_out_warehouse_please));
            return;
        }


        String warehouseIn = String.valueOf(actvWarehouseTo.getText());
        Warehouse warehouseNameIn = StreamSupport.stream(warehouses)
                .filter(warehouse -> warehouse.name.equals(warehouseIn))
                .findFirst()
                .orElse(null);

        if (warehouseNameIn == null) {
            toast(this.getString(R.string.transfer_f_select_to_warehouse_please));
            return;
        }
        presenter.submit(warehouseNameOut.warehouse_no, warehouseNameIn.warehouse_no, mTasks.getSelectedItem(), isWarehouseObject, delete_default, cbUnbox.isChecked(),
                warehouseNameOut.warehouse_id, warehouseNameIn.warehouse_id);
    }

    private void toggleBatchPanel(View v) {
        boolean panelHidden = !(Boolean) batchOpt.getTag();

        batchOpt.setTag(panelHidden);
        // A hidden panel shows the down arrow and a visible panel shows the up arrow.
        if (panelHidden) {
            batchPanel.setVisibility(View.GONE);
            batchOpt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_down_float), null);
        } else {
            batchPanel.setVisibility(View.VISIBLE);
            batchOpt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_up_float), null);
        }
    }
}
