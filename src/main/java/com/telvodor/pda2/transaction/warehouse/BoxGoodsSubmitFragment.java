/*
 * Final box-coding step. It collects batch number, production and expiry dates, valid days and a
 * remark for the goods list from the extra arguments, then hands them all to presenter.submit.
 * Date taps send a date's epoch milliseconds to the presenter with code 21 or 26. setText with id
 * 21 or 26 stores a production or expiry date, rejects expiry before production, and fills valid
 * days from the gap. Leaving the valid-days field recomputes expiry from the production date.
 * After submit, popDialog type 8 offers to complete, which clears the back stack, or to print via
 * code 32.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.transaction.order.BlueToothPrintFragment;
import com.telvodor.pda2.ui.fragment.BaseSubmitFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BoxGoodsSubmitFragment extends BaseSubmitFragment {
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
    EditText mRemarkEdit;

    /**
     * productDateText and expireDateText are what setText compares against. submit overwrites them
     * with the views' current text.
     */
    String batchNoValue = "";
    String productDateText="";
    String expireDateText="";
    String remarkText="";
    boolean printChecked = true;
    /**
     * step and printChecked keep these defaults when no extra arguments exist; boxNo is filled
     * only for step 2.
     */
    int step =1;
    int validDays = 0;
    String boxNo = "";


    @Override
    public int getIndentity() {
        return 112;
    }
    @Override
    public void onEvent(BarcodeEvent barcodeEvent) {
       // Scans fill the batch field only while it has focus; otherwise the barcode is dropped.
       if(mBatchNo.isFocused()){
            mBatchNo.setText(barcodeEvent.barcode);
        }
    }
    private void onBatchSearchClicked(View view) {
        // Code 25 sends the typed batch text, and setText case 25 writes a result back into the
        // same field.
        presenter.onClick(25,mBatchNo.getText());
    }

    private void onExpireDateClicked(View view) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date expireDate =null;
            // 7-character text (yyyy-MM) is not parsed and an empty string is sent. Other text is
            // parsed as yyyy-MM-dd and sent as epoch milliseconds, and a parse failure sends
            // nothing.
            if (mExpireDate.getText().length() != 7) {
                expireDate = df.parse(mExpireDate.getText().toString());
            }

            presenter.onClick(21,expireDate == null ? "" : expireDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void onProductDateClicked(View view) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Starts from the current time, so 7-character text sends now's milliseconds instead of an
        // empty string.
        Date productDate = new Date();
        try {
            if (mProductDate.getText().length() != 7) {
                productDate = df.parse(mProductDate.getText().toString());
            }

            presenter.onClick(26,productDate == null ? "" : productDate.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * 计算时间差
     */
    public static int daysBetween(String smdate, String bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(bdate));
        long time2 = cal.getTimeInMillis();
        // Both strings are parsed as yyyy-MM-dd in the default time zone, and the millisecond gap
        // is divided by 86,400,000 and truncated. Dates ten days apart give 10, or -10 in reverse
        // order. A non-date string throws ParseException to the caller.
        long between_days = (time2 - time1) / (1000L * 3600L * 24L);

        return Integer.parseInt(String.valueOf(between_days));
    }
    /**
     * 重新计算有效期
     */
    public void recalculateExpireDate() {
        String productDate = String.valueOf(mProductDate.getText());
        String expireDate = String.valueOf(mExpireDate.getText());
        String validDays = String.valueOf(mValidDays.getText());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date productTime = null;
        // A parse failure only prints a stack trace and leaves productTime null, which skips the
        // recalculation below.
        try {
            if (!TextUtils.isEmpty(productDate)) {
                productTime = df.parse(productDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //正在手动输入天数，先不做有效期重算
        if (mValidDays.hasFocus()) {
            return;
        }

        //天数为空，则不用重算
        if (TextUtils.isEmpty(validDays)) {
            return;
        }
        //检查下产期是否正确格式，如果是yyyy-mm，则不算有效期
        if (productDate.length() != 7 && productTime != null) {
            // validDays must be an integer string here or parseInt throws. The 24L factor makes
            // the arithmetic long, so 30 days adds 2,592,000,000 ms without int overflow.
            int validDaysInt = Integer.parseInt(validDays);
            Date expireDate2 = new Date(productTime.getTime() + validDaysInt * 24L * 60L * 60L * 1000L);
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            String expireDate2Str = df2.format(expireDate2);
            // The view is rewritten only when the computed date differs from the shown one.
            if (!expireDate.equals(expireDate2Str)) {
                mExpireDate.setText(expireDate2Str);
            }
        }
    }

    private void onValidDaysFocusChanged(View view, boolean hasFocus) {
       // This runs on both gaining and losing focus. On gaining, recalculateExpireDate returns at
       // its hasFocus check, so only leaving the field recomputes expiry.
       recalculateExpireDate();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_goods_submit;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        Bundle bundle = getExtraArgs();
        // Without extra arguments, goodsList is left as it was and the field defaults above apply.
        if(bundle != null){
            goodsList = bundle.getParcelableArrayList("goods_list");
            step = bundle.getInt("step");
            printChecked = bundle.getBoolean("isChecked");
            if(step == 2){
                boxNo = bundle.getString("box_no");
            }
        }
        mBatchSearch.setOnClickListener(view_ -> onBatchSearchClicked(view_));
        // Tapping the production-date view runs onExpireDateClicked, and tapping the expiry view
        // runs onProductDateClicked.
        mProductDate.setOnClickListener(view_ -> onExpireDateClicked(view_));
        mExpireDate.setOnClickListener(view_ ->onProductDateClicked(view_));
        mValidDays.setOnFocusChangeListener((view_, b) -> onValidDaysFocusChanged(view_,b));

    }
    @Override
    public void submit() {

        productDateText = mProductDate.getText().toString();
        expireDateText = mExpireDate.getText().toString();
        // The p_click_select_data string in the expiry view is sent as empty, while the production
        // text is sent as shown.
        if (expireDateText.equals(getString(R.string.p_click_select_data))) {
            expireDateText = "";
        }
        // Empty valid days become 0; non-numeric text makes parseInt throw before presenter.submit
        // is reached.
        if ("".equals(mValidDays.getText().toString())) {
            validDays = 0;
        } else {
            validDays = Integer.parseInt(mValidDays.getText().toString());
        }
        remarkText = mRemarkEdit.getText().toString();
        batchNoValue = mBatchNo.getText().toString();
        presenter.submit(remarkText,goodsList,step,boxNo,printChecked,productDateText,expireDateText,validDays,batchNoValue);
    }

    /**
     * 选择打印
     */
    private void onItemSelected2(DialogInterface dialog, int id) {
        // Sends code 32 with an empty payload; findPage maps 32 to the Bluetooth print screen.
        presenter.onClick(32,"");
    }

    /**
     * 完成
     */
    private void onCompleteClicked(DialogInterface dialog, int id) {
        // Flag 1 is POP_BACK_STACK_INCLUSIVE. With a null name it pops every back-stack entry at
        // once.
        getFragmentManager().popBackStackImmediate(null, 1);
    }
    @Override
    public MVPFragmentView findPage(int identity) {
       switch (identity) {
           case 32:
               return new BlueToothPrintFragment();
           case 0:
               // Identity 0 returns to the box-coding start screen; other identities defer to the
               // base class.
               return new BoxGoodsCodeFragment();
               default:
                   return super.findPage(identity);
       }
    }

    @Override
    public void popDialog(int type,Object obj) {
        // Any open dialog is dismissed first, so at most one is on screen.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        switch (type) {
            case 8:
                // Type 8 shows obj as the message in a dialog that cannot be cancelled, so it
                // closes only through complete or print.
                new AlertDialog.Builder(this.getContext())
                        .setTitle(getString(R.string.box_goods_code_f_coding))
                        .setMessage(String.valueOf(obj))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.p_complete), (dialog, which) -> onCompleteClicked(dialog, which))
                        .setNegativeButton(getString(R.string.box_goods_code_f_print_now), (dialog, which) -> onItemSelected2(dialog, which))
                        .show();
                break;
            default:
                super.popDialog( type,obj);
        }
    }

    @Override
    public void setText(int id, String text) {
        // For 21 and 26 the stored text is updated before the check and restored if rejected. When
        // both dates are set and expiry is earlier, only a toast is shown and the views keep their
        // old text.
        switch (id) {
            case 25:
                //批号
                mBatchNo.setText(text);
                break;
            case 21:
                //生产日期
                String previousProductDate = productDateText;
                productDateText = text;
                // While either date is empty there is nothing to compare, so the view takes the
                // text and valid days stay unchanged.
                if ("".equals(productDateText) || "".equals(expireDateText)) {
                    mProductDate.setText(text);
                    return;
                }
                try {
                    int days = daysBetween(productDateText, expireDateText);
                    // On a negative gap productDateText reverts, a toast is shown and no view
                    // changes. A ParseException is only printed, leaving the views unchanged while
                    // productDateText keeps the new text.
                    if (days < 0) {
                        productDateText = previousProductDate;
                        toast(getString(R.string.box_goods_code_f_expire_date_cant_less_than_production_date));
                        return;
                    }
                    mProductDate.setText(text);
                    mValidDays.setText(String.valueOf(days));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 26:
                //有效期
                if (expireDateText.equals(text)) {
                    return;
                }
                String previousExpireDate = expireDateText;
                expireDateText = text;
                if ("".equals(productDateText) || "".equals(expireDateText)) {
                    mExpireDate.setText(text);
                    return;
                }
                try {
                    int days = daysBetween(productDateText, expireDateText);

                    if (days < 0) {
                        expireDateText = previousExpireDate;
                        toast(getString(R.string.box_goods_code_f_expire_date_cant_less_than_production_date));
                        return;
                    }
                    mExpireDate.setText(text);
                    // On success, valid days show the gap: production and expiry 30 days apart
                    // show 30.
                    mValidDays.setText(String.valueOf(days));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void endSelf() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }
}
