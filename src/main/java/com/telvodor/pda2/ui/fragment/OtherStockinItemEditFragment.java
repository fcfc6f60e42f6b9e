/*
 * Edits one goods line: position, quantity, remark, price, source price, production and expiry
 * dates, valid days and batch number. On submit, or on a SubmitEvent, all of these go to the
 * presenter. The presenter drives the screen through initialValue, setText, setError and
 * popDialog, keyed by integer codes, and the fragment reports clicks back through
 * presenter.onClick. syncDateFields keeps the two dates and the valid days consistent; it is
 * triggered by text watchers on both dates and by focus changes on the days field, with
 * computeDate doing the UTC day arithmetic. A position can also be picked in
 * QueryPositionActivity, and its id is forwarded with code 72.
 */
package com.telvodor.pda2.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.SubmitEvent;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.ui.activity.QueryPositionActivity;

import app.log.FileLogger;
import app.util.text.SimpleTextWatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class OtherStockinItemEditFragment extends BaseSubmitFragment {

    @BindView(R.id.sku_code)
    TextView mSkuCode;
    @BindView(R.id.location)
    TextView mPosition;
    @BindView(R.id.stock)
    TextView mStock;
    @BindView(R.id.price_label)
    TextView priceLabel;
    @BindView(R.id.edt_price)
    EditText etPrice;
    @BindView(R.id.bt_position_search)
    Button btSearch;
    @BindView(R.id.sku_position_text)
    EditText etPosition;
    @BindView(R.id.last_price)
    TextView srcPriceLabel;
    @BindView(R.id.et_src_price)
    EditText etSrcPrice;
    @BindView(R.id.location_label)
    TextView mPositionLabel;
    @BindView(R.id.stock_label)
    TextView stockLabel;
    @BindView(R.id.sku_stock_text)
    EditText etNumber;
    @BindView(R.id.label2)
    TextView lable2;
    @BindView(R.id.sku_remark)
    EditText etRemarks;
    @BindView(R.id.batchnolin)
    LinearLayout mBatchLine;
    @BindView(R.id.date_select)
    TextView productDate;
    @BindView(R.id.time_type_dialog_select)
    TextView expireDate;
    @BindView(R.id.ydays)
    EditText mValidDays;
    @BindView(R.id.date_label_select)
    TextView dateLabel;
    @BindView(R.id.time_type_dialog_label)
    TextView eDateLabel;
    @BindView(R.id.sku_bathcno_text)
    EditText etBatchNo;
    @BindView(R.id.batch_search)
    Button batchSearch;
    @BindView(R.id.tvBatchLabel)
    TextView tvBatchLabel;

    /**
     * Read from extra args key type in initViews and passed unchanged to presenter.submit.
     */
    private int mType = 0;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_goodsitem_edit;
    }

    @Override
    public int getIndentity() {
        return 22;
    }

    @Override
    public void onEvent(SubmitEvent event) {
        // A SubmitEvent takes the same path as a manual submit, including the pending valid-days
        // recalculation.
        submit();
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // Every scanned barcode overwrites the position field, whichever view has focus.
        etPosition.setText(event.barcode);
    }

    private void searchPosition(View view) {
        // Sends the current position text, possibly partial, under code 20. popDialog case 20 is
        // where a list of candidate positions is shown.
        presenter.onClick(20, etPosition.getText());
    }

    private void searchBatch(View view) {
        presenter.onClick(25, etBatchNo.getText());
    }

    private void pickExpireDate(View view) {
        // Wired to clicks on productDate. It parses the text of expireDate and sends its
        // millisecond time under code 21, or an empty string when that field holds the 7-character
        // unset text. setText code 21 writes into productDate. Text that fails to parse sends
        // nothing.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date now = null;
            if (expireDate.getText().length() != 7) {
                now = dateFormat.parse(expireDate.getText().toString());
            }
            presenter.onClick(21, now == null ? "" : now.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void pickProductDate(View view) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // now starts as the current time, so an unset date (7-character text) sends the present
        // moment under code 26. setText code 26 writes expireDate.
        Date now = new Date();
        try {
            if (productDate.getText().length() != 7) {
                now = dateFormat.parse(productDate.getText().toString());
            }
            presenter.onClick(26, now == null ? "" : now.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void onValidDaysFocusChanged(View v, boolean hasFocus) {
        // syncDateFields(3) returns at once while the field has focus, so the dates are recomputed
        // only once focus leaves it.
        syncDateFields(3);
    }

    private void selectPosition(String[] ps, DialogInterface dialog, int which) {
        // which indexes the same array shown in the dialog. The chosen string goes out under code
        // 6, and setText code 6 writes etPosition.
        presenter.onClick(6, ps[which]);
    }

    @Override
    public void goActivity(int dstId, Object params) {
        // params must be a List<String> with the warehouse id at [0] and the goods spec id at [1].
        // dstId is not read here. Request code 0 is what onActivityResult checks.
        super.goActivity(dstId, params);
        Intent intent = new Intent(getActivity(), QueryPositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("GoodSpecNo", mSkuCode.getText().toString());
        bundle.putString("QueryKeyword", etPosition.getText().toString());
        List<String> goodsortData = (List<String>) params;
        bundle.putString("WareHouseId", goodsortData.get(0));
        bundle.putString("GoodsSpecId", goodsortData.get(1));
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    public void submit() {
        String validDays = String.valueOf(mValidDays.getText());
        // 有效天数仍有焦点时，提交前按其值重新计算日期
        if (mValidDays.hasFocus() && !TextUtils.isEmpty(validDays) && !"0".equals(validDays)) {
            String produceDay = String.valueOf(productDate.getText());
            String expireDay = String.valueOf(expireDate.getText());
            if (produceDay.length() != 7) {
                String validDayStr = computeDate(produceDay, "", Integer.parseInt(validDays), 2);
                expireDate.setText(validDayStr);
            } else if (expireDay.length() != 7) {
                String produceDayStr = computeDate("", expireDay, Integer.parseInt(validDays), 3);
                productDate.setText(produceDayStr);
            }
        }

        // Dates, days, batch and source price are passed as CharSequence straight from the views,
        // the rest as Strings. An unset date still carries its 7-character text.
        presenter.submit(etPosition.getText().toString(), etNumber.getText().toString(),
                etRemarks.getText().toString(), etPrice.getText().toString(),
                productDate.getText(), expireDate.getText(),
                mValidDays.getText(), etBatchNo.getText(), mType, etSrcPrice.getText());
    }

    /**
     * editType 1 means the production date changed, 2 the expiry date, and 3 the valid days. A
     * date text of exactly 7 characters counts as not yet picked. Every write is guarded by an
     * equality check: writing one date fires the other date's watcher, which recomputes the same
     * value and stops instead of looping.
     */
    public void syncDateFields(int editType) {
        String dateStart = String.valueOf(productDate.getText());
        String dateEnd = String.valueOf(expireDate.getText());
        String days = String.valueOf(mValidDays.getText());

        switch (editType) {
            case 1:
                // 修改了开始日期
                if (dateEnd.length() != 7) {
                    // 过期日期不为选择状态，需显示最新的有效天数
                    String validDays = computeDate(dateStart, dateEnd, 0, 1);
                    if (!days.equals(validDays)) {
                        mValidDays.setText(validDays);
                    }
                } else {
                    // With no expiry date and no usable day count, there is nothing to derive.
                    if (TextUtils.isEmpty(days) || "0".equals(days)) {
                        return;
                    }
                    // 过期日期为选择状态，需根据开始日期+有效天数计算结束日期
                    String validDayStr = computeDate(dateStart, "", Integer.parseInt(days), 2);
                    if (!dateEnd.equals(validDayStr)) {
                        expireDate.setText(validDayStr);
                    }
                }
                break;
            case 2:
                // 修改了结束日期
                if (dateStart.length() != 7) {
                    // 生产日期不为选择状态， 需显示最新的有效天数
                    String validDays = computeDate(dateStart, dateEnd, 0, 1);
                    if (!days.equals(validDays)) {
                        mValidDays.setText(validDays);
                    }
                } else {
                    if (TextUtils.isEmpty(days) || "0".equals(days)) {
                        return;
                    }
                    // 生产日期为选择状态，需根据结束日期-有效天数计算开始日期
                    String produceDayStr = computeDate("", dateEnd, Integer.parseInt(days), 3);
                    if (!dateStart.equals(produceDayStr)) {
                        productDate.setText(produceDayStr);
                    }
                }
                break;
            case 3:
                // 有效天数获得焦点，或者改变，则需计算其他的日期，如果获得焦点，则先不计算
                if (mValidDays.hasFocus()) {
                    return;
                }
                // Unlike cases 1 and 2, a value of 0 is not skipped here, so 0 days makes the
                // derived date equal the other date.
                if (TextUtils.isEmpty(days)) {
                    return;
                }
                // The production date takes priority: the production date is derived from the
                // expiry date only when no production date is set.
                if (dateStart.length() != 7) {
                    // 生产日期不为选择状态，则需重新计算过期日期
                    String validDayStr = computeDate(dateStart, "", Integer.parseInt(days), 2);
                    if (!dateEnd.equals(validDayStr)) {
                        expireDate.setText(validDayStr);
                    }
                } else if (dateEnd.length() != 7) {
                    // 过期日期不为选择状态，则需重新计算生产日期
                    String produceDayStr = computeDate("", dateEnd, Integer.parseInt(days), 3);
                    if (!dateStart.equals(produceDayStr)) {
                        productDate.setText(produceDayStr);
                    }
                }
                break;

        }
    }

    @Override
    public void initialValue(Object... args) {
        // args used here: [0] SKU code, [3] position, [4] stock, [5] source price, [6] remark, [7]
        // production date, [8] expiry date, [9] batch number, [10] valid days, [11] price. [1] and
        // [2] are not read.
        mSkuCode.setText(String.valueOf(args[0]));
        mPosition.setText(String.valueOf(args[3]));
        mStock.setText(String.valueOf(args[4]));
        etPosition.setText(String.valueOf(args[3]));
        etNumber.setText(String.valueOf(args[4]));
        etRemarks.setText(String.valueOf(args[6]));

        // Without right 12, both price fields are locked, emptied and given the no-right hint, and
        // args[5] and args[11] are ignored.
        if (!ErpSettings.isRightEnabled(getSelf(), "12")) {
            etPrice.setEnabled(false);
            etPrice.setHint(getString(R.string.p_no_right));
            etPrice.setText("");

            etSrcPrice.setEnabled(false);
            etSrcPrice.setHint(getString(R.string.p_no_right));
            etSrcPrice.setText("");
        } else {
            etPrice.setText(String.valueOf(args[11]));
            etSrcPrice.setText(String.valueOf(args[5]));
        }
        // Only an empty value keeps the existing text. String.valueOf turns a null into the text
        // null, which would be written.
        if (!TextUtils.isEmpty(String.valueOf(args[7]))) {
            productDate.setText(String.valueOf(args[7]));
        }
        FileLogger.logWithTag("expire", "ex:" + args[8]);
        if (!TextUtils.isEmpty(String.valueOf(args[8]))) {
            expireDate.setText(String.valueOf(args[8]));
        }
        etBatchNo.setText(String.valueOf(args[9]));
        mValidDays.setText(String.valueOf(args[10]));
    }

    /**
     * Parses each non-empty input as a UTC yyyy-MM-dd date, so parsed dates fall on UTC midnight
     * and differences are exact multiples of 86,400,000 ms. editType 1 returns end minus start in
     * days: 0 when either date is missing, negative when end is earlier. editType 2 returns start
     * plus valiDays, and 3 returns end minus valiDays. Types 2 and 3 return the
     * p_click_select_data string when their date is missing. Any other editType yields null.
     */
    public String computeDate(String dateStart, String dateEnd, int valiDays, int editType) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date start = null;
        Date end = null;
        try {
            if (!TextUtils.isEmpty(dateStart)) {
                start = dateFormat.parse(dateStart);
            }
            if (!TextUtils.isEmpty(dateEnd)) {
                end = dateFormat.parse(dateEnd);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (editType) {
            case 1:
                // 计算有效天数
                return start == null || end == null ? "0"
                        : String.valueOf((end.getTime() - start.getTime()) / (24 * 60 * 60 * 1000));
            case 2:
                // 通过生产日期 + 有效天数计算过期日期
                if (start == null) {
                    return getString(R.string.p_click_select_data);
                } else {
                    Date end2 = new Date(
                            start.getTime() + valiDays * 24l * 60 * 60 * 1000);
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                    dateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return dateFormat2.format(end2);
                }
            case 3:
                if (end == null) {
                    return getString(R.string.p_click_select_data);
                } else {
                    Date start2 = new Date(
                            end.getTime() - valiDays * 24l * 60 * 60 * 1000);
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                    dateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return dateFormat2.format(start2);
                }
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 0 matches the request from goActivity. A cancelled pick or missing extras leave the
        // field unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String Pos = bundle.getString("SelectPosition");
                etPosition.setText(Pos);
                String spec_id = bundle.getString("SelectPositionId");
                // The chosen position's id goes out under code 72; if the extra is absent, null is
                // passed.
                presenter.onClick(72, spec_id);
            }
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.goods_f_edit));
        btSearch.setOnClickListener(v -> searchPosition(v));
        batchSearch.setOnClickListener(v -> searchBatch(v));
        // Clicks cross by name: productDate opens pickExpireDate and expireDate opens
        // pickProductDate. Their codes 21 and 26 come back through setText, which writes
        // productDate and expireDate respectively.
        productDate.setOnClickListener(v -> pickExpireDate(v));
        expireDate.setOnClickListener(v -> pickProductDate(v));
        // getExtraArgs must be non-null here. Key type defaults to 0, and flag pp only changes the
        // position label text.
        mType = getExtraArgs().getInt("type", 0);
        if (getExtraArgs().getBoolean("pp", false)) {
            mPositionLabel.setText(getString(R.string.position_f_tag_position_colon));
        }
        // These watchers fire on every change, including the ones syncDateFields makes itself,
        // which is why its writes are guarded.
        productDate.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                syncDateFields(1);
            }
        });
        expireDate.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                syncDateFields(2);
            }
        });
        mValidDays.setOnFocusChangeListener((v, hasFocus) -> onValidDaysFocusChanged(v, hasFocus));
        // Called after the watchers and the focus listener are attached, so any date text set
        // afterwards is kept in sync.
        presenter.initWithValue(getExtraArgs());
    }

    @Override
    public void popDialog(int type, Object args) {
        switch (type) {
            case 20:
                // The array is captured for the click handler so that which can be mapped back to
                // the chosen entry.
                final String[] ps = (String[]) args;
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.position_f_title_select_position))
                        .setAdapter(
                                new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_list_item_1, ps),
                                (dialog, which) -> selectPosition(ps, dialog, which)
                        ).show();
                break;
            default:
                super.popDialog(type, args);
        }
    }

    @Override
    public void setError(int errorType, String error) {
        // Codes 100 to 103 target position, quantity, price and source price; any other code is
        // ignored.
        switch (errorType) {
            case 100:
                etPosition.setError(error);
                break;
            case 101:
                etNumber.setError(error);
                break;
            case 102:
                etPrice.setError(error);
                break;
            case 103:
                etSrcPrice.setError(error);
                break;
        }
    }

    @Override
    public void setText(int type, String object) {
        // Unknown codes are ignored. Codes 21 and 26 also fire the matching date watcher and
        // therefore syncDateFields.
        switch (type) {
            case 6:
                etPosition.setText(object);
                break;
            case 21:
                productDate.setText(object);
                break;
            case 101:
                etNumber.setText(object);
                break;
            case 25:
                etBatchNo.setText(object);
                break;
            case 26:
                expireDate.setText(object);
                break;
        }
    }
}
