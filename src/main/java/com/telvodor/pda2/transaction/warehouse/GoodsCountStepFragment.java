/*
 * Shows the setup step of a goods count. The presenter fills two spinners and a warehouse
 * autocomplete through initializationSpinner. The start button turns the chosen count number,
 * count type, typed warehouse and remark into one presenter.submit call. The typed warehouse text
 * is matched against the list kept by initializationSpinner, so that call must have run before a
 * submit can find a warehouse.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IGoodsCountStepPresenter;
import com.telvodor.pda2.library.view.IGoodsCountStepView;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import java.util.List;

import java8.util.stream.StreamSupport;

public class GoodsCountStepFragment extends BaseFragment2<IGoodsCountStepPresenter> implements IGoodsCountStepView
{
    /**
     * Warehouse list last passed to initializationSpinner; submitWithWarehouse searches it by name
     * and takes the match's index from it.
     */
    private List<Warehouse> warehouses;
    @BindView(R.id.count_sheep_no)
    Spinner countSheepNo;
    @BindView(R.id.count_sheep_type)
    Spinner countSheepType;
    @BindView(R.id.actv_warehouse)
    MyAutoCompleteTextView actvWarehouse;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.start)
    Button startButton;

    /**
     * Takes the first warehouse whose name exactly equals the autocomplete text, case included;
     * for example, text "B2" against names [A1, B2] gives index 1. Text that matches no name,
     * including empty or partial text, only shows a toast and submits nothing.
     */
    private void submitWithWarehouse(View v) {
        String warehouseName = String.valueOf(actvWarehouse.getText());
        Warehouse warehouse = StreamSupport.stream(warehouses).filter(wh ->
                wh.name.equals(warehouseName)).findFirst().orElse(null);

        if (warehouse != null) {
            presenter.submit(countSheepNo.getSelectedItemPosition(), warehouses.indexOf(warehouse),
                    countSheepType.getSelectedItemPosition(),
                    etRemark.getText().toString(), warehouse);
        } else {
            toast(getString(R.string.goods_count_step_f_select_warehouse));
        }
    }

    @Override
    public void initializationSpinner(List<Task> mCountNo, List<Warehouse> warehouses, List<String> mTypeList, Warehouse curWarehouse) {
        this.warehouses = warehouses;
        countSheepNo.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mCountNo));
        countSheepType.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mTypeList));
        actvWarehouse.setAdapter(new SearchableArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, warehouses));

        // Sends each count-number selection to the presenter as its position, before any submit.
        countSheepNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.onSpinnerItemClick(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Preselects the list entry whose warehouse_no equals the current warehouse's. When none
        // matches, the current warehouse itself is used, so its name still shows even if it is not
        // in the list.
        Warehouse warehouse[] = new Warehouse[1];
        warehouse[0] = StreamSupport.stream(warehouses).filter(wh ->
                wh.warehouse_no.equals(curWarehouse.warehouse_no)).findFirst().orElse(curWarehouse);
        actvWarehouse.setText(warehouse[0].name);

        // Setting the text runs the autocomplete filter, which can open the suggestion list; this
        // closes it so the preset value appears without a drop-down.
        actvWarehouse.dismissDropDown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initViews also calls init, so on first display init can run twice.
        presenter.init();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.goods_count_step_f_title));
        startButton.setOnClickListener(this::submitWithWarehouse);
        presenter.init();
    }

    @Override
    public MVPFragmentView getPage(final int position) {
        // Clears the remark whenever a page is requested, so the remark is empty when this screen
        // shows again.
        etRemark.setText("");
        switch (position) {
            case 0:
                return new GoodsCountStepSubmitFragment();
            default:
                return super.getPage(position);
        }
    }

    @Override
    public int getIdentity() {
        // Fixed identity value; the other screens here return 62, 25 and 12.
        return 61;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goodcountstep;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.GoodsCountStepPresenter";
    }
}
