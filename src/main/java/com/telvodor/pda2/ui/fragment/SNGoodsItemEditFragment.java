/*
 * Edits one goods line: initialValue fills the read-only source views and the editable destination
 * position, price, remarks, batch and date fields, and submit hands every field back to the
 * presenter. Clicks, dialog picks, scanned barcodes and position lookups go to the presenter as
 * integer codes, and the presenter answers through setText, setError, popDialog and goActivity
 * using the same codes. Production date, expiry date and shelf-life days are kept consistent by
 * syncDates, which text watchers and a focus listener call and which does its date arithmetic in
 * calcDate. The type field, read from the extras in initViews, picks the quantity source in
 * initialValue and is passed along on submit.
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

import app.util.text.SimpleTextWatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 商品明细编辑页。
 */
public class SNGoodsItemEditFragment extends BaseSubmitFragment {

    @BindView(R.id.base_sku_code)        TextView            mSkuCode;       //商品编码
    @BindView(R.id.base_position)        TextView            mPosition;      //原始位置
    @BindView(R.id.stock_label)        TextView            stockLabel;      //库存label
    @BindView(R.id.base_stock_num)        TextView            mStock;         //数量
    @BindView(R.id.stock_in_position_edit)        EditText            etPosition;         //目的库位
    @BindView(R.id.stock_in_num_edit)        EditText            etNumber;           //数量
    @BindView(R.id.price_lable)        TextView            priceLabel;      //成本价
    @BindView(R.id.stock_in_price)        EditText            etPrice;
    @BindView(R.id.src_price)        EditText            etSrcPrice;        //原始成本价
    @BindView(R.id.remarks)        EditText            etRemarks;          //商品备注
    @BindView(R.id.query_position_btn)        Button              btSearch;

    @BindView(R.id.batch_line)        LinearLayout        mBatchLine;      //批次行
    @BindView(R.id.batch_label)        TextView            tvBatchLabel;    //批次标签
    @BindView(R.id.batch_no)        EditText            etBatchNo;       //批次号
    @BindView(R.id.batch_search)        Button              batchSearch;     //查找批次

    @BindView(R.id.date_label)        TextView            dateLabel;       //生产日期标签
    @BindView(R.id.product_date)        TextView            productDate;     //生产日期
    @BindView(R.id.edate_label)        TextView            eDateLabel;      //过期日期标签
    @BindView(R.id.expire_date)        TextView            expireDate;      //过期日期
    @BindView(R.id.date_label2)        TextView            lable2;
    @BindView(R.id.valid_days)        EditText            mValidDays;      //保质期
    @BindView(R.id.pos_label)        TextView            mPositionLabel;  //目的库位


    /**
     * Screen mode read from the "type" extra in initViews, defaulting to 0; value 53 makes
     * initialValue take the quantity from args[12], and submit passes it to the presenter
     * unchanged.
     */
    private int type = 0;

    /**
     * Code 20 is also the popDialog case that lists positions, whose selection comes back with
     * code 6; the CharSequence is passed as is, not converted to String.
     */
    private void onPositionSearchClick(View v) {
        presenter.onClick(20, etPosition.getText());
    }

    /**
     * Code 25 is also the setText case that writes a batch number back into etBatchNo.
     */
    private void onBatchSearchClick(View v) {
        presenter.onClick(25, etBatchNo.getText());
    }

    /**
     * Wired in initViews to the production-date view, yet it reads the expiry-date text. Text of
     * exactly seven characters is sent as "", any other text is parsed as yyyy-MM-dd and sent as
     * epoch milliseconds with code 21, the code setText writes into productDate.
     */
    private void onExpireDateClick(View v) {
        SimpleDateFormat       format = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            if (expireDate.getText().length() != 7) {
                d = format.parse(expireDate.getText().toString());
            }
            presenter.onClick(21, d == null ? "" : d.getTime());

        } catch (ParseException e) {
            // Empty or malformed text makes parse throw; the exception is only printed and the
            // presenter gets no call.
            e.printStackTrace();
        }

    }

    /**
     * Wired to the expiry-date view but reads the production-date text. d starts as the current
     * time, so seven-character text sends the current time rather than an empty value; code 26 is
     * the one setText writes into expireDate.
     */
    private void onProductDateClick(View v) {
        SimpleDateFormat       format = new SimpleDateFormat("yyyy-MM-dd");
        Date d              = new Date();
        try {
            if (productDate.getText().length() != 7) {
                d = format.parse(productDate.getText().toString());
            }


            presenter.onClick(26, d == null ? "" : d.getTime());

        } catch (ParseException e) {
            // A parse failure is printed and the presenter is not called.
            e.printStackTrace();
        }
    }

    /**
     * Runs on both gaining and losing focus, but syncDates(3) returns at once while mValidDays
     * still has focus, so only leaving the field recomputes the dates.
     */
    private void onValidDaysFocusChange(View v, boolean hasFocus) {
        syncDates(3);
    }


    @Override
    public int getIndentity() {
        return 99;
    }

    /**
     * Ignores its own type argument. arg must be a List<String> with the warehouse id at index 0
     * and the goods spec id at index 1, or the cast or get throws. The SKU code and current
     * destination text go along as the lookup key and keyword, and request code 0 ties the result
     * to onActivityResult.
     */
    @Override
    public void goActivity(int type, Object arg) {
        super.goActivity(type, arg);
        Intent intent = new Intent(getActivity(), QueryPositionActivity.class);
        Bundle b = new Bundle();
        b.putString("GoodSpecNo", mSkuCode.getText().toString());
        b.putString("QueryKeyword", etPosition.getText().toString());
        List<String> list        = (List<String>) arg;
        b.putString("WareHouseId", list.get(0));
        b.putString("GoodsSpecId", list.get(1));
        intent.putExtras(b);
        startActivityForResult(intent, 0);
    }

    /**
     * The date, shelf-life, batch and original-price values are passed as CharSequence, the other
     * fields as String, followed by the screen type.
     */
    @Override
    public void submit() {
        presenter.submit(etPosition.getText().toString(),
                         etNumber.getText().toString(),
                         etRemarks.getText().toString(),
                         etPrice.getText().toString(),
                         productDate.getText(),
                         expireDate.getText(),
                         mValidDays.getText(),
                         etBatchNo.getText(),
                         type, etSrcPrice.getText());
    }

    /**
     * Fills in one of production date, expiry date and shelf-life days from the other two; type
     * says which one changed: 1 production date, 2 expiry date, 3 days. A date text of exactly
     * seven characters counts as not set. A field is written only when its new text differs, which
     * ends the chain of watcher calls: a new expiry date triggers syncDates(2), which derives the
     * same day count from the two dates and changes nothing.
     */
    public void syncDates(int type) {
        String pd   = String.valueOf(productDate.getText());
        String ed   = String.valueOf(expireDate.getText());
        String days = String.valueOf(mValidDays.getText());

        switch (type) {
            case 1://初始化或修改了生产日期
                // Expiry date set: derive the day count from the two dates; calcDate needs both to
                // parse as yyyy-MM-dd.
                if (ed.length() != 7) {
                    String _days = calcDate(pd, ed, 0, 1);
                    if (!days.equals(_days)) {
                        mValidDays.setText(_days);
                    }
                } else {
                    // Expiry date unset: only a non-empty, non-zero day count can produce it, and
                    // that count must parse as an int.
                    if (TextUtils.isEmpty(days) || "0".equals(days)) {
                        return;
                    }
                    String _ed = calcDate(pd, "", Integer.parseInt(days), 2);
                    if (!ed.equals(_ed)) {
                        expireDate.setText(_ed);
                    }
                }
                break;
            case 2://初始化或修改了过期日期
                // Production date set: recount the days from both dates instead of moving the
                // production date.
                if (pd.length() != 7) {
                    String _days = calcDate(pd, ed, 0, 1);
                    if (!days.equals(_days)) {
                        mValidDays.setText(_days);
                    }
                } else {
                    if (TextUtils.isEmpty(days) || "0".equals(days)) {
                        return;
                    }
                    // Production date unset: count the days back from the expiry date.
                    String _pd = calcDate("", ed, Integer.parseInt(days), 3);
                    if (!pd.equals(_pd)) {
                        productDate.setText(_pd);
                    }
                }
                break;
            case 3://初始化或修改了保质期
                // Skipped while the user is still typing in the field; onValidDaysFocusChange
                // calls again when focus leaves.
                if (mValidDays.hasFocus()) {
                    return;
                }
                // Unlike cases 1 and 2, a count of "0" is not skipped here, so zero days makes the
                // expiry date equal the production date.
                if (TextUtils.isEmpty(days)) {
                    return;
                }
                // A set production date takes precedence and the expiry date is moved; the
                // production date is derived only when it is unset and the expiry date is set, and
                // with both unset nothing changes.
                if (pd.length() != 7) {
                    String _ed = calcDate(pd, "", Integer.parseInt(days), 2);
                    if (!ed.equals(_ed)) {
                        expireDate.setText(_ed);
                    }
                } else {
                    if (ed.length() != 7) {
                        String _pd = calcDate("", ed, Integer.parseInt(days), 3);
                        if (!pd.equals(_pd)) {
                            productDate.setText(_pd);
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * args is positional: 0 SKU code, 3 position, 4 stock quantity, 5 cost price, 6 remarks, 7
     * production date, 8 expiry date, 9 batch, 10 shelf-life days, 11 original cost price, 12 the
     * quantity used when type is 53; indexes 1 and 2 are not read. Position and quantity fill both
     * the read-only source views and the editable fields.
     */
    @Override
    public void initialValue(Object... args) {
        mSkuCode.setText(String.valueOf(args[0]));
        mPosition.setText(String.valueOf(args[3]));
        mStock.setText(String.valueOf(args[4]));
        etPosition.setText(String.valueOf(args[3]));
        etNumber.setText(String.valueOf(args[4]));

        if (type == 53) {
            etNumber.setText(String.valueOf(args[12]));
        }

        etRemarks.setText(String.valueOf(args[6]));

        // Without right "12" the price field is disabled and emptied, so submit sends an empty
        // price; otherwise args[5] is shown.
        if (!ErpSettings.isRightEnabled(getSelf(), "12")) {
            etPrice.setEnabled(false);
            etPrice.setText("");
            etPrice.setHint(getString(R.string.p_no_right));
        } else {
            etPrice.setText(String.valueOf(args[5]));
        }

        etSrcPrice.setText(String.valueOf(args[11]));//原始成本价
        // Each date is set only when non-empty, and setting it fires its text watcher, so
        // syncDates(1) and then syncDates(2) run before the shelf-life field is filled. mValidDays
        // has no text watcher, so the later setText of args[10] replaces any day count those calls
        // wrote.
        if (!TextUtils.isEmpty(String.valueOf(args[7]))) {
            productDate.setText(String.valueOf(args[7]));
        }
        if (!TextUtils.isEmpty(String.valueOf(args[8]))) {
            expireDate.setText(String.valueOf(args[8]));
        }
        etBatchNo.setText(String.valueOf(args[9]));
        mValidDays.setText(String.valueOf(args[10]));

    }

    /**
     * Date arithmetic on yyyy-MM-dd strings in UTC, where every day is exactly 86,400,000 ms, so
     * differences divide evenly. type 1 returns the whole days from p to e, truncated toward zero
     * and negative when e is earlier; type 2 returns p plus days; type 3 returns e minus days; any
     * other type returns null. An empty or unparseable string leaves its Date null, and a case
     * that uses that Date throws NullPointerException.
     */
    public String calcDate(String p, String e, int days, int type) {
        SimpleDateFormat       sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date sp = null;
        Date se = null;
        try {
            if (!TextUtils.isEmpty(p)) {
                sp = sdf.parse(p);
            }
            if (!TextUtils.isEmpty(e)) {
                se = sdf.parse(e);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        String result = null;
        switch (type) {
            case 1:    //获取两个日期间隔天数
                long diff = se.getTime() - sp.getTime();
                long dayCount   = diff / (24 * 60 * 60 * 1000);
                return String.valueOf(dayCount);

            case 2:    //计算过期日期
                // days is widened to long before multiplying: 30 days is 2,592,000,000 ms, which
                // would overflow int (max 2,147,483,647).
                diff = sp.getTime() + ((long) days * 24 * 60 * 60 * 1000);
                result = sdf.format(new Date(diff));
                break;

            case 3:    //计算生产日期
                diff = se.getTime() - ((long) days * 24 * 60 * 60 * 1000);
                result = sdf.format(new Date(diff));
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * Request code 0 is the QueryPositionActivity lookup from goActivity. On RESULT_OK the chosen
     * position name fills the destination field and its id goes to the presenter with code 72; a
     * cancelled lookup changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bundle b              = data.getExtras();
            String PositionStr    = b.getString("SelectPosition");
            String PositionIDStr  = b.getString("SelectPositionId");
            etPosition.setText(PositionStr);
            presenter.onClick(72, PositionIDStr);

        }
    }

    /**
     * A scanned barcode replaces the destination position text; nothing else is updated or sent to
     * the presenter.
     */
    @Override
    public void onEvent(BarcodeEvent event) {
        etPosition.setText(event.barcode);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.goods_f_edit));
        etNumber.setEnabled(false);//数量不能修改
        btSearch.setOnClickListener(this::onPositionSearchClick);//查询库位
        batchSearch.setOnClickListener(this::onBatchSearchClick);
        // The production-date view triggers onExpireDateClick (code 21) and the expiry-date view
        // triggers onProductDateClick (code 26); setText writes code 21 into productDate and code
        // 26 into expireDate.
        productDate.setOnClickListener(this::onExpireDateClick);
        expireDate.setOnClickListener(this::onProductDateClick);
        // Read before the presenter is initialised on the last line, since initialValue and submit
        // both use it.
        type = getExtraArgs().getInt("type", 0);

        // The "pp" extra only switches the destination label text.
        if (getExtraArgs().getBoolean("pp", false)) {
            mPositionLabel.setText(getString(R.string.position_f_tag_position_colon));
        }

        // Registered before presenter.initWithValue, so any date filled in from then on is synced
        // too.
        productDate.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                syncDates(1);
            }
        });
        expireDate.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                syncDates(2);
            }
        });
        mValidDays.setOnFocusChangeListener(this::onValidDaysFocusChange);//失去焦点，快速计算有效期和生产日期
        presenter.initWithValue(getExtraArgs()); //初始化数据
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_goodsitem_edit;
    }

    /**
     * Case 20 expects a String[] of positions and shows them as a list; the tapped entry goes back
     * with code 6, the same code setText uses for the destination field. Other types go to the
     * base class.
     */
    @Override
    public void popDialog(int type, Object arg) {
        switch (type) {
            case 20:
                final String[] positions = (String[]) arg;
                new AlertDialog.Builder(getActivity()).setTitle(
                        getString(R.string.position_f_title_select_position))
                                        .setAdapter(new ArrayAdapter<String>(getActivity(),
                                                                             android.R.layout.simple_list_item_1, positions),
                                                    (dialog, which) -> onPositionSelected(positions, dialog, which))
                                        .show();
                break;
            default:
                super.popDialog(type, arg);
        }
    }

    private void onPositionSelected(String[] positions, DialogInterface dialog, int which) {
        presenter.onClick(6, positions[which]);
    }

    /**
     * Codes 100 to 103 route a validation message to destination, quantity, price and original
     * price; any other code is ignored.
     */
    @Override
    public void setError(int resId, String error) {
        switch (resId) {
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
            default:
                break;
        }
    }

    /**
     * Codes written by the presenter: 25 batch, 26 expiry date, 6 destination, 21 production date,
     * 101 quantity. Setting either date fires its watcher and thus syncDates.
     */
    @Override
    public void setText(int type, String arg) {
        switch (type) {
            case 25:
                etBatchNo.setText(arg);
                break;
            case 26:
                expireDate.setText(arg);
                break;
            case 6:
                etPosition.setText(arg);
                break;
            case 21:
                productDate.setText(arg);
                break;
            case 101:
                etNumber.setText(arg);
                break;
            default:
                break;
        }

    }

    /**
     * A submit event runs the same path as the fragment's own submit.
     */
    @Override
    public void onEvent(SubmitEvent event) {
        submit();
    }
}
