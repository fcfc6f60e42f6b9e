/*
 * Edits one sale line: unit price, discount, quantity and remark. The discount price and total are
 * shown and recomputed as any of the three numbers changes. For serial-numbered goods, the
 * quantity is locked and follows the size of an editable serial list. Submit copies the fields
 * back into the goods object and pops the screen.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SnCodeAdapter;
import com.telvodor.pda2.ui.widget.MyListView;

import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CrashSaleItemEditFragment extends BaseGoodsEditFragment implements SnCodeAdapter.OnDeleteListener {


    @BindView(R.id.et_private)
    EditText mEtPrice;
    @BindView(R.id.et_discount_price)
    TextView mEtDiscountPrice;
    @BindView(R.id.et_total_price)
    TextView mEtTotalPrice;
    @BindView(R.id.et_remark)
    EditText mGoodsRemark;
    @BindView(R.id.et_discount)
    EditText mGoodsDiscount;
    @BindView(R.id.et_num)
    EditText mGoodsNum;
    @BindView(R.id.lv_goods_sn)
    MyListView mLvGoodsSn;
    @BindView(R.id.bt_submit_item)
    Button mBtSubmit;
    @BindView(R.id.ll_goods_sn)
    LinearLayout mLlGoodsSn;

    SnCodeAdapter snAdapter;
    List<String> snList;


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        // Fills goods, which every step below reads, so it must run first.
        loadGoodsFromArguments();

        mEtPrice.setText(goods.temp_src_price);
        mGoodsNum.setText(goods.num);
        mGoodsDiscount.setText(goods.discount);
        mGoodsRemark.setText(goods.remark);
        // The fields are filled before any watcher is added, so the totals are computed once here
        // rather than on each setText.
        updateTotalPrice();

        // SN商品显示SN码列表
        if (!goods.isNotAllSN()) {
            // For serial goods, the quantity follows the serial list, so it is not typed.
            mGoodsNum.setEnabled(false);
            mLlGoodsSn.setVisibility(View.VISIBLE);
            if (ListUtils.isNotEmpty(goods.sn_list)) {
                // Edits go to a copy, so deleting serials leaves goods.sn_list untouched until
                // submit. When goods.sn_list is empty, snList stays null.
                snList = new ArrayList<>();
                snList.addAll(goods.sn_list);
                snAdapter = new SnCodeAdapter(snList);
                snAdapter.setOnDeleteListener(this);
                mLvGoodsSn.setAdapter(snAdapter);
                mLvGoodsSn.setDivider(null);
            }
        }

        mBtSubmit.setOnClickListener(view12 -> onSubmitClicked(view12));
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTotalPrice();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mGoodsNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTotalPrice();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mGoodsDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTotalPrice();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onSubmitClicked(View view) {
        submit();
    }

    @Override
    public void onDelete(int index) {
        // Deleting a serial also resets the quantity to the new list size; for example, three
        // serials minus one gives "2".
        snList.remove(index);
        snAdapter.setItems(snList);
        mGoodsNum.setText(String.valueOf(snList.size()));
    }

    @Override
    public void submit() {

        String numStr = mGoodsNum.getText().toString();
        String discountStr = mGoodsDiscount.getText().toString();
        String remarkStr = mGoodsRemark.getText().toString();
        String priceStr = mEtPrice.getText().toString();

        // Empty fields are skipped, so clearing a field keeps the value goods already had.
        if (!TextUtils.isEmpty(numStr)) {
            goods.num = numStr;
        }

        if (!TextUtils.isEmpty(discountStr)) {
            goods.discount = discountStr;
        }

        if (!TextUtils.isEmpty(remarkStr)) {
            goods.remark = remarkStr;
        }

        if (!TextUtils.isEmpty(priceStr)) {
            goods.temp_src_price = priceStr;
        }

        // SN商品保存SN列表
        if (!goods.isNotAllSN()) {
            // Replaces the goods' serial list with the edited copy, which can be null if there
            // were none at start.
            goods.sn_list = snList;
        }

        getFragmentManager().popBackStackImmediate();
    }

    public void updateTotalPrice() {
        String numStr = mGoodsNum.getText().toString();
        String discountStr = mGoodsDiscount.getText().toString();
        String priceStr = mEtPrice.getText().toString();

        // Nothing is recomputed unless all three fields have text, so the last totals stay shown
        // while one of them is empty.
        if (!TextUtils.isEmpty(numStr) && !TextUtils.isEmpty(discountStr) && !TextUtils.isEmpty(priceStr)) {
            try {
                BigDecimal num = new BigDecimal(numStr);
                BigDecimal discount = new BigDecimal(discountStr);
                BigDecimal price = new BigDecimal(priceStr);
                BigDecimal discountPrice = price.multiply(discount);
                // Discount is used as a multiplier; for example, price 10, discount 0.8 and
                // quantity 3 give a discount price of 8 and a total of 24.
                BigDecimal totalPrice = price.multiply(discount).multiply(num);
                mEtDiscountPrice.setText(StringUtils.formatNumber(discountPrice.toPlainString()));
                mEtTotalPrice.setText(StringUtils.formatNumber(totalPrice.toPlainString()));
            } catch (NumberFormatException e) {
                // new BigDecimal throws NumberFormatException for text such as "." or "-", and
                // that is reported as a toast.
                toast(getString(R.string.crash_sale_f_please_input_right));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_crashsale_item_edit;
    }

    @Override
    public int getIndentity() {
        return 26;
    }
}
