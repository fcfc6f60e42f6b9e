/*
 * Transfer form that collects a source and a destination warehouse, a logistics entry, a task and
 * two batch options, then hands them to the presenter when one of two buttons is pressed. The
 * presenter fills the form through initialValue with the warehouse and logistics lists, and
 * through refreshView with the task list or with a lock or unlock of the fields. The lists stored
 * by initialValue are shared with submitTransfer and refreshView, so it has to run before either
 * one. While the view exists the fragment also receives barcode events through the EventBus.
 */
package com.telvodor.pda2.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import app.util.EventBus;
import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

@SuppressLint("NonConstantResourceId")
public class StepOneFragment extends BaseFragment {
    /**
     * Never null after initialValue, which replaces a null list with an empty one; submitTransfer
     * looks entries up by name and refreshView by index.
     */
    private List<Warehouse> warehouses;

    /**
     * Unlike warehouses this is not replaced when null, and submitTransfer and refreshView both
     * read its first entry.
     */
    private List<Logistics> logisticsList;

    /**
     * Supplied by initialValue; while false the batch panel cannot be opened.
     */
    private boolean batchPanelAllowed = false;

    @BindView(R.id.actv_logistics)
    MyAutoCompleteTextView mTvLogistics;

    @BindView(R.id.actv_warehouse)
    MyAutoCompleteTextView mTvWarehouse;

    @BindView(R.id.actv_warehouse_to)
    MyAutoCompleteTextView mTvWarehouseTo;

    @BindView(R.id.sp_task)
    Spinner mSpTasks;

    @BindView(R.id.batch_opt)
    TextView mTvBatchOpt;

    @BindView(R.id.batch_delete)
    CheckBox mCbBatchDelete;

    @BindView(R.id.batch_default)
    CheckBox mCbBatchDefault;

    @BindView(R.id.batch_panel)
    LinearLayout mLlBatchPanel;

    @BindView(R.id.pull_off_shelves)
    Button mBtnPullOffShelves;

    @BindView(R.id.pull_on_shelves)
    Button mBtnPullOnShelves;

    @BindView(R.id.rb_transfer_option_goods)
    RadioButton mRbGoods;

    @BindView(R.id.rb_transfer_option_pos)
    RadioButton mRbPosition;


    /**
     * isLenhuo is false from the pull-off button and true from the pull-on button; everything else
     * is read from the current widgets.
     */
    private void submitTransfer(boolean isLenhuo) {
        // Order matters to the presenter: index 0 is the delete box and index 1 the default box.
        boolean[] batchJobs = new boolean[]{mCbBatchDelete.isChecked(), mCbBatchDefault.isChecked()};
        boolean isApplyGoods = mRbGoods.isChecked();
        String warehouseName = String.valueOf(mTvWarehouse.getText());
        // The typed text must equal a warehouse name exactly; the first match wins, and partial
        // text such as a prefix finds nothing.
        Warehouse warehouse = StreamSupport.stream(warehouses)
                .filter(warehouse1 -> warehouse1.name.equals(warehouseName))
                .findFirst().orElse(null);
        // With no match the user is told to choose a source warehouse and nothing is submitted;
        // the destination is checked the same way below.
        if (warehouse == null) {
            toast(getString(R.string.transfer_f_select_out_warehouse_please));
            return;
        }
        String toWarehouseName = String.valueOf(mTvWarehouseTo.getText());
        Warehouse toWarehouse = StreamSupport.stream(warehouses)
                .filter(warehouse1 -> warehouse1.name.equals(toWarehouseName))
                .findFirst().orElse(null);
        if (toWarehouse == null) {
            toast(getString(R.string.transfer_f_select_to_warehouse_please));
            return;
        }

        String logisName = mTvLogistics.getText().toString();
        Logistics currentLogistics = StreamSupport.stream(logisticsList).filter(logisticss -> logisticss.logistics_name.equals(logisName)).findFirst().orElse(null);
        // Text that matches no logistics name falls back to the first entry, so logisticsList must
        // hold at least one entry by the time a button is pressed.
        if (currentLogistics == null) {
            currentLogistics = logisticsList.get(0);
        }
        // The warehouse number and the warehouse object are passed as separate arguments for both
        // the source and the destination.
        presenter.submit(
                warehouse.warehouse_no
                , warehouse
                , toWarehouse.warehouse_no
                , toWarehouse
                , ""
                , mSpTasks.getSelectedItem()
                , isLenhuo
                , batchJobs
                , isApplyGoods
                , currentLogistics
        );
    }

    private void onPullOffClick(View view) {
        submitTransfer(false);
    }

    private void onPullOnClick(View view) {
        submitTransfer(true);
    }

    private void onBatchOptToggle(View view) {
        // The tag holds whether the panel is hidden and starts as true. Trace: the first click
        // flips it to false and shows the panel, the next flips it to true and hides it. When
        // batchPanelAllowed is false the tag still flips, but the panel is never shown.
        boolean panelHidden = !((Boolean) mTvBatchOpt.getTag());
        mTvBatchOpt.setTag(panelHidden);


        if (panelHidden) {
            mLlBatchPanel.setVisibility(View.GONE);
            mTvBatchOpt.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.mipmap.arrow_down_float, null), null);

        } else {
            if (batchPanelAllowed) {
                mLlBatchPanel.setVisibility(View.VISIBLE);
                mTvBatchOpt.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.mipmap.arrow_up_float, null), null);
            }
        }
    }

    @Override
    public int getIndentity() {
        // Same value as the refreshView code that locks or unlocks the fields and the code sent to
        // presenter.onClick when a task is picked.
        return 0x06;
    }

    @Override
    public BaseFragment findPage(int page) {
        // Returns a new StepTwoFragment whatever page is asked for.
        return new StepTwoFragment();
    }

    @Override
    public void initialValue(Object... values) {
        // Expected values: [0] warehouse list, [1] int index of the default source warehouse, [2]
        // and [3] the two batch flags, [5] logistics list, [6] whether the batch panel may open;
        // [4] is not read.
        warehouses = (List<Warehouse>) values[0];
        if (warehouses == null) {
            warehouses = new ArrayList<>();
        }

        SearchableArrayAdapter<Warehouse> warehouseAdapter = new SearchableArrayAdapter<>(
                getContext()
                , android.R.layout.simple_spinner_dropdown_item
                , warehouses
        );
        mTvWarehouse.setAdapter(warehouseAdapter);
        if (ListUtils.isNotEmpty(warehouses)) {
            // The index is read only when the list is not empty, and it has to be a valid position
            // in it.
            int index = (int) values[1];
            mTvWarehouse.setText(warehouses.get(index).name);
        }
        // Setting text on an auto-complete field can start filtering and open its drop-down, so it
        // is closed straight away.
        mTvWarehouse.dismissDropDown();
        // Both fields share one adapter over the same list; the destination always starts on the
        // first warehouse.
        mTvWarehouseTo.setAdapter(warehouseAdapter);
        if (ListUtils.isNotEmpty(warehouses)) {
            mTvWarehouseTo.setText(warehouses.get(0).name);
        }
        mTvWarehouseTo.dismissDropDown();

        boolean batchDelete = (boolean) values[2];
        boolean batchDefault = (boolean) values[3];
        mCbBatchDelete.setChecked(batchDelete);
        mCbBatchDefault.setChecked(batchDefault);

        logisticsList = (List<Logistics>) values[5];
        SearchableArrayAdapter<Logistics> logisticsAdapter = new SearchableArrayAdapter<>(
                getContext()
                , android.R.layout.simple_spinner_dropdown_item
                , logisticsList
        );
        mTvLogistics.setAdapter(logisticsAdapter);
        if (ListUtils.isNotEmpty(logisticsList)) {
            mTvLogistics.setText(logisticsList.get(0).logistics_name);
        }

        batchPanelAllowed = (boolean) values[6];
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_step_one;
    }


    @Override
    public void refreshView(int code, Object value) {
        switch (code) {
            // The value is the task list, which replaces the spinner's adapter.
            case 0x16:
                List<String> tasks = (List<String>) value;
                ArrayAdapter<String> adapter = new ArrayAdapter<>(
                        getContext()
                        , android.R.layout.simple_spinner_dropdown_item
                        , tasks
                );
                mSpTasks.setAdapter(adapter);
                break;

            case 0x06:
                // An Integer value only unlocks the fields; its number is not read. The pull-on
                // button is hidden and logistics goes back to the first entry.
                if (value instanceof Integer) {
                    mBtnPullOnShelves.setVisibility(View.GONE);
                    mTvWarehouse.setEnabled(true);
                    mTvWarehouseTo.setEnabled(true);
                    mTvLogistics.setEnabled(true);
                    mTvLogistics.setText(logisticsList.get(0).logistics_name);

                    mCbBatchDelete.setEnabled(true);
                    mCbBatchDefault.setEnabled(true);
                } else {
                    // Any other value must be an Object[] {int[] {source, destination, logistics
                    // index}, boolean[] {delete, default}}. For example {{2, 0, 1}, {true, false}}
                    // shows warehouse 2 to warehouse 0 with logistics entry 1, ticks delete only,
                    // and locks all of them.
                    Object[] sel = (Object[]) value;
                    int[] whs = (int[]) sel[0];
                    boolean[] cbs = (boolean[]) sel[1];

                    // Pull-on is offered only in this locked state.
                    mBtnPullOnShelves.setVisibility(View.VISIBLE);
                    //仓库、物流
                    mTvWarehouse.setText(warehouses.get(whs[0]).name);
                    mTvWarehouse.dismissDropDown();

                    mTvWarehouse.setEnabled(false);

                    mTvWarehouseTo.setText(warehouses.get(whs[1]).name);
                    mTvWarehouseTo.dismissDropDown();

                    mTvWarehouseTo.setEnabled(false);

                    mTvLogistics.setText(logisticsList.get(whs[2]).logistics_name);
                    mTvLogistics.dismissDropDown();

                    mTvLogistics.setEnabled(false);

                    mCbBatchDelete.setChecked(cbs[0]);
                    mCbBatchDefault.setChecked(cbs[1]);

                    mCbBatchDelete.setEnabled(false);
                    mCbBatchDefault.setEnabled(false);
                }

                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here and unregistered in onDestroyView, so barcode events arrive only while
        // the view exists.
        EventBus.getInstance().register(this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.step_transfer_f_title));

        mBtnPullOffShelves.setOnClickListener(this::onPullOffClick);
        mBtnPullOnShelves.setOnClickListener(this::onPullOnClick);
        mSpTasks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every selection sends the selected task to the presenter under code 0x06.
                presenter.onClick(0x06, mSpTasks.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The panel starts hidden, which matches the first branch of onBatchOptToggle.
        mTvBatchOpt.setTag(true);
        mTvBatchOpt.setOnClickListener(this::onBatchOptToggle);

        // The goods option is selected by default, so submitTransfer sends isApplyGoods as true
        // unless the user picks the position option.
        mRbGoods.setChecked(true);

        // Called last, after all listeners are attached, so any data the presenter pushes back
        // finds the views ready.
        presenter.init();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // The scanned barcode replaces the text of the focused edit field. When no edit field
        // holds focus the event is dropped.
        if(getActivity().getCurrentFocus() instanceof EditText){
            ((EditText) getActivity().getCurrentFocus()).setText(event.barcode);
        }
    }
}
