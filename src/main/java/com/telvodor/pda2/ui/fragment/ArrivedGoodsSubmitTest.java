/*
 * Fills an order object from form input and hands it, with the batch, date, valid-days and
 * position text, to the presenter. initViews reads the order and stock-in ids from the fragment
 * arguments, wires the click, text and focus listeners, then calls presenter.init, which later
 * delivers the provider and logistics lists through initialValue. The date buttons and batch
 * search send requests to the presenter, and setText writes the values it returns back into the
 * matching fields. linkDates keeps the production date, expiry date and valid-days fields
 * consistent by deriving one from the other two. Save and submit both run submit with different
 * flag pairs, and submit stops with a toast when the typed provider name matches no loaded
 * provider.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.library.bean.ArrivalOrderInfo;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import app.util.collect.ListUtils;
import app.util.text.SimpleTextWatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import java8.util.stream.StreamSupport;

public class ArrivedGoodsSubmitTest extends BaseSubmitFragment{

    @BindView(R.id.actv_provider)
    MyAutoCompleteTextView actvProvider;
    @BindView(R.id.actv_logistics)
    MyAutoCompleteTextView actvLogistics;
    @BindView(R.id.logisticsnum)
    EditText mPostIdEdit;
    @BindView(R.id.remarks)
    EditText mEtRemark;
    @BindView(R.id.et_post_fee)
    EditText mPostFee;
    @BindView(R.id.et_other_fee)
    EditText mOtherFee;
    @BindView(R.id.batch_no)
    EditText mBatchNo;
    @BindView(R.id.batch_search)
    Button mBatchSearch;
    @BindView(R.id.product_date)
    TextView mProductDate;
    @BindView(R.id.expire_date)
    TextView mExpireDate;
    @BindView(R.id.valid_days)
    EditText mValidDays;
    @BindView(R.id.position_no)
    EditText mPosition;
    @BindView(R.id.bt_save)
    Button btSave;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    /**
     * Read from the "type" argument; when it is 1, the two buttons are relabelled and the submit
     * button's visibility no longer follows the can-submit flag from initialValue.
     */
    private int type;
    private String saveFlag;
    private String submitFlag;
    /**
     * Provider id taken from the order; isSelectedProvider compares against it so initialValue can
     * preselect the order's provider.
     */
    private String providerId;
    private ArrivalOrderInfo orderInfo;
    private String stockinNo, stockinId;
    // Empty until initialValue fills them; it never runs when the provider request fails.
    private List<Logistics> logisticsList = new ArrayList<>();
    /**
     * Replaced by values[0] in initialValue; submit looks the typed name up here, so until that
     * call every submit ends in the provider toast.
     */
    private List<Provider> providerList = new ArrayList<>();


    @Override
    public int getIndentity() {
        return 18;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_arrivedgoods_submit_new;
    }

    /**
     * The "info" order must be present, because its provider_id and remark are read without a null
     * check; stockin_no defaults to "" and stockin_id to "0" when absent.
     */
    @Override
    public void initViews(View mRootView, Bundle savedInstanceState) {
        mBatchSearch.setOnClickListener(view -> onBatchSearchClick(view));
        mProductDate.setOnClickListener(view -> onProductDateClick(view));
        mExpireDate.setOnClickListener(view -> onExpireDateClick(view));
        orderInfo = getExtraArgs().getParcelable("info");
        stockinNo = getExtraArgs().getString("stockin_no", "");
        stockinId = getExtraArgs().getString("stockin_id", "0");
        type = getExtraArgs().getInt("type");

        if (type == 1) {
            btSave.setText(getString(R.string.p_submit));
            btSubmit.setText(getString(R.string.p_submit_check));
        }

        providerId = orderInfo.provider_id;

        // An order carrying a purchase_no keeps its provider fixed by disabling the provider
        // field.
        if (orderInfo.purchase_no != null) actvProvider.setEnabled(false);

        mEtRemark.setText(orderInfo.remark);
        btSave.setOnClickListener(view -> onSaveClick(view));
        btSubmit.setOnClickListener(view -> onSubmitClick(view));

        // Programmatic setText on a date also fires these watchers; linkDates writes a field only
        // when the computed value differs, so the two watchers stop once the values agree.
        mProductDate.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                linkDates(1);
            }
        });

        mExpireDate.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                linkDates(2);
            }
        });

        // linkDates(3) returns while the field still has focus, so valid days are applied only
        // when focus leaves the field.
        mValidDays.setOnFocusChangeListener((v, hasFocus) -> onValidDaysFocusChanged(v, hasFocus));
        presenter.init();
    }

    /**
     * Sends the batch text under code 25; a value returned for it arrives through setText case 25
     * into the batch field.
     */
    private void onBatchSearchClick(View view) {
        presenter.onClick(25, mBatchNo.getText());
    }


    /**
     * Sends the expiry date as epoch milliseconds under code 21, or "" when the expiry text has
     * length 7; the answer lands in the production date via setText case 21. A ParseException is
     * only printed and nothing is sent.
     */
    private void onProductDateClick(View view) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = mExpireDate.getText().length() != 7 ? format.parse(String.valueOf(mExpireDate.getText())) : null;
            presenter.onClick(21, null == date ? "" : date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirror of onProductDateClick: sends the production date in milliseconds, or the current time
     * when that text has length 7, under code 26, answered through setText case 26 into the expiry
     * date.
     */
    private void onExpireDateClick(View view) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = mProductDate.getText().length() == 7 ? new Date() : format.parse(String.valueOf(mProductDate.getText()));
            presenter.onClick(26, null == date ? "" : date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void onSaveClick(View view) {
        // Save sends "0"/"0" and submit sends "1"/"1"; submit reads these fields.
        saveFlag = "0";
        submitFlag = "0";
        submit();
    }

    private void onSubmitClick(View view) {
        saveFlag = "1";
        submitFlag = "1";
        submit();
    }

    private void onValidDaysFocusChanged(View v, boolean hasFocus) {
        linkDates(3);
    }

    /**
     * Identities without a case here are ignored.
     */
    @Override
    public void setText(int identity, String data) {
        switch (identity) {
            case 20:
                mPosition.setText(data);
                break;
            case 25:
                mBatchNo.setText(data);
                break;
            case 26:
                mExpireDate.setText(data);
                break;
            case 21:
                mProductDate.setText(data);
                break;
        }
    }

    /**
     * Positions used: 0 provider list, 3 logistics list, 4 saved logistics index, 5 can-submit
     * flag; positions 1 and 2 are not read here. When no provider matches, entry 0 is shown, so
     * the provider list needs at least one element.
     */
    @Override
    public void initialValue(Object... values) {
        actvProvider.setAdapter(new SearchableArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, (List<Provider>) values[0]));
        providerList = (List<Provider>) values[0];
        Provider provider = StreamSupport.stream(providerList)
                .filter(this::isSelectedProvider)
                .findFirst().orElse(null);
        if (provider != null) {
            actvProvider.setText(provider.provider_name);
            // Setting text on an auto-complete view can start filtering and open its list, so the
            // list is closed straight away.
            actvProvider.dismissDropDown();
        } else {
            actvProvider.setText(providerList.get(0).provider_name);
            actvProvider.dismissDropDown();
        }

        logisticsList = (List<Logistics>) values[3];

        if (ListUtils.isNotEmpty(logisticsList)) {
            actvLogistics.setAdapter(new SearchableArrayAdapter<>(getContext(),
                    android.R.layout.simple_spinner_dropdown_item, logisticsList));
            // Example: a saved index of 5 with 3 logistics entries shows entry 0 and stores 0
            // under "last_logistics_select", so the next load starts from a valid index.
            int selectIndex = (int) values[4];
            if (selectIndex <= logisticsList.size() - 1) {
                actvLogistics.setText(logisticsList.get(selectIndex).logistics_name);
            } else {
                actvLogistics.setText(logisticsList.get(0).logistics_name);
                prefs.putObject("last_logistics_select", 0);
            }
            actvLogistics.dismissDropDown();
        }

        boolean can_submitted = (boolean) values[5];
        // type 为 1 时不按是否可提交控制提交按钮
        if (type != 1)
            btSubmit.setVisibility(can_submitted ? View.VISIBLE : View.GONE);
    }

    /**
     * A date text of length 7 counts as missing. With both dates present, valid days are
     * recomputed from them; with one date missing, it is derived from the other date and valid
     * days. Example: a production date, valid days 30 and an expiry of length 7 give an expiry 30
     * days after production.
     */
    public void linkDates(int changed) {

        String mProductDateStr = String.valueOf(mProductDate.getText());
        String mExpireDateStr = String.valueOf(mExpireDate.getText());
        String mValidDaysStr = String.valueOf(mValidDays.getText());

        switch (changed) {
            case 1: // 生产日期变化

                if (mExpireDateStr.length() != 7) {
                    String s_valid_days = calculateDate(mProductDateStr, mExpireDateStr, 0, 1);
                    if (!mValidDaysStr.equals(s_valid_days)) mValidDays.setText(s_valid_days);
                } else if (!TextUtils.isEmpty(mValidDaysStr) && !"0".equals(mValidDaysStr)) {
                    String s_expire_date = calculateDate(mProductDateStr, "", Integer.parseInt(mValidDaysStr), 2);
                    if (!mExpireDateStr.equals(s_expire_date)) mExpireDate.setText(s_expire_date);
                }
                break;
            case 2: // 到期日期变化

                if (mProductDateStr.length() != 7) {
                    String s_valid_days = calculateDate(mProductDateStr, mExpireDateStr, 0, 1);

                    if (!mValidDaysStr.equals(s_valid_days)) mValidDays.setText(s_valid_days);
                } else if (!TextUtils.isEmpty(mValidDaysStr) && !mValidDaysStr.equals("0")) {

                    String s_product_date = calculateDate("", mExpireDateStr, Integer.parseInt(mValidDaysStr), 3);

                    if (!mProductDateStr.equals(s_product_date)) mProductDate.setText(s_product_date);
                }
                break;
            case 3: // 有效天数变化

                if (mValidDays.hasFocus()) return;

                // Empty or "0" valid days leave both dates as they are.
                if (TextUtils.isEmpty(mValidDaysStr) || "0".equals(mValidDaysStr)) return;

                if (mProductDateStr.length() != 7) {
                    String s_expire_date = calculateDate(mProductDateStr, "", Integer.parseInt(mValidDaysStr), 2);
                    if (!mExpireDateStr.equals(s_expire_date)) mExpireDate.setText(s_expire_date);
                } else if (mExpireDateStr.length() != 7) {
                    String s_product_date = calculateDate("", mExpireDateStr, Integer.parseInt(mValidDaysStr), 3);
                    if (!mProductDateStr.equals(s_product_date))
                        mProductDate.setText(s_product_date);
                }
                break;
        }
    }

    /**
     * Flag 1 returns the whole days between the dates, truncated toward zero; flag 2 adds left
     * days to the production date; flag 3 subtracts left days from the expiry date. Any other flag
     * returns null. Example for flag 1: a difference of 864,000,000 ms divided by 86,400,000 gives
     * "10".
     */
    public String calculateDate(String s_product_date, String s_expire_date, int left, int flag) {

        String s_dates = null;
        Date productDate = null, expireDate = null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {

            productDate = !TextUtils.isEmpty(s_product_date) ? format.parse(s_product_date) : null;
            expireDate = !TextUtils.isEmpty(s_expire_date) ? format.parse(s_expire_date) : null;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        switch (flag) {
            case 1:

                long time = expireDate.getTime() - productDate.getTime();
                s_dates = String.valueOf(time / (1000 * 60 * 60 * 24));

                break;
            case 2:

                // The long cast keeps left times 86,400,000 from overflowing int, which would
                // happen past about 24 days.
                Date highDate = new Date(productDate.getTime() + (long) left * 24 * 60 * 60 * 1000);
                s_dates = new SimpleDateFormat("yyyy-MM-dd").format(highDate);
                break;
            case 3:

                Date lowDate = new Date(expireDate.getTime() - (long) left * 24 * 60 * 60 * 1000);
                s_dates = new SimpleDateFormat("yyyy-MM-dd").format(lowDate);
                break;
        }

        return s_dates;
    }


    /**
     * Empties both goods lists of the order in place rather than replacing them.
     */
    @Override
    public void reset() {
        orderInfo.tmp_list.clear();
        orderInfo.goods_list.clear();
    }

    /**
     * Reports back to the target fragment with request and result code 1 before leaving, so a
     * target fragment has to be set.
     */
    @Override
    public void endSelf() {
        getTargetFragment().onActivityResult(1, 1, null);
        getFragmentManager().popBackStack();
    }

    /**
     * Writes the form into orderInfo, then passes the list positions of the chosen provider and
     * logistics along with the raw field text and the flags set by the button handlers.
     */
    @Override
    public void submit() {
        String logisticsName = String.valueOf(actvLogistics.getText());
        // An unmatched logistics name silently falls back to the first entry, or to no logistics
        // when the list is empty. An unmatched provider aborts with a toast instead.
        Logistics logistics = StreamSupport.stream(logisticsList)
                .filter(e -> !TextUtils.isEmpty(e.logistics_name)
                        && e.logistics_name.equals(logisticsName))
                .findFirst().orElseGet(() -> ListUtils.isNotEmpty(logisticsList) ? logisticsList.get(0) : null);

        String providerName = String.valueOf(actvProvider.getText());
        Provider provider = StreamSupport.stream(providerList)
                .filter(e -> !TextUtils.isEmpty(e.provider_name)
                        && e.provider_name.equals(providerName))
                .findFirst().orElse(null);
        if (provider == null) {
            toast(getString(R.string.provider_f_select_provider_please));
            return;
        }

        // No logistics at all is sent as id 0 and index 0.
        orderInfo.logistics_id = logistics != null ? logistics.logistics_id : 0;
        orderInfo.logistics_no = mPostIdEdit.getText().toString();
        orderInfo.post_fee = mPostFee.getText().toString();
        orderInfo.other_fee = mOtherFee.getText().toString();
        orderInfo.remark = mEtRemark.getText().toString();
        orderInfo.provider_id = provider.provider_id;
        orderInfo.stockin_id = stockinId;
        orderInfo.stockin_no = stockinNo;

        presenter.submit(orderInfo,
                mBatchNo.getText(),
                mProductDate.getText(),
                mValidDays.getText(),
                mPosition.getText(),
                providerList.indexOf(provider),
                logistics != null ? logisticsList.indexOf(logistics) : 0,
                mExpireDate.getText(),
                saveFlag, submitFlag);
    }

    /**
     * A scanned code goes to whichever of the logistics number, batch or position field has focus,
     * checked in that order; with none focused it is dropped.
     */
    @Override
    public void onEvent(BarcodeEvent event) {
        // 条码枪处理
        if (mPostIdEdit.isFocused()) {
            mPostIdEdit.setText(event.barcode);
        } else if (mBatchNo.isFocused()) {
            mBatchNo.setText(event.barcode);
        } else if (mPosition.isFocused()) {
            mPosition.setText(event.barcode);
        }
    }

    private boolean isSelectedProvider(Provider provider) {
        return provider.provider_id.equals(providerId);
    }

    /**
     * Clears whatever the menu holds here, leaving this screen with no option items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }
}
