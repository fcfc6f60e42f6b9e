/*
 * Screen that looks up a refund order by original number, customer name or phone number, then
 * passes the result to a presenter. Search text comes from typing, from the camera scanner
 * (request code 1) or from the presenter through setText id 2, which also starts the search. The
 * radio group decides both the field's hint and the numeric search type sent with each search. A
 * result code of 4 closes this page and is passed on to the page that opened it.
 */
package com.telvodor.pda2.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.presenter.IRefundOrderConfirmationPresenter;
import com.telvodor.pda2.library.utils.TextUtils;
import com.telvodor.pda2.library.view.IRefundOrderConfirmationView;
import com.telvodor.pda2.ui.BaseFragment2;
import com.telvodor.pda2.ui.widget.AutoLogButton;
import com.telvodor.pda2.ui.widget.AutoLogText;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.zxing.ScanActivity;

@SuppressLint("NonConstantResourceId")
public class RefundOrderConfirmationFragment
        extends BaseFragment2<IRefundOrderConfirmationPresenter>
        implements IRefundOrderConfirmationView {
    @BindView(R.id.et_search_content)
    ClearEditView etSearchContent;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.tv_refund_logistic_no)
    TextView tvRefundLogisticNo;
    @BindView(R.id.rg_search_type)
    RadioGroup rgSearchType;
    @BindView(R.id.btn_search)
    AutoLogText btnSearch;
    @BindView(R.id.btn_pre_refund)
    AutoLogButton btnPreRefund;
    @BindView(R.id.btn_previous_step)
    AutoLogButton btnPreviousStep;
    @BindView(R.id.tv_error_info)
    TextView tvErrorInfo;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setPageTitle(getString(R.string.refund_order_confirmation_f_title));

        etSearchContent.setFocusable(true);
        etSearchContent.requestFocus();

        // The presenter gets the page's bundle before any listener is attached, so it has its data
        // before the first search can run.
        presenter.initWithData(getBundle());

        rgSearchType.setOnCheckedChangeListener((group, checkedId) -> onSearchTypeChanged(group, checkedId));
        // The listener is attached before this check, so the initial selection also sets the
        // matching hint.
        rgSearchType.check(R.id.rb_original_no);

        btnPreviousStep.setOnClickListener(v -> onBackClick(v));
        btnSearch.setOnClickListener(v -> onSearchClick(v));
        ivScan.setOnClickListener(v -> onScanClick(v));
        btnPreRefund.setOnClickListener(v -> onPreRefundClick(v));
    }

    /**
     * This replaces the base handler without calling it, so only scans with request code 1 reach
     * the presenter here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int refund_request_code = 1;
        if (requestCode == refund_request_code && resultCode == Activity.RESULT_OK) {
            String barcode = data.getStringExtra("barcode");
            presenter.onScanBarcode(barcode);
        } else if (resultCode == 4) {
            endSelf();

            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, null);
            }
        }
    }

    @Override
    public MVPFragmentView findPage(int position) {
        switch (position) {
            case 4:
                return new SmartRefundGoodsListFragment();

            default:
                break;
        }
        // Only position 4 is handled here; every other position goes to the superclass.
        return super.findPage(position);
    }

    @Override
    public void setText(int id, String text) {
        super.setText(id, text);
        switch (id) {
            case 2:
                etSearchContent.setText(text);
                // After the text is set, the cursor goes to its end, or to 0 for blank text. A
                // search then runs at once with the current search type, so presenter-supplied
                // text acts like a submitted query.
                etSearchContent.setSelection(TextUtils.isBlank(text) ? 0 : text.length());
                presenter.searchRefundGoods(getSearchType(), text);
                break;

            case 3:
                tvRefundLogisticNo.setText(text);
                break;
        }
    }

    @Override
    public void showErrorView(boolean show, String text) {
        tvErrorInfo.setVisibility(show ? View.VISIBLE : View.GONE);
        tvErrorInfo.setText(text);
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockin.RefundOrderConfirmationPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refund_order_confirmation;
    }

    @Override
    public int getIdentity() {
        // 182 is this page's identity number.
        return 182;
    }

    private void onPreRefundClick(View v) {
        presenter.preRefundGoods();
    }

    private void onScanClick(View v) {
        final int refund_request_code = 1;
        // The scanner result comes back to onActivityResult under the same request code, 1.
        startActivityForResult(new Intent(getActivity(), ScanActivity.class), refund_request_code);
    }

    private void onSearchClick(View v) {
        presenter.searchRefundGoods(getSearchType(), etSearchContent.getText().toString());
    }

    private void onBackClick(View v) {
        endSelf();
    }

    private void onSearchTypeChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_original_no:
                etSearchContent.setHint(getString(R.string.refund_order_confirmation_f_search_hint, getString(R.string.refund_order_confirmation_f_original_no)));
                break;
            case R.id.rb_customer_name:
                etSearchContent.setHint(getString(R.string.refund_order_confirmation_f_search_hint, getString(R.string.refund_order_confirmation_f_customer_nickname)));
                break;
            case R.id.rb_phone_no:
                etSearchContent.setHint(getString(R.string.refund_order_confirmation_f_search_hint, getString(R.string.return_goods_stockin_f_tell_number)));
                break;
            default:
                break;
        }
    }

    private int getSearchType() {
        int searchType = 1;
        // Original number maps to 3 and customer name to 2. Any other checked id, including the
        // phone button and no selection, keeps the default 1.
        switch (rgSearchType.getCheckedRadioButtonId()) {
            case R.id.rb_customer_name:
                searchType = 2;
                break;
            case R.id.rb_original_no:
                searchType = 3;
                break;
        }
        return searchType;
    }
}
