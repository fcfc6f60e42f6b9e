/*
 * Collects the header of a purchase inspection and hands it to the presenter to start the
 * inspection. The header is a warehouse, a logistics company and a provider chosen from searchable
 * drop-downs, plus arrival number, logistics number, postage fee and remark. initViews asks the
 * presenter to init and wires the start button. initialValue receives the three lists, fills the
 * adapters and preselects the first entry of each. checkAndStartInspection searches those same
 * stored lists by the drop-down text, so it relies on initialValue having run first. Scanned
 * barcodes go into whichever number field has focus, and getPage clears the typed fields before
 * returning the goods page.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IPurchaseInspectionPresenter;
import com.telvodor.pda2.library.view.IPurchaseInspectionView;
import com.telvodor.pda2.ui.fragment.InspectionGoodsFragment;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import app.util.collect.ListUtils;

import java.util.List;

import java8.util.stream.StreamSupport;

public class PurchaseInspectionFragment extends BaseFragment2<IPurchaseInspectionPresenter> implements IPurchaseInspectionView {

    @BindView(R.id.actv_warehouse)
    MyAutoCompleteTextView actvWarehouse;
    @BindView(R.id.et_arrival_no)
    EditText etArrivalNo;
    @BindView(R.id.actv_logistics)
    MyAutoCompleteTextView actvLogistics;
    @BindView(R.id.et_logistic_no)
    EditText etLogisticsNo;
    @BindView(R.id.et_post_fee)
    EditText etPostFee;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.bt_start)
    Button btStart;
    @BindView(R.id.actv_provider)
    MyAutoCompleteTextView actvProvider;
    /**
     * Set by initialValue from its arguments and searched by exact name in
     * checkAndStartInspection.
     */
    public List<Warehouse> warehouses;
    public List<Logistics> logisticsList;
    public List<Provider> providers;

    @Override
    public int getIdentity() {
        return 110;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.PurchaseInspectionPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_purchase_inspection;
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        super.onEvent(event);
        // A scan fills whichever of the two number fields is focused; with neither focused, only
        // the superclass handling runs.
        if(etArrivalNo.hasFocus()){
            etArrivalNo.setText(event.barcode);
        }
        if (etLogisticsNo.hasFocus()) {
            etLogisticsNo.setText(event.barcode);
        }
    }

    @Override
    public void initViews(View self, Bundle savedInstanceState) {
        setTitle(getString(R.string.purchase_inspection_f_title));

        presenter.init();
        btStart.setOnClickListener(this::onStartClicked);
    }

    @Override
    public void initialValue(Object... parms) {
        // Expects parms in the order warehouses, logistics, providers; the casts are unchecked, so
        // element types are not verified here.
        warehouses = (List<Warehouse>) parms[0];
        logisticsList = (List<Logistics>) parms[1];
        providers = (List<Provider>) parms[2];
        SearchableArrayAdapter<Warehouse> warehouseAdapter = new SearchableArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, warehouses);
        SearchableArrayAdapter<Logistics> logisticsAdapter = new SearchableArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, logisticsList);
        final SearchableArrayAdapter<Provider> providerAdapter = new SearchableArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, providers);
        actvWarehouse.setAdapter(warehouseAdapter);
        // Preselecting the first entry makes the form valid by default, and an empty list leaves
        // the field blank; dismissDropDown closes the suggestion list that setting the text can
        // open.
        actvWarehouse.setText(ListUtils.isNotEmpty(warehouses) ? warehouses.get(0).name : "");
        actvWarehouse.dismissDropDown();

        actvProvider.setAdapter(providerAdapter);
        actvProvider.setText(ListUtils.isNotEmpty(providers) ? providers.get(0).provider_name : "");
        actvProvider.dismissDropDown();

        actvLogistics.setAdapter(logisticsAdapter);
        actvLogistics.setText(ListUtils.isNotEmpty(logisticsList) ? logisticsList.get(0).logistics_name : "");
        actvLogistics.dismissDropDown();
    }

    @Override
    public MVPFragmentView getPage(int stageIndex) {
        // Whatever stageIndex is, the number, fee and remark fields are cleared before the goods
        // page is returned, while the three drop-down choices stay for the next inspection.
        etArrivalNo.setText("");
        etLogisticsNo.setText("");
        etPostFee.setText("");
        etRemark.setText("");
        return new InspectionGoodsFragment();
    }

    private void onStartClicked(View view) {
        checkAndStartInspection();
    }

    public void checkAndStartInspection() {
        final String warehouseText = String.valueOf(actvWarehouse.getText());
        // Matching is by exact, case-sensitive name: with warehouses "Main" and "Annex", the text
        // "Annex" yields the Annex object, while "annex" yields null and the prompt.
        Warehouse warehouse = StreamSupport.stream(warehouses).filter(warehouse1 -> warehouse1.name.equals(warehouseText)).findFirst().orElse(null);
        if (warehouse == null) {
            toast(getString(R.string.warehouse_f_select_warehouse_please));
            return;
        }
        final String logisticsText = String.valueOf(actvLogistics.getText());
        // An unmatched name falls back to the first entry, or to no logistics when the list is
        // empty.
        Logistics logistics = StreamSupport.stream(logisticsList).filter(logistics1 -> logistics1.logistics_name.equals(logisticsText)).findFirst().orElseGet(() -> ListUtils.isNotEmpty(logisticsList) ? logisticsList.get(0) : null);
        final String providerText = String.valueOf(actvProvider.getText());
        // Providers with an empty name are skipped, so an empty field never matches and always
        // leads to the prompt.
        Provider provider = StreamSupport.stream(providers).filter(provider1 -> !TextUtils.isEmpty(provider1.provider_name) && provider1.provider_name.equals(providerText)).findFirst().orElse(null);
        if (provider == null) {
            toast(getString(R.string.provider_f_select_provider_please));
            return;
        }
        String inspectionNo = String.valueOf(etArrivalNo.getText());
        String logisticsNo = String.valueOf(etLogisticsNo.getText());
        String postFee = String.valueOf(etPostFee.getText());
        String remark = String.valueOf(etRemark.getText());
        // The logistics number is sent only when a logistics entry was resolved, else null; the
        // four typed fields are passed as they are, empty strings included, with no check here.
        presenter.startInspection(warehouse, logistics != null ? logistics.logistics_no : null, provider.provider_no, inspectionNo,
                logisticsNo, postFee, remark, provider.provider_id);
    }
}
