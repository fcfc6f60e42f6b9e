/*
 * A sale-setup form that collects shop, price type, clearing form, delivery type, customer and
 * invoice, and passes every decision to the presenter. Taps either ask the presenter to navigate
 * with a page constant or call updateCrashSaleInfo with a numeric code. The presenter fills the
 * screen back through initSpinnerViews, showCustomAndInvoice, showCustomerContactInfo and
 * initMenuItems. Child pages return data through onActivityResult. A preference flag "a18" is
 * reset to "0" during setup and checked on every resume, where "1" triggers update code 5 once.
 */
package com.telvodor.pda2.transaction.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.CrashSaleInfo;
import com.telvodor.pda2.library.bean.Shop;
import com.telvodor.pda2.library.presenter.ICrashSalePresenter;
import com.telvodor.pda2.library.view.ICrashSaleView;
import com.telvodor.pda2.ui.widget.ClearEditView;

import app.util.StringMasker;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint ( { "NonConstantResourceId" })
public class CrashSaleFragment
        extends BaseFragment2<ICrashSalePresenter>
        implements ICrashSaleView {

    // Each @BindView field is assigned by CrashSaleFragment_ViewBinding and set back to null by
    // its unbind, so these views can only be used between those two calls.
    @BindView(R.id.sp_shop_list)
    Spinner       spShopList;
    @BindView(R.id.sp_price_type)
    Spinner       spPriceType;
    @BindView(R.id.sp_clearing_form)
    Spinner       spClearingForm;
    @BindView(R.id.sp_deliver_type)
    Spinner       spDeliverType;
    @BindView(R.id.ll_customer)
    LinearLayout  llCustomer;
    @BindView(R.id.ll_bill)
    LinearLayout  llBill;
    @BindView(R.id.start)
    Button        btStart;

    @BindView(R.id.tv_customer_name)
    TextView         tvCustomerName;
    @BindView(R.id.tv_bill_information)
    TextView         tvBillInformation;
    @BindView(R.id.tv_new_custom)
    TextView         tvNewCustom;
    @BindView(R.id.tv_choose_custom)
    TextView         tvChooseCustom;
    @BindView(R.id.tv_delete_custom)
    TextView         tvDeleteCustom;
    // Shown only while no customer name is set; showCustomAndInvoice toggles it against
    // tvDeleteCustom.
    @BindView(R.id.ll_new_and_choose)
    LinearLayout     llNewAndChoose;
    // Hidden while the delivery spinner is at position 0 and shown for any other option, matching
    // the delivery term 4 branch in onStartClick.
    @BindView(R.id.ll_customer_contact_info)
    LinearLayout     llCustomerContactInfo;
    @BindView(R.id.et_customer_mobile)
    ClearEditView    etMobile;
    @BindView(R.id.et_customer_phone)
    ClearEditView    etPhone;

    // Starts empty and is replaced by the list passed to initSpinnerViews, which also backs the
    // shop spinner; onStartClick refuses to continue while it is null or empty.
    List<Shop> shopList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_crashsale;
    }

    @Override
    public int getIdentity() {
        return 13;
    }

    // The presenter is named by a class-name string, so the compiler does not check that it
    // matches the presenter class.
    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.order.CrashSalePresenter";
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        setTitle(getString(R.string.crash_sale_f_title));

        // The customer row and the "new" link send the same GO_CUSTOMER request with argument 1.
        llCustomer.setOnClickListener(v -> onCustomerClick(v));
        tvNewCustom.setOnClickListener(v -> onNewCustomClick(v));
        tvChooseCustom.setOnClickListener(v -> onChooseCustomClick(v));
        tvDeleteCustom.setOnClickListener(v -> onDeleteCustomClick(v));
        llBill.setOnClickListener(v -> onBillClick(v));
        btStart.setOnClickListener(v -> onStartClick(v));

        spDeliverType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //填写配送信息
                llCustomerContactInfo.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Cleared before the presenter is initialised, so that onResume acts only on a "1" written
        // after this setup.
        prefStore.putObject("a18", "0");
        // The presenter answers through the view callbacks below, for example initSpinnerViews to
        // fill the spinners.
        presenter.initWithData(getPendingArguments());
    }

    private void onCustomerClick(View view) {
        presenter.onClick(GO_CUSTOMER, 1);
    }

    private void onNewCustomClick(View view) {
        presenter.onClick(GO_CUSTOMER, 1);

    }

    private void onChooseCustomClick(View view) {
        presenter.onClick(GO_SELECT_CUSTOM, 1);

    }

    // Update code 3 with no info; the delete link is visible only while a customer name is shown.
    private void onDeleteCustomClick(View view) {
        presenter.updateCrashSaleInfo(3, null);

    }

    private void onBillClick(View view) {
        presenter.onClick(GO_BILL, 1);

    }

    private void onStartClick(View view) {
        // Without a loaded shop there is no Shop to read from spShopList further down, so the form
        // stops with a toast.
        if (shopList == null || shopList.size() == 0) {
            toast(getString(R.string.crash_sale_f_check_shop));
            return;
        }
        // first delivery option maps to term 1, any other to term 4, which needs contact info
        int dt = spDeliverType.getSelectedItemPosition() == 0 ?
                 1 :
                 4;

        // One contact number is enough: a blank mobile with a non-blank phone passes, and only
        // both blank is rejected.
        if (dt == 4) {
            boolean emptyMobile = StringUtils.isEmpty(etMobile.getText().toString().trim());
            boolean emptyPhone = StringUtils.isEmpty(etPhone.getText().toString().trim());
            if (emptyMobile && emptyPhone) {
                // 配送信息为空
                toast(getString(R.string.crash_sale_f_input_customer_contact_info));
                return;
            }
        }

        CrashSaleInfo info = new CrashSaleInfo();

        // The cast relies on initSpinnerViews having given this spinner an adapter over Shop
        // objects.
        info.shop_no = ((Shop) (spShopList.getSelectedItem())).shop_no;
        // Spinner positions start at 0 and these fields start at 1, so the second price option
        // gives price_type 2 and the first clearing option gives charge_type 1.
        info.price_type = spPriceType.getSelectedItemPosition() + 1;
        info.charge_type = spClearingForm.getSelectedItemPosition() + 1;
        info.delivery_term = dt;
        // For delivery term 1, telno and mobile are left unset on the new info object.
        if (dt == 4) {
            info.telno = etPhone.getText().toString().trim();
            info.mobile = etMobile.getText().toString().trim();
        }

        // Update code 6 carries the completed form to the presenter.
        presenter.updateCrashSaleInfo(6, info);
    }

    // A null or empty customer clears the name and offers the new/choose links; otherwise the name
    // is shown through StringMasker.maskName. Invoice types 0, 1 and 2 choose the text, and any
    // other value leaves the previous text in place.
    @Override
    public void showCustomAndInvoice(String customer1, int invoiceType) {
        if (StringUtils.isEmpty(customer1)) {
            tvCustomerName.setText("");
            tvDeleteCustom.setVisibility(View.GONE);
            llNewAndChoose.setVisibility(View.VISIBLE);
        } else {
            tvCustomerName.setText(StringMasker.maskName(customer1));
            tvDeleteCustom.setVisibility(View.VISIBLE);
            llNewAndChoose.setVisibility(View.GONE);
        }

        if (invoiceType == 0) {
            tvBillInformation.setText(getString(R.string.crash_sale_f_not_bill));
        } else if (invoiceType == 1) {
            tvBillInformation.setText(getString(R.string.crash_sale_f_normal_bill));
        } else if (invoiceType == 2) {
            tvBillInformation.setText(getString(R.string.crash_sale_f_special_bill));
        }
    }

    // The shop list is stored as well as shown, so the start check and the spinner use the same
    // list. Raw ArrayAdapters display each item's toString. Only the shop spinner gets an explicit
    // default (defIndex), so delivery starts at position 0 with the contact fields hidden.
    @Override
    public void initSpinnerViews(List<Shop> shopList, int defIndex, String[] priceList, String[] clearingList, String[] deliverList) {
        this.shopList = shopList;
        spShopList.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, shopList));
        spClearingForm.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, clearingList));
        spPriceType.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, priceList));
        spDeliverType.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, deliverList));
        spShopList.setSelection(defIndex);
    }

    // Looks up action_item1 in optionsMenu, so the menu from onCreateOptionsMenu must already
    // exist when this is called.
    @Override
    public void initMenuItems(String title) {
        optionsMenu.findItem(R.id.action_item1).setTitle(title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated before super is called, so the menu handed to the base class already holds
        // menu_item's entries.
        inflater.inflate(R.menu.menu_item, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void showCustomerContactInfo(String mobile, String phone) {
        // View.post queues each setText on the UI thread, to run after any pending work on these
        // views.
        etMobile.post(() -> fillMobile(mobile));
        etPhone.post(() -> fillPhone(phone));
    }

    private void fillMobile(String mobile) {
        etMobile.setText(mobile);
    }

    private void fillPhone(String phone) {
        etPhone.setText(phone);
    }

    @Override
    public MVPFragmentView getPage(int tabId) {
        switch (tabId) {
            case GO_CUSTOMER:
                return new CrashSaleCustomerFragment();

            case GO_BILL:
                return new CrashSaleBillFragment();

            case GO_ADD_GOODS:
                return new CrashSaleAddGoodsFragment();

            case GO_SELECT_CUSTOM:
                return new CrashSaleSelectCustomerFragment();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 &&
                resultCode == 1) {
            presenter.updateCrashSaleInfo(1, (CrashSaleInfo) data.getParcelableExtra("info"));
        }
        if (requestCode == 2 &&
                resultCode == 2) {
            presenter.updateCrashSaleInfo(4, (CrashSaleInfo) data.getParcelableExtra("info"));
        }
        if (requestCode == 4 &&
                resultCode == 4) {
            presenter.updateCrashSaleInfo(2, (CrashSaleInfo) data.getParcelableExtra("info"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the flag reads "1", update code 5 runs and the flag goes back to "0", so it fires
        // once for each time the flag is set.
        String result = (String) prefStore.getObjectOr("a18", "0");
        if (result.equals("1")) {
            presenter.updateCrashSaleInfo(5, null);
            prefStore.putObject("a18", "0");
        }
    }
}
