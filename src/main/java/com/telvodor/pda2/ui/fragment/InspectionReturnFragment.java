/*
 * Collects the warehouse, provider and inspection number for an inspection return, plus optional
 * original and return numbers, and passes them to the presenter to start the return. The presenter
 * fills the page through initialValue (warehouse and provider lists), setText (the three number
 * fields) and popSelectInspection (candidate inspection numbers). Typed warehouse and provider
 * text is resolved back to list entries by exact name match on every button press. The inspection
 * button lists candidate orders for the chosen pair, and picking one reports its index back to the
 * presenter. getPage clears the number fields before handing over to the goods page.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IInspectionReturnPresenter;
import com.telvodor.pda2.library.view.IInspectionReturnView;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import app.util.text.StringUtils;

import java.util.List;

import java8.util.stream.StreamSupport;

/**
 * InputLayout: fragment_inspection_return
 * OpType: Identity 124
 * PendingArguments: warehouses providers
 * NextPage: InspectionReturnGoodsFragment {@link InspectionReturnGoodsFragment}
 * Presenter: com.telvodor.pda2.presenter.presenter.stockout.InspectionReturnPresenter
 */

public class InspectionReturnFragment extends BaseFragment2<IInspectionReturnPresenter> implements IInspectionReturnView {

    /**
     * Filled only by initialValue; both button handlers search these lists, so they must be set
     * before either button is pressed.
     */
    public List<Provider> providers;
    public List<Warehouse> warehouses;


    @BindView(R.id.actv_warehouse)
    MyAutoCompleteTextView actvWarehouse;
    @BindView(R.id.et_inspection_no)
    EditText etInspectionNo;
    @BindView(R.id.btn_inspection)
    Button btInspection;

    @BindView(R.id.actv_provider)
    MyAutoCompleteTextView actvProvider;

    @BindView(R.id.et_original_no)
    EditText etOriginalNo;
    @BindView(R.id.et_return_no)
    EditText etReturnNo;
    @BindView(R.id.bt_start)
    Button btStart;

    /**
     * 开始验退
     */
    private void submitInspectionReturn() {
        // Concatenation turns the Editable into a String, which the lambda below can capture.
        String warehouseStr = actvWarehouse.getText() + "";
        // Exact, case-sensitive match on name; if two warehouses share a name the first wins, and
        // text typed but not matching a name exactly resolves to null.
        Warehouse warehouse = StreamSupport.stream(warehouses)
                .filter(w -> w.name.equals(warehouseStr))
                .findFirst().orElse(null);
        if (warehouse == null) {
            toast(getString(R.string.warehouse_f_select_warehouse_please));
            return;
        }
        String providerStr = actvProvider.getText() + "";
        // Providers with an empty name are skipped, so an empty provider field can never match a
        // nameless entry.
        Provider provider = StreamSupport.stream(providers)
                .filter(p -> !StringUtils.isEmpty(p.provider_name) && p.provider_name.equals(providerStr))
                .findFirst().orElse(null);
        if (provider == null) {
            toast(getString(R.string.provider_f_select_provider_please));
            return;
        }
        String inspectionNo = etInspectionNo.getText() + "";
        String originalNo = etOriginalNo.getText() + "";
        String returnNo = etReturnNo.getText() + "";
        // Only the inspection number is required; the original and return numbers may be empty
        // strings.
        if (StringUtils.isEmpty(inspectionNo)) {
            toast(getString(R.string.inspection_stockin_f_scan_or_input_order_no));
            return;
        }

        presenter.startInspectionReturn(
                warehouse.warehouse_no,
                provider.provider_no,
                provider.provider_name,
                inspectionNo,
                originalNo,
                returnNo,
                warehouse.warehouse_id,
                provider.provider_id);

    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.inspection_return_f_title));
        presenter.init();
        btInspection.setOnClickListener(v -> queryInspectionList());
        btStart.setOnClickListener(v -> submitInspectionReturn());
    }

    @Override
    public void initialValue(Object... datas) {
        // Expects datas[0] to be the warehouse list and datas[1] the provider list; the casts are
        // unchecked, so a wrong order surfaces only when an element is used.
        warehouses = (List<Warehouse>) datas[0];
        providers = (List<Provider>) datas[1];

        SearchableArrayAdapter<Warehouse> warehousesAdapter = new SearchableArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_dropdown_item, warehouses);
        SearchableArrayAdapter<Provider> providerAdapter = new SearchableArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_dropdown_item, providers
        );

        actvWarehouse.setAdapter(warehousesAdapter);
        // Preselects the first warehouse, so the list must be non-empty; dismissDropDown follows
        // because setting text on an auto-complete field can open its suggestion list.
        actvWarehouse.setText(warehouses.get(0).name);
        actvWarehouse.dismissDropDown();
        // Picking another warehouse clears the inspection number so a number chosen for the
        // previous selection is not submitted with the new one.
        actvWarehouse.setOnItemClickListener((parent, view, position, id) -> {
            etInspectionNo.setText("");
        });

        actvProvider.setAdapter(providerAdapter);
        // Clicking opens the full provider list without having to type.
        actvProvider.setOnClickListener(v -> ((AutoCompleteTextView) v).showDropDown());
        // Touching the right-hand drawable clears the provider and the inspection number
        actvProvider.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of the compound drawables is the right-hand one; with a width of 400 and
                // a 48-wide drawable, a release at x of 352 or more counts as a tap on it.
                if (event.getX() >= actvProvider.getWidth() - actvProvider.getCompoundDrawables()[2].getBounds().width()) {
                    actvProvider.setText("");
                    etInspectionNo.setText("");
                    // Consuming the event stops the click listener from opening the dropdown after
                    // the clear.
                    return true;
                }
            }
            // Any other touch falls through to normal handling, including the click listener.
            return false;
        });
        actvProvider.setOnItemClickListener((parent, view, position, id) -> {
            etInspectionNo.setText("");
        });
        // Preselects the first provider; the provider list must be non-empty as well.
        actvProvider.setText(providers.get(0).provider_name);
        actvProvider.dismissDropDown();
    }

    public void queryInspectionList() {
        String warehouseStr = actvWarehouse.getText() + "";
        Warehouse warehouse = StreamSupport.stream(warehouses)
                .filter(w -> w.name.equals(warehouseStr))
                .findFirst().orElse(null);

        // Unlike submitting, querying also rejects a warehouse whose id is empty.
        if (warehouse == null || StringUtils.isEmpty(warehouse.warehouse_id)) {
            toast(getString(R.string.warehouse_f_select_warehouse_please));
            return;
        }

        String providerStr = actvProvider.getText() + "";
        Provider provider = StreamSupport.stream(providers)
                .filter(p -> !StringUtils.isEmpty(p.provider_name) && p.provider_name.equals(providerStr))
                .findFirst().orElse(null);
        if (provider == null) {
            toast(getString(R.string.provider_f_select_provider_please));
            return;
        }

        presenter.getInspectionList(warehouse.warehouse_id, provider.provider_id);
    }

    @Override
    public void popSelectInspection(List<String> inspectionNoList) {
        //弹出选择框
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.inspection_stockin_f_select_order))
                .setAdapter(new ArrayAdapter<String>(
                                getActivity(),
                                android.R.layout.simple_list_item_1,
                                inspectionNoList),
                        (dialog, which) -> presenter.onClick(2, which + ""))
                .setOnDismissListener(i -> alertDialog = null)
                .create();
        alertDialog.show();
    }

    @Override
    public MVPFragmentView getPage(int action) {
        // The number fields are cleared before the goods page is returned; warehouse and provider
        // keep their text.
        etReturnNo.setText("");
        etOriginalNo.setText("");
        etInspectionNo.setText("");

        return new InspectionReturnGoodsFragment();
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        super.onEvent(event);
        // Each field is checked on its own, so only the focused field receives the scanned
        // barcode.
        if (etInspectionNo.hasFocus()) {
            etInspectionNo.setText(event.barcode);
        }

        if (etOriginalNo.hasFocus()) {
            etOriginalNo.setText(event.barcode);
        }

        if (etReturnNo.hasFocus()) {
            etReturnNo.setText(event.barcode);
        }
    }

    @Override
    public int getIdentity() {
        return 124;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockout.InspectionReturnPresenter";
    }

    @Override
    public void setText(int labelId, String value) {
        // Label ids 1, 2 and 3 map to the inspection, original and return numbers; any other id is
        // ignored.
        switch (labelId) {
            case 1:
                etInspectionNo.setText(value);
                break;

            case 2:
                etOriginalNo.setText(value);
                break;

            case 3:
                etReturnNo.setText(value);
                break;

            default:
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inspection_return;
    }


}
