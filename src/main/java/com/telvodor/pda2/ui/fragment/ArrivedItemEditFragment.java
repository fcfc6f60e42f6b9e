/*
 * Backs the form for editing one received goods line: position, prices, quantity, batch,
 * production and expiry dates, shelf-life days, remarks and a new-position flag. Clicks, scans and
 * checkbox changes go to the presenter as numeric type codes, and the presenter calls back through
 * setText, refreshView, popDialog, goActivity and setError with the same codes. The production
 * date, expiry date and days fields are kept in step by recalculateDates, which text watchers and
 * a focus listener trigger. In these date fields, text exactly seven characters long counts as no
 * date set. submit gathers every field and passes the values to the presenter in a fixed order.
 */
package com.telvodor.pda2.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import app.util.text.SimpleTextWatcher;

import com.telvodor.pda2.R;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.ui.activity.QueryPositionActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ArrivedItemEditFragment extends BaseGoodsEditFragment {
    @BindView(R.id.et_order_num)
    TextView mOrderingNum;
    @BindView(R.id.stock_in_position_edit)
    EditText mPosition;
    @BindView(R.id.query_position_btn)
    Button mPosSearch;
    @BindView(R.id.stock_in_price)
    EditText mStockinPrice;
    @BindView(R.id.src_price)
    EditText mSrcPrice;
    @BindView(R.id.stock_in_num_edit)
    EditText mStockinNum;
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
    @BindView(R.id.remarks)
    EditText mRemarks;
    @BindView(R.id.new_position)
    CheckBox mNewPosition;
    @BindView(R.id.tv_default_position)
    TextView mTvDefaultPosition;
    @BindView(R.id.btn_change_default_position)
    TextView mBtnChangeDefaultPosition;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_arrive_item_edit;
    }

    @Override
    public int getIndentity() {
        return 19;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Each listener forwards to a private handler that only maps the event to a presenter type
        // code or to a recalculation mode.
        mPosSearch.setOnClickListener(v -> onPositionSearchClick(v));
        mNewPosition.setOnCheckedChangeListener((buttonView, isChecked) -> onNewPositionChecked(buttonView, isChecked));
        mBatchSearch.setOnClickListener(v -> onBatchSearchClick(v));
        mProductDate.setOnClickListener(v -> onProductDateClick(v));
        mExpireDate.setOnClickListener(v -> onExpireDateClick(v));
        // Text changes in either date field drive recalculation, so a date written by
        // recalculateDates fires the other watcher in turn; the equality checks there keep this
        // chain from writing again.
        mProductDate.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                recalculateDates(1);
            }
        });
        mExpireDate.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                recalculateDates(2);
            }
        });
        // Days are recalculated on focus change rather than per keystroke, and mode 3 does nothing
        // while the field still has focus.
        mValidDays.setOnFocusChangeListener((v, hasFocus) -> onValidDaysFocusChange(v, hasFocus));
        // Wraps the localized "change" label in a coloured font tag, rendered by Html.fromHtml.
        String text = "(<font color=\"#00aaee\">" + getString(R.string.p_change) + "</font>)";
        mBtnChangeDefaultPosition.setText(Html.fromHtml(text));
        mBtnChangeDefaultPosition.setOnClickListener(v -> onChangeDefaultPositionClick(v));

        // Listeners are attached before this call, so any text the presenter sets from here
        // already runs through the date watchers.
        presenter.initWithValue(getExtraArgs());
    }

    private void onPositionSearchClick(View view) {
        presenter.onClick(20, "");
    }

    private void onNewPositionChecked(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(24, isChecked);
    }

    private void onBatchSearchClick(View v) {
        // Passes the batch field's Editable as typed, not a String.
        presenter.onClick(25, mBatchNo.getText());
    }

    /**
     * Sends the expiry date in milliseconds, or an empty string when it holds the seven-character
     * no-date text, so the presenter can bound the production-date picker; an unparseable date
     * logs the error and skips the presenter call.
     */
    private void onProductDateClick(View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            if (mExpireDate.getText().length() != 7) {
                date = sdf.parse(mExpireDate.getText().toString());
            }
            presenter.onClick(21, date == null ? "" : date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The fallback here is the current time rather than an empty string, so the presenter always
     * gets a millisecond value unless parsing fails, in which case nothing is sent.
     */
    private void onExpireDateClick(View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            if (mProductDate.getText().length() != 7) {
                date = sdf.parse(mProductDate.getText().toString());
            }
            presenter.onClick(26, date == null ? "" : date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void onValidDaysFocusChange(View v, boolean hasFocus) {
        recalculateDates(3);
    }

    private void onChangeDefaultPositionClick(View v) {
        presenter.onClick(72, null);
    }

    @Override
    public void popDialog(int type, Object val) {
        switch (type) {
            case 62:
                // The dialog is kept in the shared field and cleared on dismiss; confirming passes
                // the same val back to the presenter under code 63.
                dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.arrived_goods_f_num_zero_submit))
                        .setPositiveButton(getString(R.string.arrived_goods_f_sure_submit),
                                (dialog, which) -> {
                                    presenter.onClick(63, val);
                                })
                        .setNegativeButton(getString(R.string.arrived_goods_f_continue_check), null)
                        .setOnDismissListener(dialog -> this.dialog = null)
                        .create();
                // Case 62 breaks instead of returning, so super.popDialog also receives it after
                // this dialog is shown.
                dialog.show();
                break;
            case 20:
                // val must be a String array here; the chosen entry goes into the position field
                // and the dialog is not stored.
                final String[] positions = (String[]) val;
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.position_f_title_select_position))
                        .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                                positions), (dialog, which) -> selectPositionItem(positions, dialog, which))
                        .show();
                // Returns so the base class does not handle type 20 as well.
                return;
        }
        super.popDialog(type, val);
    }

    private void selectPositionItem(String[] positions, DialogInterface dialog, int which) {
        setText(20, positions[which]);
    }

    @Override
    public void refreshView(int type, Object val) {
        super.refreshView(type, val);
        // The change link is hidden only when the position has a non-empty id other than "0" and
        // its number is not "ZANCUN" in any case; a missing number shows "无".
        if (type == 72) {
            Position position = (Position) val;
            if (position != null) {
                mBtnChangeDefaultPosition.setVisibility(!TextUtils.isEmpty(position.position_id)
                        && !"0".equals(position.position_id) && !"ZANCUN".equalsIgnoreCase(position.position_no) ? View.GONE : View.VISIBLE);
                mTvDefaultPosition.setText(TextUtils.isEmpty(position.position_no) ? "无" : position.position_no);
            }
        }
    }

    @Override
    public void setText(int type, String text) {
        // Type codes not listed here are ignored.
        switch (type) {
            case 20:
                mPosition.setText(text);
                break;
            case 25:
                mBatchNo.setText(text);
                break;
            case 21:
                mProductDate.setText(text);
                break;
            case 26:
                mExpireDate.setText(text);
                break;
            case 22:
                mStockinNum.setText(text);
                break;
        }
    }

    @Override
    public void setError(int type, String error) {
        // Only type 62 marks an error, and always on the quantity field.
        if (type == 62) {
            mStockinNum.setError(error);
        }
    }

    @Override
    public void submit() {
        // 如果有效期天数输入框有焦点，则根据有效期天数重新计算失效日期或生产日期
        String validDays = String.valueOf(mValidDays.getText());
        // While the days field has focus its focus listener has not fired yet, and mode 3 would
        // refuse anyway, so the dependent date is derived here before the fields are read.
        // Production date takes priority: with both dates set the expiry date is overwritten.
        if (mValidDays.hasFocus() && !TextUtils.isEmpty(validDays)
                && !validDays.equals("0")) {
            String productDate = String.valueOf(mProductDate.getText());
            String expireDate = String.valueOf(mExpireDate.getText());
            if (productDate.length() != 7) {// 有生产日期
                String calculateDate = calculateDate(productDate,
                        "", Integer.parseInt(validDays), 2);
                // Writing the expiry date fires its watcher, which recomputes days from both
                // dates; the result matches the field, so nothing more is written.
                mExpireDate.setText(calculateDate);// 为附加属性赋值
            } else if (expireDate.length() != 7) {// 没有生产日期有有效期
                String calculateDate = calculateDate("",
                        expireDate, Integer.parseInt(validDays), 3);
                mProductDate.setText(calculateDate);// 为附加属性赋值
            }
        }
        // The argument order is the presenter's contract; prices may be empty when the user lacks
        // the price right.
        presenter.submit(mPosition.getText(), mStockinPrice.getText(), mSrcPrice.getText(),
                mStockinNum.getText(), mBatchNo.getText(), mProductDate.getText(), mValidDays.getText(),
                mRemarks.getText(), mExpireDate.getText(), mNewPosition.isChecked());
    }

    @Override
    public void initialValue(Object... values) {
        // values is positional: 0–3 goods info, 4 position, 5–6 prices, 7 quantity editable flag,
        // 8 quantity, 9 batch, 10 production date, 11 expiry date, 12 days, 13 remarks, 14
        // hide-new-position flag. Values 7 and 14 must be Booleans or the casts throw.
        setGoodsInfo(String.valueOf(values[0]), String.valueOf(values[1]), String.valueOf(values[2]), String.valueOf(values[3]));
        mPosition.setText(String.valueOf(values[4]));

        // Without right "12" both price fields are disabled, blanked and given a no-right hint,
        // and values 5 and 6 are ignored.
        if (ErpSettings.isRightEnabled(getSelf(), "12")) {
            mStockinPrice.setText(String.valueOf(values[5]));
            mSrcPrice.setText(String.valueOf(values[6]));
        } else {
            mStockinPrice.setEnabled(false);
            mStockinPrice.setHint(getString(R.string.p_no_right));
            mStockinPrice.setText("");
            mSrcPrice.setEnabled(false);
            mSrcPrice.setHint(getString(R.string.p_no_right));
            mSrcPrice.setText("");
        }

        mStockinNum.setEnabled((boolean) values[7]);
        mStockinNum.setText(String.valueOf(values[8]));
        mBatchNo.setText(String.valueOf(values[9]));
        // Production date is set before expiry date, so with days filled and no expiry yet the
        // first watcher derives an expiry, which the next line then overwrites with the supplied
        // value.
        mProductDate.setText(String.valueOf(values[10]));
        mExpireDate.setText(String.valueOf(values[11]));
        mValidDays.setText(String.valueOf(values[12]));
        mRemarks.setText(String.valueOf(values[13]));

        if ((Boolean) values[14]) {
            mNewPosition.setVisibility(View.GONE);
        } else {
            mNewPosition.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据发生变化的字段，计算生产日期、失效日期或有效期天数中的另一个值，并赋值给对应的文本框
     *
     * @param mode
     *            发生变化的字段：1 生产日期，2 失效日期，3 有效期天数
     */
    public void recalculateDates(int mode) {
        String productDate = String.valueOf(mProductDate.getText());
        String expireDate = String.valueOf(mExpireDate.getText());
        String validDays = String.valueOf(mValidDays.getText());

        switch (mode) {
            case 1: // 设置生产日期
                // With both dates present the days field is derived (mode 1); otherwise a non-zero
                // days value projects the expiry date forward from the new production date (mode
                // 2).
                if (expireDate.length() != 7) {// 有生产日期和过期日期
                    String calculateDate = calculateDate(productDate, expireDate, 0, 1);
                    if (!validDays.equals(calculateDate)) {
                        mValidDays.setText(calculateDate);// 为附加属性赋值
                    }
                } else {
                    if (!TextUtils.isEmpty(validDays) && !("0".equals(validDays))) {
                        String calculateDate = calculateDate(productDate, "",
                                Integer.parseInt(validDays), 2);
                        if (!expireDate.equals(calculateDate)) {
                            mExpireDate.setText(calculateDate);
                        }
                    }
                }
                break;
            case 2: // 设置失效日期
                // Mirrors case 1: with both dates present the days are derived; otherwise non-zero
                // days count back from the expiry date to a production date (mode 3).
                if (productDate.length() != 7) {
                    String calculateDate = calculateDate(productDate, expireDate, 0, 1);
                    if (!validDays.equals(calculateDate)) {
                        mValidDays.setText(calculateDate);// 为附加属性赋值
                    }
                } else {
                    if (!TextUtils.isEmpty(validDays) && !(validDays.equals("0"))) {
                        String calculateDate = calculateDate("",
                                expireDate, Integer.parseInt(validDays), 3);
                        if (!productDate.equals(calculateDate)) {
                            mProductDate.setText(calculateDate);// 为附加属性赋值
                        }
                    }
                }
                break;
            case 3: // 设置有效期
                if (mValidDays.hasFocus() || TextUtils.isEmpty(validDays) || "0".equals(validDays)) {// 此时有焦点不能修改生产日期和过期日期；天数为空时无法计算
                    break;
                }
                // Production date wins when both dates exist, so editing days moves the expiry
                // date and leaves the production date alone.
                if (productDate.length() != 7) {// 有生产日期
                    String calculateDate = calculateDate(productDate, "", Integer.parseInt(validDays),
                            2);
                    if (!expireDate.equals(calculateDate)) {
                        mExpireDate.setText(calculateDate);// 为附加属性赋值
                    }
                } else if (expireDate.length() != 7) {// 没有生产日期有有效期
                    String calculateDate = calculateDate("", expireDate,
                            Integer.parseInt(validDays), 3);
                    if (!productDate.equals(calculateDate)) {
                        mProductDate.setText(calculateDate);// 为附加属性赋值
                    }
                }
                break;
        }
    }

    /**
     * 工具方法 用于根据特定的start，end，valiDate，model计算出来另一个字符串日期中的值
     *
     * @param start
     *            开始日期
     * @param end
     *            结束日期
     * @param validDates
     *            有效日期
     * @param model
     *            模式，计算"有效期的天数","有效日期"，"开始日期"
     * @return 计算后，得到的结果值
     */
    public String calculateDate(String start, String end, int validDates, int model) {
        // Each date the chosen mode reads must be non-empty and parseable; a parse failure is only
        // logged, leaving that date null and making the arithmetic below throw.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date startDates = null;
        Date endDates = null;
        try {
            if (!TextUtils.isEmpty(start)) {
                startDates = df.parse(start);
            }
            if (!TextUtils.isEmpty(end)) {
                endDates = df.parse(end);
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        long splitTime = 0;
        String result = null;
        switch (model) {
            case 1:
                // 用结束日期减去开始日期计算出天数
                splitTime = (endDates.getTime() - startDates.getTime()) / (1000 * 60 * 60 * 24);
                result = String.valueOf(splitTime);
                break;
            case 2:
                // 用开始时间加上有效日期天数得到设置结束日期
                Date date = new Date(startDates.getTime() + ((long) validDates) * 24 * 60 * 60
                        * 1000);
                df = new SimpleDateFormat("yyyy-MM-dd");
                result = df.format(date);
                break;
            case 3:
                // 用结束时间减有效日期天数得到设置开始日期
                result = new SimpleDateFormat("yyyy-MM-dd").format(new Date(endDates.getTime()
                        - ((long) validDates) * 24 * 60 * 60 * 1000));
                break;
        }
        // Any model other than 1, 2 or 3 returns null.
        return result;
    }

    public void setGoodsInfo(String barcode, String goodsNo, String specSku, String goodsNum) {
        // The first three views come from the base fragment; only the ordering number view is
        // bound in this class.
        mSkuInfo.setText(barcode);
        mGoodsInfo.setText(goodsNo);
        mGoodsSpec.setText(specSku);
        mOrderingNum.setText(goodsNum);
    }

    @Override
    public void goActivity(int type, Object val) {
        switch (type) {
            case 20:
            case 72:
                // Both codes open the position query screen with the shown SKU text and val as the
                // spec id; only type 20 also seeds the search with the current position text. The
                // type is reused as the request code that onActivityResult switches on.
                Intent intent = new Intent(getActivity(), QueryPositionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("GoodSpecNo", mSkuInfo.getText().toString());
                bundle.putString("GoodsSpecId", String.valueOf(val));
                if (type == 20) {
                    bundle.putString("QueryKeyword", mPosition.getText().toString());
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, type);
                break;
            default:
                super.goActivity(type, val);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String selectedPos = bundle.getString("SelectPosition");
                        // The chosen position replaces the field text directly and the presenter
                        // is not told.
                        mPosition.setText(selectedPos);
                    }
                }
                break;
            case 72:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String positionId = bundle.getString("SelectPositionId");
                        String position = bundle.getString("SelectPosition");
                        // For a default-position change, the result is wrapped in a Position and
                        // sent to the presenter under code 13.
                        Position pos = new Position(position, positionId);
                        presenter.onClick(13, pos);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already in the menu, leaving only the submit action.
        menu.clear();
        inflater.inflate(R.menu.menu_submit, menu);
    }

    @Override
    public void onEvent(BarcodeEvent barcodeEvent) {
        // A scan fills the batch field when it has focus; otherwise it fills the position and
        // moves focus to the batch field, so scanning position then batch fills both in order.
        if (mBatchNo.isFocused()) {
            mBatchNo.setText(barcodeEvent.barcode);
        } else {
            mPosition.setText(barcodeEvent.barcode);
            mBatchNo.requestFocus();
        }
    }
}
