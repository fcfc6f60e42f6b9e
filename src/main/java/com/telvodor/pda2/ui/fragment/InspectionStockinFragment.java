/*
 * Entry page for an inspection stock-in: the user picks a warehouse and a provider, finds or types
 * an inspection number, fills logistics company, logistics number, postage and remark, chooses pos
 * or goods scan mode, and starts. The presenter supplies the lists, the scan flag and the initial
 * warehouse index through initialValue, and can fill the form from a found bill through
 * showInspectionBillMessage. enableView switches between two groups: warehouse and provider
 * editable, or the logistics fields editable. Emptying the inspection number always returns to the
 * first group and wipes the logistics fields. getPage clears the form before handing over to the
 * goods page.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IInspectionStockinPresenter;
import com.telvodor.pda2.library.view.IInspectionStockinView;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import app.util.text.StringUtils;

import java.util.List;

import java8.util.stream.StreamSupport;

/**
 * InputLayout：fragment_inspection_stockin
 * OpType：Identity 122
 * NextPage：InspectionStockinGoodsFragment {@link InspectionStockinGoodsFragment}
 * Presenter：com.telvodor.pda2.presenter.presenter.stockin.InspectionStockinPresenter
 */

public class InspectionStockinFragment extends BaseFragment2<IInspectionStockinPresenter> implements IInspectionStockinView {
    /**
     * Filled by initialValue; warehouse and provider text is resolved against these by name, and
     * bill data by id.
     */
    public List<Warehouse> warehouses;
    public List<Logistics> logistics;
    public List<Provider> providers;

    /**
     * Both flags follow the pos radio button, but only posScanChecked is read when submitting.
     */
    private boolean posScanEnabled;
    private boolean posScanChecked;

    @BindView(R.id.actv_warehouse)
    MyAutoCompleteTextView mActvWarehouse;
    @BindView(R.id.et_inspection_no)
    EditText mEtInspectionNo;
    @BindView(R.id.actv_logistics)
    MyAutoCompleteTextView mActvLogistics;
    @BindView(R.id.et_logistics_no)
    EditText mEtLogisticsNo;
    // 来源单位
    @BindView(R.id.actv_provider)
    AutoCompleteTextView mActvProvider;
    @BindView(R.id.et_post_fee)
    EditText mEtPostFee;
    @BindView(R.id.et_remark)
    EditText mEtRemark;
    // 扫描模式 pos vs goods
    @BindView(R.id.rb_scan_pos)
    RadioButton mRbScanPos;
    @BindView(R.id.rb_scan_goods)
    RadioButton mRbScanGoods;
    @BindView(R.id.btn_inspection)
    Button mBtnInspection;
    @BindView(R.id.btn_start)
    Button mBtnStart;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.inspection_stockin_f_title));
        presenter.init();
        mBtnInspection.setOnClickListener(v -> queryInspectionList());
        mBtnStart.setOnClickListener(v -> submitInspectionStockin());
        // Only the pos button is observed; its checked state sets both flags.
        mRbScanPos.setOnCheckedChangeListener((buttonView, isChecked) -> {
            posScanEnabled = isChecked;
            posScanChecked = isChecked;
        });
        mEtInspectionNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty number locks the logistics fields and unlocks warehouse and provider;
                // non-empty text does not enable them, which is left to enableView(true) callers.
                if (s.length() == 0)
                    enableView(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The page starts with the logistics fields locked and empty.
        enableView(false);
    }

    @Override
    public void setText(int labelId, String value) {
        // labelId is ignored; any id writes the inspection number.
        mEtInspectionNo.setText(value);
    }

    @Override
    public void enableView(boolean isEnable) {
        // The two groups are inverse: true locks warehouse and provider and unlocks the logistics
        // fields, false does the opposite.
        mActvWarehouse.setEnabled(!isEnable);
        mActvProvider.setEnabled(!isEnable);
        mActvLogistics.setEnabled(isEnable);
        mEtPostFee.setEnabled(isEnable);
        mEtLogisticsNo.setEnabled(isEnable);
        mEtRemark.setEnabled(isEnable);
        // Disabling also wipes the logistics fields, so nothing stale survives a change of
        // inspection number.
        if (!isEnable) {
            mActvLogistics.setText("");
            mEtPostFee.setText("");
            mEtLogisticsNo.setText("");
            mEtRemark.setText("");
        }
    }

    @Override
    public void initialValue(Object... datas) {
        // Expects datas in the order warehouses, logistics, providers, a Boolean scan flag and an
        // Integer warehouse index; a null flag or index fails when unboxed.
        warehouses = (List<Warehouse>) datas[0];
        logistics = (List<Logistics>) datas[1];
        providers = (List<Provider>) datas[2];
        posScanEnabled = (Boolean) datas[3];
        int warehousePos = (int) datas[4];
        posScanChecked = posScanEnabled;

        SearchableArrayAdapter<Warehouse> warehousesAdapter = new SearchableArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_dropdown_item, warehouses);
        SearchableArrayAdapter<Logistics> logisticsAdapter = new SearchableArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_dropdown_item, logistics);
        SearchableArrayAdapter<Provider> providerAdapter = new SearchableArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_dropdown_item, providers
        );

        mActvWarehouse.setAdapter(warehousesAdapter);
        // warehousePos must be a valid index into warehouses.
        mActvWarehouse.setText(warehouses.get(warehousePos).name);
        mActvWarehouse.dismissDropDown();
        mActvLogistics.setAdapter(logisticsAdapter);
        // The logistics list must be non-empty because its first entry is shown by default.
        mActvLogistics.setText(logistics.get(0).logistics_name);
        mActvLogistics.dismissDropDown();
        mRbScanPos.setChecked(posScanChecked);
        mRbScanGoods.setChecked(!posScanChecked);

        // Unlike the warehouse and logistics fields, the provider starts empty until picked or
        // filled from a bill.
        mActvProvider.setAdapter(providerAdapter);
        mActvProvider.dismissDropDown();
    }

    @Override
    public void popSelectInspection(List<String> inspectionNoList) {
        //弹出选择框
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.inspection_stockin_f_select_order))
                .setAdapter(new ArrayAdapter<>(
                                getActivity(),
                                android.R.layout.simple_list_item_1,
                                inspectionNoList),
                        (dialog, which) -> presenter.onClick(2, which + ""))
                .setOnDismissListener(i -> alertDialog = null)
                .create();
        alertDialog.show();
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        super.onEvent(event);
        // Only the focused field, inspection number or logistics number, takes the scanned
        // barcode.
        if (mEtInspectionNo.hasFocus()) {
            mEtInspectionNo.setText(event.barcode);
        }

        if (mEtLogisticsNo.hasFocus()) {
            mEtLogisticsNo.setText(event.barcode);
        }
    }

    @Override
    public void showInspectionBillMessage(String warehouseId, String providerId, String logisticsId, String logisticsNo, String postFee) {
        // Bill data is matched by id, not by name; logistics_id goes through String.valueOf so a
        // numeric id can match the string argument.
        Warehouse warehouse = StreamSupport.stream(warehouses)
                .filter(w -> w.warehouse_id.equals(warehouseId))
                .findFirst().orElse(null);
        Provider provider = StreamSupport.stream(providers)
                .filter(p -> p.provider_id.equals(providerId))
                .findFirst().orElse(null);
        Logistics logistics1 = StreamSupport.stream(logistics)
                .filter(l -> String.valueOf(l.logistics_id).equals(logisticsId))
                .findFirst().orElse(null);

        // Only a missing provider aborts, and it does so before any field changes; an unknown
        // warehouse or logistics company just leaves that field blank.
        if (provider == null) {
            toast(getString(R.string.inspection_stockin_f_supplier_not_available));
            return;
        }

        mEtLogisticsNo.setText(logisticsNo);
        mEtPostFee.setText(postFee);

        mActvLogistics.setText(logistics1 == null ? "" : logistics1.logistics_name);
        mActvLogistics.dismissDropDown();

        mActvProvider.setText(provider.provider_name);
        mActvProvider.dismissDropDown();

        mActvWarehouse.setText(warehouse == null ? "" : warehouse.name);
        mActvWarehouse.dismissDropDown();
    }

    @Override
    public MVPFragmentView getPage(int action) {
        // Clearing the inspection number also triggers the text watcher, which locks and wipes the
        // logistics group; warehouse and provider keep their text.
        mEtInspectionNo.setText("");
        mEtLogisticsNo.setText("");
        mEtPostFee.setText("");
        mEtRemark.setText("");
        return new InspectionStockinGoodsFragment();
    }


    public void queryInspectionList() {
        String warehouseStr = mActvWarehouse.getText() + "";
        Warehouse warehouse = StreamSupport.stream(warehouses)
                .filter(w -> w.name.equals(warehouseStr))
                .findFirst().orElse(null);

        // The warehouse check is waived when an inspection number is typed: with no warehouse and
        // number A1 the query still runs with an empty warehouse id.
        if (warehouse == null || StringUtils.isEmpty(warehouse.warehouse_id)) {
            // 只要warehouse为空, or warehouse_id 为空
            // && 入库单号不为空
            // 都可以
            if (StringUtils.isEmpty(mEtInspectionNo.getText())) {
                toast(getString(R.string.warehouse_f_select_warehouse_please));
                return;
            }
        }

        String providerStr = mActvProvider.getText() + "";
        Provider provider = StreamSupport.stream(providers)
                .filter(p -> !StringUtils.isEmpty(p.provider_name) && p.provider_name.equals(providerStr))
                .findFirst().orElse(null);


        // An unmatched warehouse or provider is sent as an empty string, so the inspection number
        // alone can drive the query.
        presenter.getInspectionList(warehouse == null ? "" : warehouse.warehouse_id,
                provider == null ? "" : provider.provider_id,
                mEtInspectionNo.getText() + "");
    }

    public void submitInspectionStockin() {
        String providerStr = mActvProvider.getText() + "";
        Provider provider = StreamSupport.stream(providers)
                .filter(p -> !StringUtils.isEmpty(p.provider_name) && p.provider_name.equals(providerStr))
                .findFirst().orElse(null);
        // Validation runs provider, warehouse, inspection number, then lengths; the first failure
        // shows its message and stops.
        if (provider == null) {
            toast3(getString(R.string.inspection_stockin_f_select_the_correct_supplier_name), Toast.LENGTH_LONG);
            return;
        }

        String warehouseStr = mActvWarehouse.getText() + "";
        Warehouse warehouse = StreamSupport.stream(warehouses)
                .filter(w -> w.name.equals(warehouseStr))
                .findFirst().orElse(null);
        if (warehouse == null) {
            toast(getString(R.string.warehouse_f_select_stock_in_warehouse_please));
            return;
        }

        String logisticsStr = mActvLogistics.getText() + "";
        // Text that matches no logistics name, including an empty field, falls back to the first
        // logistics entry.
        Logistics logistic = StreamSupport.stream(logistics)
                .filter(l -> l.logistics_name.equals(logisticsStr))
                .findFirst().orElse(logistics.get(0));

        String inspectionNo = mEtInspectionNo.getText() + "";
        String logisticsNo = mEtLogisticsNo.getText() + "";
        String shipFee = mEtPostFee.getText() + "";
        String remark = mEtRemark.getText() + "";
        // The scan mode is taken from the radio button's last checked state.
        boolean isPosEnable = posScanChecked;


        if (StringUtils.isEmpty(inspectionNo)) {
            toast(getString(R.string.inspection_stockin_f_scan_or_input_order_no));
            return;
        }

        // 检验物流单号
        if (StringUtils.isNotEmpty(logisticsNo) && logisticsNo.length() > 40) {
            toast(getString(R.string.perform_register_f_logistic_no_too_long));
            return;
        }

        // 检验备注
        if (StringUtils.isNotEmpty(remark) && remark.length() > 40) {
            toast(getString(R.string.perform_register_f_remark_too_long));
            return;
        }

        // Postage is passed through unchecked, exactly as typed.
        presenter.startInspectionStockin(
                warehouse.warehouse_no,
                logistic.logistics_no,
                provider.provider_no,
                provider.provider_name,
                inspectionNo,
                logisticsNo,
                shipFee,
                remark,
                isPosEnable,
                warehouse.warehouse_id,
                provider.provider_id);
    }

    @Override
    public int getIdentity() {
        return 122;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockin.InspectionStockinPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inspection_stockin;
    }
}
