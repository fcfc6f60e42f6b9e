/*
 * Collects the header of a purchase-return stock-out (supplier, logistics company, flag, contact,
 * fees, remarks and tracking number) and passes it to the presenter as a PurchaseResponse.
 * initView and refreshFlag are the view callbacks that fill the supplier, logistics and flag
 * choices. submitReturnOrder reads those lists back to turn the typed names into entries. Barcode
 * events fill the tracking number only between onStart and onStop, while the fragment is
 * registered on the EventBus. resetView puts the form back to the first entry of each list, and
 * getPage maps positions 1 and 2 to the following pages.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Flag;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.PurchaseResponse;
import com.telvodor.pda2.library.presenter.IReturnGoodsStockOutPresenter;
import com.telvodor.pda2.library.view.IReturnGoodsStockOutView;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import app.util.EventBus;
import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

/**
 * 采购退货出库 f1：选择供应商/采购退单
 */
public class ReturnGoodsStockout1 extends BaseFragment2<IReturnGoodsStockOutPresenter> implements IReturnGoodsStockOutView {

    @BindView(R.id.sp_scan_type)
    Spinner mSpScanType;
    @BindView(R.id.flag)
    Spinner mFlag;
    @BindView(R.id.actv_logistics)
    MyAutoCompleteTextView actvLogistics;
    @BindView(R.id.logistics_no)
    EditText mLogisticsNo;
    @BindView(R.id.contact)
    EditText mContact;
    @BindView(R.id.mobile)
    EditText mMobile;
    @BindView(R.id.address)
    EditText mAddress;
    @BindView(R.id.post_fee)
    EditText mPostFee;
    @BindView(R.id.other_fee)
    EditText mOtherFee;
    @BindView(R.id.remarks)
    EditText mRemarks;
    @BindView(R.id.submit)
    Button mSubmitBt;
    @BindView(R.id.show_more)
    CheckBox mShowMore;
    @BindView(R.id.other_info)
    View mOtherMOreView;
    @BindView(R.id.actv_provider)
    MyAutoCompleteTextView actvProvider;
    @BindView(R.id.btn_draft_box)
    Button mBtnDraftBox;

    /**
     * Null until initView assigns it, so submitReturnOrder and resetView check it before use.
     */
    private List<Logistics> logisticsList;
    /**
     * Replaced by the list passed to initView. The empty list set in initViews makes a submit
     * before then return at once.
     */
    private List<Provider> providers;
    /**
     * Labels for mSpScanType. The chosen position is stored under the preference key a17 as "0" or
     * "1".
     */
    private String[] scanTypes = {"条码", "明细码"};

    @Override
    public int getIdentity() {
        return 42;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_returngoods_stockout1;
    }

    @Override
    public String getPresenterKey() {
        // The presenter is named by its class name as a string, not by a type reference.
        return "com.telvodor.pda2.presenter.presenter.stockout.ReturnGoodsStockOutPresenter";
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.return_purchase_stockout_f_title));

        mShowMore.setOnCheckedChangeListener((buttonView, isChecked) -> toggleOtherInfo(buttonView, isChecked));
        mSubmitBt.setOnClickListener(v -> onSubmitClicked(v));
        mBtnDraftBox.setOnClickListener(v -> onDraftBoxClicked(v));

        // Assigned before presenter.init, so if init calls initView straight away the list passed
        // there replaces this empty one instead of being overwritten by it.
        providers = new ArrayList<>();
        presenter.init();
    }

    private void toggleOtherInfo(CompoundButton buttonView, boolean isChecked) {
        mOtherMOreView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    private void onSubmitClicked(View v) {
        submitReturnOrder();
    }

    private void onDraftBoxClicked(View v) {
        presenter.getPurchaseReturnStockOutOrder();
    }

    private void submitReturnOrder() {
        // Both lists must be non-empty because the lookups below fall back to element 0. Otherwise
        // the click is ignored with no message.
        if (!ListUtils.isNotEmpty(providers) || !ListUtils.isNotEmpty(logisticsList)) {
            return;
        }
        // 供应商
        String pName = String.valueOf(actvProvider.getText());
        // The typed text must equal provider_name exactly, and entries with an empty name are
        // skipped. Text that matches nothing, such as a partial name, silently picks the first
        // provider.
        Provider p = StreamSupport.stream(providers).filter(provider -> !TextUtils.isEmpty(provider.provider_name) &&
                provider.provider_name.equals(pName)).findFirst().orElse(providers.get(0));

        // 物流
        String logisticsName = String.valueOf(actvLogistics.getText());
        // Same rule as the provider: an exact name match, otherwise the first logistics entry.
        Logistics logistics = StreamSupport.stream(logisticsList).filter(logistics1 -> !TextUtils.isEmpty(logistics1.logistics_name) &&
                logistics1.logistics_name.equals(logisticsName)).findFirst().orElse(logisticsList.get(0));

        // Checked after the lookups but before the request is built. With no flags loaded nothing
        // is sent and a toast asks for a selection.
        if (mFlag.getSelectedItem() == null) {
            toast(getString(R.string.return_goods_stockin_f_select_remark_name));
            return;
        }

        PurchaseResponse response = new PurchaseResponse();
        // The spinner holds the Flag objects given to refreshFlag, so this cast matches what was
        // loaded.
        response.flag_id = ((Flag) mFlag.getSelectedItem()).flag_id;
        response.provider_no = p.provider_no;
        response.provider = p;
        // The company's logistics_no goes into logistics_code. The scanned or typed tracking
        // number goes into logistics_no below.
        response.logistics_code = logistics.logistics_no;
        response.contact = mContact.getText().toString();
        response.telno = mMobile.getText().toString();
        response.address = mAddress.getText().toString();
        // Fees are passed on as raw text and are not checked as numbers here.
        response.post_fee = mPostFee.getText().toString();
        response.other_fee = mOtherFee.getText().toString();
        response.remark = mRemarks.getText().toString();
        response.logistics_no = String.valueOf(mLogisticsNo.getText());
        // The positions come from indexOf on the same lists the entries were taken from; for
        // example, choosing the second provider gives 1.
        presenter.submit(response, providers.indexOf(p), logisticsList.indexOf(logistics));
    }

    /**
     * providerPosition and logisticsPosition index the initial selection in each list. dismissDropDown follows
     * each setText so setting the text from code does not leave the suggestion popup open.
     */
    @Override
    public void initView(List<Provider> providerList, int providerPosition, List<Logistics> logisticsList, int logisticsPosition) {
        // 供应商
        this.providers = providerList;
        actvProvider.setAdapter(new SearchableArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, providerList));
        // providerPosition and logisticsPosition must be valid indexes into their lists, because
        // get throws otherwise.
        actvProvider.setText(providerList.get(providerPosition).provider_name);
        actvProvider.dismissDropDown();

        // 物流
        this.logisticsList = logisticsList;
        actvLogistics.setAdapter(new SearchableArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, logisticsList));
        actvLogistics.setText(this.logisticsList.get(logisticsPosition).logistics_name);
        actvLogistics.dismissDropDown();

        mSpScanType.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, scanTypes));
        // Restores the last scan type. A stored "1" selects the second entry, and any other stored
        // value or no value selects the first.
        String savedScanType = prefStore.getObjectOr("a17", "0");
        if (savedScanType.equals("1")) {
            mSpScanType.setSelection(1);
        } else {
            mSpScanType.setSelection(0);
        }
        // Each choice is saved at once, so the next initView restores it.
        mSpScanType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    prefStore.putObject("a17", "0");
                } else if (position == 1) {
                    prefStore.putObject("a17", "1");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    @Override
    public void onEvent(BarcodeEvent barcodeEvent) {
        // Any scanned barcode replaces the tracking number text, overwriting whatever was typed.
        mLogisticsNo.setText(barcodeEvent.barcode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so a stopped fragment receives no barcode events.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void refreshFlag(ArrayList<Flag> flags) {
        // Makes the first flag the default. With an empty list nothing is selected, and submit
        // stops at the flag check.
        mFlag.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, flags));
        mFlag.setSelection(0);
    }

    @Override
    public void resetView() {
        mContact.setText("");
        mMobile.setText("");
        mAddress.setText("");
        mOtherFee.setText("");
        mPostFee.setText("");
        mRemarks.setText("");
        mLogisticsNo.setText("");
        mFlag.setSelection(0);
        // Only the shown text goes back to the first entries; the lists themselves are kept.
        if (ListUtils.isNotEmpty(logisticsList)) {
            actvLogistics.setText(logisticsList.get(0).logistics_name);
            actvLogistics.dismissDropDown();
        }
        if (ListUtils.isNotEmpty(providers)) {
            actvProvider.setText(providers.get(0).provider_name);
            actvProvider.dismissDropDown();
        }
    }

    @Override
    public MVPFragmentView getPage(int position) {
        // Position 1 opens the next step and position 2 the saved-order picker; any other position
        // is left to the base class.
        switch (position) {
            case 1:
                return new ReturnGoodsStockout2();
            case 2:
                return new SelectPurchaseReturnStockOutOrderFragment();
            default:
                return super.getPage(position);
        }
    }
}
