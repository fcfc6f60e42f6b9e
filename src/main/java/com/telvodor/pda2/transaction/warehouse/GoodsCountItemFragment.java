/*
 * Runs a form for editing one goods row. The presenter fills it through initialValue from a
 * positional value array. Buttons and date fields call presenter.onClick with integer codes, and
 * the presenter replies through popDialog, setText, setError or goActivity, reusing the same
 * codes: 20 for position choice, 6 for the chosen position, 21 and 26 for the two dates, 25 for
 * batch. submit and SubmitEvent both read every field and pass it to presenter.submit together
 * with the type taken from the extras. setShowFullFields must be called before initialValue runs
 * for the price, stock, batch and date fields to be hidden.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.telvodor.pda2.ui.activity.QueryPositionActivity;
import com.telvodor.pda2.ui.fragment.BaseSubmitFragment;

import app.log.FileLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Edit form for one goods row: position, number, price, remarks, batch and dates. The values are
 * handed to presenter on submit.
 */
public class GoodsCountItemFragment extends BaseSubmitFragment {
    @BindView(R.id.base_sku_code)
    TextView mSkuCode;
    @BindView(R.id.base_position)
    TextView mPosition;
    @BindView(R.id.stock_label)
    TextView stockLabel;
    @BindView(R.id.base_stock_num)
    TextView mStock;
    @BindView(R.id.stock_in_position_edit)
    EditText etPosition;
    @BindView(R.id.stock_in_num_edit)
    EditText etNumber;
    @BindView(R.id.price_lable)
    TextView priceLabel;
    @BindView(R.id.stock_in_price)
    EditText etPrice;
    @BindView(R.id.src_price_lable)
    TextView srcPriceLabel;
    @BindView(R.id.src_price)
    EditText etSrcPrice;
    @BindView(R.id.remarks)
    EditText etRemarks;
    @BindView(R.id.query_position_btn)
    Button btSearch;
    @BindView(R.id.batch_line)
    LinearLayout mBatchLine;
    @BindView(R.id.batch_label)
    TextView tvBatchLabel;
    @BindView(R.id.batch_no)
    EditText etBatchNo;
    @BindView(R.id.batch_search)
    Button batchSearch;
    @BindView(R.id.date_label)
    TextView dateLabel;
    @BindView(R.id.product_date)
    TextView productDate;
    @BindView(R.id.edate_label)
    TextView eDateLabel;
    @BindView(R.id.expire_date)
    TextView expireDate;
    @BindView(R.id.date_label2)
    TextView lable2;
    @BindView(R.id.valid_days)
    EditText mValidDays;

    @BindView(R.id.pos_label)
    TextView mPositionLabel;

    /**
     * Read only inside initialValue; changing it after that call has no effect on visibility.
     */
    private boolean showFullFields = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goodsitem_edit;
    }

    @Override
    public int getIndentity() {
        return 98;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        setTitle(getString(R.string.item_edit_f_title));

        btSearch.setOnClickListener(v -> onSearchPositionClick(v));
        batchSearch.setOnClickListener(v -> onSearchBatchClick(v));
        productDate.setOnClickListener(v -> onProductDateClick(v));
        expireDate.setOnClickListener(v -> onExpireDateClick(v));

        // Read from the extras with a default of 0 and passed back unchanged on every submit.
        type = getExtraArgs().getInt("type", 0);

        // The "pp" extra only swaps the position label text; the rest of the form behaves the
        // same.
        if (getExtraArgs().getBoolean("pp", false)) {
            mPositionLabel.setText(getString(R.string.position_f_tag_position_colon));
        }

        // The whole extras bundle goes to the presenter, which is expected to fill the fields
        // through initialValue.
        presenter.initWithValue(getExtraArgs());

        //当前不显示原始价格空间
        srcPriceLabel.setVisibility(View.GONE);
        etSrcPrice.setVisibility(View.GONE);
    }

    private void onSearchPositionClick(View v) {
        // The current position text goes out with code 20; popDialog case 20 is where a resulting
        // list of positions is shown.
        presenter.onClick(20, etPosition.getText());
    }

    private void onSearchBatchClick(View v) {
        // Code 25 carries the batch text; setText case 25 writes a result back into the batch
        // field.
        presenter.onClick(25, etBatchNo.getText());
    }

    /**
     * Sends code 21 with the expiry text parsed as yyyy-MM-dd in milliseconds. If that text is
     * exactly 7 characters long it is not parsed and an empty string is sent. If parsing fails,
     * the exception is only printed and the presenter is not called at all.
     */
    private void onProductDateClick(View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            if (expireDate.getText().length() != 7) {
                d = sdf.parse(expireDate.getText().toString());
            }
            presenter.onClick(21, d == null ? "" : d.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onProductDateClick with code 26, parsing the production date field. Because d starts
     * as the current time, a 7-character production date sends the current time instead of an
     * empty string. A parse failure again skips the presenter call.
     */
    private void onExpireDateClick(View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        try {
            if (productDate.getText().length() != 7) {
                d = sdf.parse(productDate.getText().toString());
            }
            presenter.onClick(26, d == null ? "" : d.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void popDialog(int type, Object object) {
        switch (type) {
            case 20:
                // The object must be a String[]. Tapping an entry sends it back with code 6, which
                // setText uses to fill the position field.
                final String[] array = (String[]) object;
                new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.position_f_title_select_position))
                        .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, array),
                                (dialog, which) -> onPositionSelected(array, dialog, which)
                        ).show();
                break;

            default:
                super.popDialog(type, object);
        }
    }

    private void onPositionSelected(String[] array, DialogInterface dialog, int which) {
        presenter.onClick(6, array[which]);
    }

    @Override
    public void goActivity(int code, Object obj) {
        super.goActivity(code, obj);
        Intent intent = new Intent(getActivity(), QueryPositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("GoodSpecNo", mSkuCode.getText().toString());
        bundle.putString("QueryKeyword", etPosition.getText().toString());
        List<String> info = (List<String>) obj;
        bundle.putString("WareHouseId", info.get(0));
        bundle.putString("GoodsSpecId", info.get(1));
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    public void submit() {
        // The presenter receives position, number, remarks and price as strings, then the two date
        // texts, valid days and batch as CharSequence, then the type.
        presenter.submit(etPosition.getText().toString(), etNumber.getText().toString(),
                etRemarks.getText().toString(),
                etPrice.getText().toString(),
                productDate.getText(), expireDate.getText(),
                mValidDays.getText(), etBatchNo.getText(), type);
    }

    /**
     * Reads values by index: 0 SKU code, 3 position, 4 stock, 5 price, 6 remarks, 7 production
     * date, 8 expiry date, 9 batch, 10 valid days. Indices 1 and 2 are not read. Because
     * String.valueOf turns null into "null", the isEmpty checks only skip empty strings.
     */
    @Override
    public void initialValue(Object... values) {
        mSkuCode.setText(String.valueOf(values[0]));
        mPosition.setText(String.valueOf(values[3]));
        mStock.setText(String.valueOf(values[4]));
        etPosition.setText(String.valueOf(values[3]));
        // The number field is prefilled with the stock value from index 4, the same value shown in
        // mStock.
        etNumber.setText(String.valueOf(values[4]));
        etRemarks.setText(String.valueOf(values[6]));

        if (showFullFields) {
            etPrice.setText(String.valueOf(values[5]));
            if (!TextUtils.isEmpty(String.valueOf(values[7]))) {
                productDate.setText(String.valueOf(values[7]));
            }
            FileLogger.logWithTag("expire", "ex:" + values[8]);
            if (!TextUtils.isEmpty(String.valueOf(values[8])))
                expireDate.setText(String.valueOf(values[8]));

            etBatchNo.setText(String.valueOf(values[9]));
            mValidDays.setText(String.valueOf(values[10]));
        } else {
            // In the reduced form, price, stock, batch, both dates and valid days are hidden; the
            // position, number and remarks fields stay visible.
            priceLabel.setVisibility(View.GONE);
            etPrice.setVisibility(View.GONE);
            mStock.setVisibility(View.GONE);
            stockLabel.setVisibility(View.GONE);
            productDate.setVisibility(View.GONE);
            etBatchNo.setVisibility(View.GONE);
            dateLabel.setVisibility(View.GONE);
            tvBatchLabel.setVisibility(View.GONE);
            eDateLabel.setVisibility(View.GONE);
            expireDate.setVisibility(View.GONE);
            lable2.setVisibility(View.GONE);
            mValidDays.setVisibility(View.GONE);
            mBatchLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 0 is used. The chosen position from the
        // "SelectPosition" extra replaces the position text.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String position = bundle.getString("SelectPosition");
            etPosition.setText(position);
        }
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // A scanned barcode always overwrites the position field.
        etPosition.setText(event.barcode);
    }

    @Override
    public void onEvent(SubmitEvent event) {
        submit();
    }

    public void setShowFullFields(boolean showFullFields) {
        this.showFullFields = showFullFields;
    }

    @Override
    public void setError(int type, String message) {
        // Code 100 marks the position field and 101 the number field; other codes are ignored.
        switch (type) {
            case 100: {
                etPosition.setError(message);
                break;
            }
            case 101: {
                etNumber.setError(message);
                break;
            }
        }
    }

    @Override
    public void setText(int type, String text) {
        // The codes match those sent from the click handlers and popDialog. Code 101 here fills
        // the number field, and unknown codes are ignored.
        switch (type) {
            case 6: {
                etPosition.setText(text);
                break;
            }
            case 101: {
                etNumber.setText(text);
                break;
            }
            case 21: {
                productDate.setText(text);
                break;
            }
            case 26: {
                expireDate.setText(text);
                break;
            }
            case 25: {
                etBatchNo.setText(text);
                break;
            }
        }
    }

    /**
     * Starts at 0 and is overwritten in initViews from the "type" extra before any submit can run.
     */
    private int type = 0;
}
