/*
 * Collects the header of a batch purchase stock-in (task, warehouse, logistics company, logistics
 * number, post fee, remark and provider) and passes it to the presenter. initViews asks the
 * presenter to initialize, and initialValue then receives the task, warehouse, logistics and
 * provider lists that back every picker. Choosing a task is reported to the presenter, and
 * refreshView's default branch fills and locks or unlocks the form according to the task id. The
 * start and select-bill buttons both go through submitStockin, which validates the fields and
 * submits with the id of the next page, resolved by findPage. A provider picked on the lookup page
 * returns through onActivityResult2 and is kept in selectedProviderName until the next refresh.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.Purchase;
import com.telvodor.pda2.library.bean.StockinInfo;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.transaction.stockin.provider.QueryProviderByGoodsFragment;
import com.telvodor.pda2.transaction.stockin.purchaseStockInByLogistics.PurchaseStockInByLogisticsFragment;
import com.telvodor.pda2.ui.dialog.PurchaseSelectDialog;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import app.util.EventBus;
import app.util.text.StringUtils;

import kotlin.Unit;

import java.util.List;

import java8.util.stream.StreamSupport;

public class BatchPurchaseStockinFragment extends BaseFragment {
    @BindView(R.id.sp_stocin_no)
    Spinner spStockinTaskNo;
    @BindView(R.id.actv_warehouse)
    MyAutoCompleteTextView actvWarehouse;
    @BindView(R.id.actv_logistics)
    MyAutoCompleteTextView actvLogistics;
    @BindView(R.id.et_logistic_no)
    EditText etLogsiticsNo;
    @BindView(R.id.et_post_fee)
    EditText etPostFee;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.start)
    Button butStart;
    @BindView(R.id.actv_provider)
    MyAutoCompleteTextView actvProvider;
    @BindView(R.id.btn_select_bill)
    Button mBtnSelectBill;
    @BindView(R.id.ll_logistics)
    LinearLayout llLogistics;
    @BindView(R.id.ll_provider)
    LinearLayout llProvider;
    @BindView(R.id.ll_post_fee)
    LinearLayout llPostFee;
    @BindView(R.id.tv_query_provider)
    TextView tvQueryProvider;

    /**
     * Filled by initialValue. refreshView reads it by position and submitStockin matches it by
     * exact name, so it must be set before either runs.
     */
    private List<Warehouse> warehouses;
    private List<Logistics> logisticsList;
    /**
     * Provider name returned by the lookup page. The next refresh for task id -1 uses it once and
     * then resets it to "".
     */
    private String selectedProviderName;
    private List<Provider> providers;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.batch_purchase_stock_in_f_title));
        presenter.init();
    }

    @Override
    public void initialValue(Object... params) {
        // The parameters are expected in this order: tasks, warehouses, logistics, providers. The
        // casts are unchecked, so a different order fails only later, when elements are read.
        List<Task> tasks = (List<Task>) params[0];
        warehouses = (List<Warehouse>) params[1];
        logisticsList = (List<Logistics>) params[2];
        providers = (List<Provider>) params[3];

        // Each adapter wraps the same list kept in the fields, so the positions that refreshView
        // receives index the same data the pickers show.
        SearchableArrayAdapter adapter = new SearchableArrayAdapter<Warehouse>(getContext(), android.R.layout.simple_spinner_dropdown_item, warehouses);
        SearchableArrayAdapter logisticsAdapter = new SearchableArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, logisticsList);
        ArrayAdapter taskNoAdapter = new ArrayAdapter(getSelf(), android.R.layout.simple_spinner_dropdown_item, tasks);
        SearchableArrayAdapter<Provider> searchableArrayAdapter = new SearchableArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, providers);
        spStockinTaskNo.setAdapter(taskNoAdapter);
        actvWarehouse.setAdapter(adapter);
        actvLogistics.setAdapter(logisticsAdapter);
        actvProvider.setAdapter(searchableArrayAdapter);
        // Every spinner selection, including the one Android reports after the adapter is first
        // set, sends the chosen task to the presenter under code 6.
        spStockinTaskNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Object item = spStockinTaskNo.getSelectedItem();
                presenter.onClick(6, item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        butStart.setOnClickListener(this::onStartClicked);
        mBtnSelectBill.setOnClickListener(this::onSelectBillClicked);
        tvQueryProvider.setOnClickListener(this::onQueryProviderClicked);
    }

    /**
     * Submits with next page 8, which findPage maps to the submit fragment.
     */
    private void onStartClicked(View view) {
        submitStockin(8);
    }

    /**
     * Submits with next page 6, the bill selection page. The op is recorded even when validation
     * stops the submit, because submitStockin returns nothing.
     */
    private void onSelectBillClicked(View view) {
        submitStockin(6);
        DCDBHelper.getInstants(getSelf()).addOp("629");
    }

    /**
     * Opens page 18, the provider lookup, with request code 101; only that code is read in
     * onActivityResult2.
     */
    private void onQueryProviderClicked(View view) {
        startPageForResult(18, new Bundle(), 101);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_batch_purchase_stockin;
    }

    /**
     * Code 18 carries a purchase list for a selection dialog and code 79 a logistics number. Any
     * other code must carry an Object[] of task, stock-in info and three int positions.
     */
    @Override
    public void refreshView(int msg, Object param) {
        switch (msg) {
            case 18:
                List<Purchase> list = (List<Purchase>) param;
                PurchaseSelectDialog purchaseSelectDialog = new PurchaseSelectDialog(getActivity());
                // Picking a row closes the dialog and hands the Purchase at that position to the
                // presenter under code 36.
                purchaseSelectDialog.setOnItemClickListener((pos) -> onDialogItemSelected(purchaseSelectDialog, list, pos));
                purchaseSelectDialog.setPurchaseList(list);
                purchaseSelectDialog.show();
                break;
            case 79:
                String logisticsNo = (String) param;
                etLogsiticsNo.setText(logisticsNo);
                break;
            default:
                Object[] params = (Object[]) param;
                Task task = (Task) params[0];
                StockinInfo stockinInfo = (StockinInfo) params[1];
                // The three positions must be valid indexes into the lists from initialValue,
                // otherwise get throws.
                int warehousePos = (int) params[2];
                int logisticsPos = (int) params[3];
                int providerPos = (int) params[4];
                actvWarehouse.setText(warehouses.get(warehousePos).name);
                // Setting text on an autocomplete field can open its suggestion list, so each
                // programmatic setText is followed by dismissDropDown.
                actvWarehouse.dismissDropDown();

                actvLogistics.setText(logisticsList.get(logisticsPos).logistics_name);
                actvLogistics.dismissDropDown();

                //有新的供应商查询出来时,新增加的供应商名作为默认,所以这里需要判断
                if (task.id == -1 && !TextUtils.isEmpty(selectedProviderName)) {
                    actvProvider.setText(selectedProviderName);
                    // Cleared after one use, so later refreshes fall back to the provider at
                    // providerPos.
                    selectedProviderName = "";
                } else {
                    actvProvider.setText(providers.get(providerPos).provider_name);
                }

                actvProvider.dismissDropDown();

                // Id -1 makes every field editable and empty and shows the select-bill button. Id
                // -2 hides the logistics, provider and post fee rows, leaves warehouse, logistics
                // number and remark editable, and focuses the logistics number. Any other id fills
                // the fields from stockinInfo and locks them.
                if (task.id == -1) {
                    actvLogistics.setEnabled(true);
                    actvWarehouse.setEnabled(true);
                    actvProvider.setEnabled(true);
                    etRemark.setEnabled(true);
                    etLogsiticsNo.setEnabled(true);
                    etPostFee.setEnabled(true);
                    etPostFee.setText(null);
                    etLogsiticsNo.setText(null);
                    etPostFee.setText(null);
                    etRemark.setText(null);
                    mBtnSelectBill.setVisibility(View.VISIBLE);
                    updateInputVisibility(false);
                } else if (task.id == -2) {
                    updateInputVisibility(true);
                    mBtnSelectBill.setVisibility(View.GONE);
                    actvWarehouse.setEnabled(true);
                    etLogsiticsNo.setEnabled(true);
                    etLogsiticsNo.setText(null);
                    etRemark.setEnabled(true);
                    etRemark.setText(null);
                    etLogsiticsNo.requestFocus();
                } else {
                    etLogsiticsNo.setText(stockinInfo.logistics_no);
                    etPostFee.setText(stockinInfo.post_fee);
                    etRemark.setText(stockinInfo.remark);
                    etLogsiticsNo.setEnabled(false);
                    etPostFee.setEnabled(false);
                    etRemark.setEnabled(false);
                    actvWarehouse.setEnabled(false);
                    actvLogistics.setEnabled(false);
                    actvProvider.setEnabled(false);
                    mBtnSelectBill.setVisibility(View.GONE);
                    updateInputVisibility(false);
                }
                break;
        }
    }

    /**
     * Returns Unit, as the dialog's Kotlin listener requires. pos indexes the same list that was
     * given to the dialog.
     */
    private Unit onDialogItemSelected(PurchaseSelectDialog dialog, List<Purchase> list, Integer pos) {
        dialog.dismiss();
        presenter.onClick(36, list.get(pos));
        return null;
    }

    /**
     * 为 true 时隐藏物流、供应商和邮费输入框
     */
    private void updateInputVisibility(boolean isPurcheseIn) {
        llLogistics.setVisibility(isPurcheseIn ? View.GONE : View.VISIBLE);
        llProvider.setVisibility(isPurcheseIn ? View.GONE : View.VISIBLE);
        llPostFee.setVisibility(isPurcheseIn ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getIndentity() {
        return 58;
    }

    /**
     * Ids 6 and 8 match the next-page values sent by submitStockin, and 18 matches the provider
     * lookup. Other ids fall back to the base class.
     */
    @Override
    public MVPFragmentView findPage(int id) {
        switch (id) {
            case 100:
                return new PurchaseStockInByLogisticsFragment();
            case 6:
                return new BatchPurchaseStockinSelectBillFragment();
            case 8:
                return new BatchPurchaseStockinSubmitFragment();
            case 18:
                return new QueryProviderByGoodsFragment();
            default:
                return super.findPage(id);
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Bundle bundle) {
        super.onActivityResult2(requestCode, resultCode, bundle);
        // Only a non-empty name is applied. It is both shown and remembered, so the refresh after
        // a task change keeps it instead of the provider at providerPos.
        if (requestCode == 101) {
            String provider = bundle.getString("provider");
            if (!TextUtils.isEmpty(provider)) {
                actvProvider.setText(provider);
                selectedProviderName = provider;
            }
        }

    }

    /**
     * Assumes a task is selected in the spinner, because task.id is read without a null check. The
     * warehouse must match a listed name exactly or the method stops with a toast. Logistics falls
     * back to the first list entry when no name matches, so that list must not be empty.
     */
    private void submitStockin(int next) {
        Task task = (Task) spStockinTaskNo.getSelectedItem();

        String warehouseName = String.valueOf(actvWarehouse.getText());
        Warehouse warehouse = StreamSupport.stream(warehouses).filter(warehouse1 -> warehouse1.name.equals(warehouseName)).findFirst().orElse(null);
        if (warehouse == null) {
            toast(getString(R.string.warehouse_f_select_stock_in_warehouse_please));
            return;
        }

        String logisticsName = String.valueOf(actvLogistics.getText());
        Logistics logistics = StreamSupport.stream(logisticsList).filter(logistics1 -> logistics1.logistics_name.equals(logisticsName)).findFirst().orElse(logisticsList.get(0));

        String logisticsNo = etLogsiticsNo.getText().toString();
        String postFee = etPostFee.getText().toString();
        String remark = etRemark.getText().toString();

        String providerName = String.valueOf(actvProvider.getText());
        // Providers with an empty name never match, so a blank field yields null.
        Provider provider = StreamSupport.stream(providers).filter(provider1 -> !TextUtils.isEmpty(provider1.provider_name) && provider1.provider_name.equals(providerName)).findFirst().orElse(null);

        // Example: task -2 with an empty logistics number shows a toast and submits nothing.
        // Provider checks are skipped for this task.
        if (task.id == -2) {//只校验物流单号
            if (TextUtils.isEmpty(logisticsNo)) {
                toast(getString(R.string.p_scan_or_input_logistics_no));
                return;
            }
        } else {//其它事务单号校验供应商

            if (provider == null) {
                toast(getString(R.string.provider_f_select_provider_please));
                return;
            } else if (providers.size() == 1 && StringUtils.isEmpty(providers.get(0).provider_no) && providers.get(0).provider_name.equals(getString(R.string.p_not_have))) {
                toast(getString(R.string.provider_f_please_create_provider));
                return;
            }
        }

        // Task -1 submits in mode 0 with every field and the caller's next page. Task -2 submits
        // in mode 2 with blank post fee and provider and next code 79, the code refreshView treats
        // as a logistics number. Any other task submits in mode 1 with the task alone.
        if (task.id == -1) {
            presenter.submit(0, task, warehouse, logistics, logisticsNo, postFee, remark, provider, null, next);
        } else if (task.id == -2) {
            presenter.submit(2, task, warehouse, logistics, logisticsNo, "", remark, "", null, 79);
        } else
            presenter.submit(1, task, null, next);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after the view exists and unregistered in onDestroyView, so events are only
        // delivered while the views are bound.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }
}
