/*
 * Stock-in submission form: it collects logistics, fees, remark, batch position, batch number and
 * the product/expire date pair, then hands them with the goods list to the presenter. initViews
 * reads the goods list and order number/id from the arguments, attaches every listener, and calls
 * presenter.init and finally presenter.initWithValue. The presenter fills the logistics and reason
 * lists through initialValue and writes fields back through setText and setError. Product date,
 * expire date and valid days are kept consistent by syncDateFields, which does its day arithmetic
 * in calcDate. Save and Submit both run submit and differ only in the submitMode string sent
 * along.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.StockinInfo;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import app.util.RepeatClickUtils;
import app.util.text.SimpleTextWatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import java8.util.stream.StreamSupport;

public class OtherStockinSubmitFragment extends BaseSubmitFragment {

    @BindView(R.id.other_cost_edit)
    EditText mOtherCostEdit;
    @BindView(R.id.post_id_edit)
    EditText mPostIdEdit;
    @BindView(R.id.post_pay_edit)
    EditText mPostPayEdit;
    @BindView(R.id.remark_edit)
    EditText mRemarkEdit;
    @BindView(R.id.actv_logistics)
    MyAutoCompleteTextView actvLogistics;
    @BindView(R.id.batch_postion)
    EditText mBatchPosition;
    @BindView(R.id.batch_modify)
    TextView mBatchModify;
    @BindView(R.id.line_batch_modify)
    LinearLayout mLineBatchModify;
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
    @BindView(R.id.position_search)
    Button mPositionSearch;
    @BindView(R.id.bt_save)
    Button btSave;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.sp_stockin_reason)
    Spinner mSpStockinReason;

    /**
     * Order number and id copied into StockinInfo on submit; the defaults apply only when there is
     * no argument bundle, since Bundle.getString returns null for a missing key and would replace
     * them.
     */
    private String stockinNo = "";

    private String stockinId = "0";

    /**
     * Passed to presenter.submit: "0" from the Save button, "1" from Submit; submit itself never
     * changes it, so a direct call reuses the last mode.
     */
    private String submitMode = "0";

    /**
     * Set from values[0] in initialValue; submit falls back to its first entry, so it must be set
     * and non-empty before any submit.
     */
    private List<Logistics> logisticsList;

    private void onBatchSearchClick(View view) {
        // Sends the typed batch number under code 25; setText's case 25 is what writes a batch
        // number back into this field.
        presenter.onClick(25, mBatchNo.getText());
    }

    private void onPositionSearchClick(View view) {
        // Same code 20 that a barcode scan uses while the batch position field has focus.
        presenter.onClick(20, mBatchPosition.getText());
    }

    /**
     * Wired in initViews to clicks on the product date view. Sends the expire date text as epoch
     * milliseconds under code 21, or an empty string when its length is 7 and nothing is parsed; a
     * parse failure prints the stack trace and the presenter is not called.
     */
    private void onExpireDateClick(View view) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            if (mExpireDate.getText().length() != 7) {
                date = simpleDateFormat.parse(mExpireDate.getText().toString());
            }
            presenter.onClick(21, date == null ? "" : date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wired to clicks on the expire date view. The date starts as the current time and parse never
     * returns null, so a product date of length 7 sends the current milliseconds under code 26
     * rather than an empty string.
     */
    private void onProductDateClick(View view) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            if (mProductDate.getText().length() != 7) {
                date = simpleDateFormat.parse(mProductDate.getText().toString());
            }
            presenter.onClick(26, date == null ? "" : date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void onBatchModifyClick(View view) {
        // The tag is true while the batch panel is collapsed; initViews must set this Boolean tag
        // before the first click. The first click flips it to false and shows the panel with an up
        // arrow, the next hides it again with a down arrow.
        boolean state = !(Boolean) mBatchModify.getTag();
        mBatchModify.setTag(state);
        if (state) {
            mLineBatchModify.setVisibility(View.GONE);
            mBatchModify.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.mipmap.arrow_down_float), null);
        } else {
            mLineBatchModify.setVisibility(View.VISIBLE);
            mBatchModify.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.mipmap.arrow_up_float), null);
        }

    }

    private void onSaveClick(View v) {
        submitMode = "0";
        submit();
    }

    private void onSubmitClick(View v) {
        submitMode = "1";
        submit();
    }

    /**
     * <p>点击提交</p>
     */
    @Override
    public void submit() {
        String expireDays = String.valueOf(mValidDays.getText());

        // While valid days still has focus, syncDateFields(3) returns early and the focus listener
        // has not fired, so the dependent date is derived here before the fields are read. A
        // product date whose length is not 7 wins and gives the expire date; otherwise the product
        // date is derived from the expire date. Empty or "0" days skip this.
        if (mValidDays.hasFocus() && !TextUtils.isEmpty(expireDays) && !"0".equals(expireDays)) {
            String productDate = String.valueOf(mProductDate.getText());
            String expireDate = String.valueOf(mExpireDate.getText());
            if (productDate.length() != 7) {
                //计算出失效日期
                String newExpireDate = calcDate(productDate, "", Integer.parseInt(expireDays), 2);
                // This write fires the expire date watcher, whose syncDateFields(2) recomputes the
                // days, finds them equal to the typed value and writes nothing more.
                mExpireDate.setText(newExpireDate);
            } else if (expireDate.length() != 7) {
                //计算出生产日期
                String newProductDate = calcDate("", expireDate, Integer.parseInt(expireDays), 3);
                mProductDate.setText(newProductDate);
            }
        }

        StockinInfo info = new StockinInfo();
        String logisticsStr = String.valueOf(actvLogistics.getText());
        // Exact name match against the autocomplete text; typed text matching no entry falls back
        // to the first logistics entry, the same default that initialValue shows.
        Logistics selectedLogistics = StreamSupport.stream(logisticsList)
            .filter(logistics -> logistics.logistics_name.equals(logisticsStr))
            .findFirst()
            .orElse(logisticsList.get(0));
        // logistics_code takes the entry's logistics_no, while logistics_no takes the text of
        // mPostIdEdit.
        info.logistics_code = selectedLogistics.logistics_no;
        info.logistics_id = String.valueOf(selectedLogistics.logistics_id);
        info.logistics_no = mPostIdEdit.getText().toString();
        info.other_fee = mOtherCostEdit.getText().toString();
        info.post_fee = mPostPayEdit.getText().toString();
        info.remark = mRemarkEdit.getText().toString();
        info.goods_list = goodsList;
        info.stockin_no = stockinNo;
        info.stockIn_id = stockinId;

        // Batch and date fields reach the presenter as raw text beside StockinInfo, not inside it.
        presenter.submit(info, mBatchPosition.getText(), mBatchNo.getText(), mProductDate.getText(),
            mExpireDate.getText(), mValidDays.getText(), submitMode);

    }

    /**
     * Re-derives the third value after one of the three changes: 1 comes from the product date
     * watcher, 2 from the expire date watcher, 3 from valid days changing focus. Every write is
     * skipped when the text is already equal, which stops the two watchers from re-triggering each
     * other without end.
     */
    public void syncDateFields(int fromEditId) {

        String productDate = String.valueOf(mProductDate.getText());
        String expireDate = String.valueOf(mExpireDate.getText());
        String expireDays = String.valueOf(mValidDays.getText());

        switch (fromEditId) {
            case 1:
                //生产日期和失效日期
                if (expireDate.length() != 7) {
                    // Both dates usable: days between them, so an expire date 365 days after the
                    // product date writes "365".
                    String days = this.calcDate(productDate, expireDate, 0, 1);
                    if (!expireDays.equals(days)) {
                        mValidDays.setText(days);
                    }
                } else if (!TextUtils.isEmpty(expireDays) && !"0".equals(expireDays)) {
                    // Expire date text has length 7: it becomes product date plus the non-zero
                    // days.
                    String newDate = this.calcDate(productDate, "", Integer.parseInt(expireDays), 2);
                    if (!expireDate.equals(newDate)) {
                        mExpireDate.setText(newDate);
                    }
                }
                break;
            case 2:
                //失效日期和保质期
                if (productDate.length() != 7) {
                    // Product date usable: the days are recomputed from both dates.
                    String days = this.calcDate(productDate, expireDate, 0, 1);
                    if (!expireDays.equals(days)) {
                        mValidDays.setText(days);
                    }
                } else if (!TextUtils.isEmpty(expireDays) && !"0".equals(expireDays)) {
                    // Product date text has length 7: it becomes expire date minus the days.
                    String newDate = this.calcDate("", expireDate, Integer.parseInt(expireDays), 3);
                    if (!productDate.equals(newDate)) {
                        mProductDate.setText(newDate);
                    }
                }
                break;
            case 3:
                //保质期和生产日期/失效日期
                if (mValidDays.hasFocus()) {
                    return;
                }
                // "0" is not excluded here, so zero days makes the derived date equal to the other
                // one.
                if (TextUtils.isEmpty(expireDays)) {
                    return;
                }
                if (productDate.length() != 7) {
                    //计算出失效日期
                    String newExpireDate = calcDate(productDate, "", Integer.parseInt(expireDays), 2);
                    if (!expireDate.equals(newExpireDate)) {
                        mExpireDate.setText(newExpireDate);
                    }
                } else if (expireDate.length() != 7) {
                    //计算出生产日期
                    String newProductDate = calcDate("", expireDate, Integer.parseInt(expireDays), 3);
                    if (!productDate.equals(newProductDate)) {
                        mProductDate.setText(newProductDate);
                    }
                }
                break;
        }
    }

    private void onValidDaysFocusChange(View v, boolean hasFocus) {
        // Runs on both focus gain and loss; the gain is ignored by case 3 because the field then
        // has focus.
        syncDateFields(3);
    }

    @Override
    public void initialValue(Object... values) {
        // values[0] must be the logistics list and values[1] the reason strings; both casts are
        // unchecked.
        logisticsList = (List<Logistics>) values[0];
        actvLogistics.setAdapter(new SearchableArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
            logisticsList));
        actvLogistics.setText(logisticsList.get(0).logistics_name); //设置默认的物流
        // Setting text on an AutoCompleteTextView can open its suggestion list, so it is closed
        // again.
        actvLogistics.dismissDropDown();

        //入库原因
        ArrayAdapter<String> sockoutReasonAdapter = new ArrayAdapter<>(getSelf(), android.R.layout.simple_spinner_dropdown_item, (List<String>) values[1]);
        mSpStockinReason.setAdapter(sockoutReasonAdapter);
    }

    /**
     * Day arithmetic on "yyyy-MM-dd" strings in the default time zone. Action 1 returns whole days
     * from pd to ed, action 2 pd plus days, action 3 ed minus days, the last two formatted back as
     * "yyyy-MM-dd"; any other action returns null. A parse failure only prints the stack trace and
     * leaves that date null.
     */
    public String calcDate(String pd, String ed, int days, int action) {
        String result = null;
        Date productDate = null;
        Date expireDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (!TextUtils.isEmpty(pd)) {
                productDate = simpleDateFormat.parse(pd);
            }
            if (!TextUtils.isEmpty(ed)) {
                expireDate = simpleDateFormat.parse(ed);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (action) {
            case 1:
                // 86,400,000 ms per day with truncating division: a 30-day gap is 2,592,000,000 /
                // 86,400,000 = 30.
                long time = (expireDate.getTime() - productDate.getTime()) / (24L * 60L * 60L * 1000L);
                result = String.valueOf(time);
                break;
            case 2:
                // Casting days to long before multiplying keeps the product in range; in int, 25
                // days (2,160,000,000 ms) would already overflow.
                Date newDate = new Date(productDate.getTime() + (long) days * 24 * 60 * 60 * 1000);
                result = new SimpleDateFormat("yyyy-MM-dd").format(newDate);
                break;
            case 3:
                Date newDate2 = new Date(expireDate.getTime() - (long) days * 24 * 60 * 60 * 1000);
                result = new SimpleDateFormat("yyyy-MM-dd").format(newDate2);
                break;
        }
        return result;
    }


    @Override
    public void onEvent(BarcodeEvent event) {
        // A scan goes to whichever field has focus: batch position hands it to the presenter under
        // code 20, post id takes it as text, and any other focus, or none, drops it.
        View focus = getActivity().getCurrentFocus();
        if (focus == null)
            return;

        switch (focus.getId()) {
            case R.id.batch_postion:
                presenter.onClick(20, event.barcode);
                break;
            case R.id.post_id_edit:
                mPostIdEdit.setText(event.barcode);
                break;
        }
    }

    @Override
    public void initViews(View contentView, Bundle savedInsatnceState) {
        // Without an argument bundle, goodsList keeps whatever the base class holds.
        Bundle bundle = getExtraArgs();
        if (bundle != null) {
            goodsList = bundle.getParcelableArrayList("goods_list");
            stockinNo = bundle.getString("StockinNo");
            stockinId = bundle.getString("StockinId");
        }
        mBatchSearch.setOnClickListener(v -> onBatchSearchClick(v));
        mPositionSearch.setOnClickListener(v -> onPositionSearchClick(v));
        mProductDate.setOnClickListener(v -> onExpireDateClick(v));
        mExpireDate.setOnClickListener(v -> onProductDateClick(v));
        presenter.init();

        // true means the batch panel starts collapsed.
        mBatchModify.setTag(true);
        mBatchModify.setOnClickListener(v -> onBatchModifyClick(v));

        RepeatClickUtils.INSTANCE.setOnRepeatClickListener(btSave, this::onSaveClick);
        RepeatClickUtils.INSTANCE.setOnRepeatClickListener(btSubmit, this::onSubmitClick);

        // Text watchers fire for programmatic setText too, so dates written by the presenter or by
        // syncDateFields also trigger syncing.
        mProductDate.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                syncDateFields(1);
            }
        });
        mExpireDate.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                syncDateFields(2);
            }
        });
        mValidDays.setOnFocusChangeListener((view, focus) -> onValidDaysFocusChange(view, focus));

        // Android reports the initial selection once the adapter is set, so the first reason
        // reaches the presenter under code 6 without a tap.
        mSpStockinReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                presenter.onClick(6, mSpStockinReason.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Called last, after every listener is attached, so any field text set during it passes
        // through the watchers.
        presenter.initWithValue(goodsList);
    }


    @Override
    public void setError(int editIndex, String errStr) {
        switch (editIndex) {
            case 1:
                mPostIdEdit.setError(errStr);
                break;
            case 2:
                mPostPayEdit.setError(errStr);
                break;
            case 3:
                mOtherCostEdit.setError(errStr);
                break;
        }
    }

    @Override
    public void setText(int editIndex, String text) {
        switch (editIndex) {
            case 20:
                mBatchPosition.setText(text);
                break;
            case 21:
                mProductDate.setText(text);
                break;
            case 25:
                mBatchNo.setText(text);
                break;
            case 26:
                mExpireDate.setText(text);
                break;
        }
    }

    @Override
    public int getIndentity() {
        return 23;
    }

    /**
     * Adds no items and does not call super.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stockin_submit_new;
    }
}
