/*
 * Shows a page that finds the refund order for the logistic number it was opened with, either by a
 * typed or scanned search or by opening a manual order. The user picks a search type in the radio
 * group and the presenter runs the query. Results come back through setText, showErrorView and
 * page 4, which getPage turns into the goods list. A scan runs ScanActivity with request code 1,
 * and its barcode goes through the presenter back into setText, which starts the search.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.order_confirm;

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
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list.SmartRefundGoodsListFragment;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.order_confirm.IRefundOrderConfirmationView;
import com.telvodor.pda2.ui.widget.AutoLogButton;
import com.telvodor.pda2.ui.widget.AutoLogText;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.zxing.ScanActivity;

import app.util.text.StringUtils;

/**
 * <pre>
 *     desc   : 智能退货入库确认退单信息页面
 * </pre>
 */
@SuppressLint("NonConstantResourceId")
public class RefundOrderConfirmationFragment extends BaseFragment2<IRefundOrderConfirmationPresenter> implements IRefundOrderConfirmationView {
    /**
     * error提示
     */
    @BindView(R.id.tv_error_info)
    TextView tvErrorInfo;

    /**
     * 搜索框
     */
    @BindView(R.id.et_search_content)
    ClearEditView etSearchContent;

    /**
     * 扫码
     */
    @BindView(R.id.iv_scan)
    ImageView ivScan;

    /**
     * 匹配的物流单号
     */
    @BindView(R.id.tv_refund_logistic_no)
    TextView tvRefundLogisticNo;

    /**
     * 单号类型
     */
    @BindView(R.id.rg_search_type)
    RadioGroup rgSearchType;

    /**
     * 搜索按钮
     */
    @BindView(R.id.btn_search)
    AutoLogText btnSearch;

    /**
     * 手工开单按钮
     */
    @BindView(R.id.btn_pre_refund)
    AutoLogButton btnPreRefund;

    /**
     * 上一步按钮
     */
    @BindView(R.id.btn_previous_step)
    AutoLogButton btnPreviousStep;

    @Override
    public int getIdentity() {
        return 182;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refund_order_confirmation;
    }

    @Override
    public String getPresenterKey() {
        // Holds the fully qualified name of RefundOrderConfirmationPresenter.
        return "com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.order_confirm.RefundOrderConfirmationPresenter";
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.refund_order_confirmation_f_title));
        etSearchContent.setFocusable(true);
        etSearchContent.requestFocus();
        // The presenter reads the logistic number and warehouse from the pending arguments and
        // sends the logistic number back through setText(3, ...), so this runs after the views are
        // bound.
        presenter.initWithData(getPendingArguments());

        // The listener is registered before the default is checked, so when that check changes the
        // selection the listener sets the matching hint.
        rgSearchType.setOnCheckedChangeListener((group, checkedId) -> onSearchTypeChanged(group, checkedId));
        //初始化默认值为原始单号
        rgSearchType.check(R.id.rb_original_no);

        btnPreviousStep.setOnClickListener(this::onPreviousStepClick);
        btnSearch.setOnClickListener(this::onSearchClick);
        ivScan.setOnClickListener(this::onScanClick);
        btnPreRefund.setOnClickListener(this::onPreRefundClick);
    }

    /**
     * 获取搜索类型
     *
     * @return 1：手机尾号 2：客户昵称 3：原始单号
     */
    private int getSearchType() {
        // Defaults to 1 (phone tail) when nothing is checked. These codes must match what the
        // presenter expects.
        int type = 1;
        // Because initViews checks rb_original_no, this normally returns 3. Checking
        // rb_customer_name instead returns 2, which the presenter passes on as the query type.
        switch (rgSearchType.getCheckedRadioButtonId()) {
            case R.id.rb_phone_no:
                type = 1;
                break;
            case R.id.rb_customer_name:
                type = 2;
                break;
            case R.id.rb_original_no:
                type = 3;
                break;
        }
        return type;
    }

    /**
     * 搜索单号类型切换
     */
    private void onSearchTypeChanged(RadioGroup group, int checkedId) {
        // Each case fills the same search-hint template with the name of the chosen type. An
        // unknown id leaves the previous hint in place.
        switch (checkedId) {
            case R.id.rb_phone_no:
                etSearchContent.setHint(getString(R.string.refund_order_confirmation_f_search_hint, getString(R.string.return_goods_stockin_f_tell_number)));
                break;
            case R.id.rb_customer_name:
                etSearchContent.setHint(getString(R.string.refund_order_confirmation_f_search_hint, getString(R.string.refund_order_confirmation_f_customer_nickname)));
                break;
            case R.id.rb_original_no:
                etSearchContent.setHint(getString(R.string.refund_order_confirmation_f_search_hint, getString(R.string.refund_order_confirmation_f_original_no)));
                break;
        }
    }

    /**
     * 点击上一步
     */
    private void onPreviousStepClick(View v) {
        endSelf();
    }

    /**
     * 点击搜索
     */
    private void onSearchClick(View v) {
        // The raw text is sent as it is. The presenter rejects blank input and shows a prompt that
        // names the current type.
        presenter.searchRefundGoods(getSearchType(), etSearchContent.getText().toString());
    }

    /**
     * 点击扫描
     */
    private void onScanClick(View v) {
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        // Request code 1 is what onActivityResult checks to recognise the scan result.
        startActivityForResult(intent, 1);
    }

    /**
     * 点击手工开单
     */
    private void onPreRefundClick(View v) {
        presenter.preRefundGoods();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1 counts as a scan. Its barcode extra goes to the
        // presenter, which feeds it back through setText(2, ...).
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            presenter.onScanBarcode(data.getStringExtra("barcode"));
        } else if (resultCode == 4) {
            //开单成功 结束当前界面
            endSelf();
            // After this page ends, result code 4 is passed on to the target fragment, if there is
            // one, with that fragment's request code and no data.
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, null);
            }
        }
    }

    @Override
    public void setText(int index, String text) {
        // The base class handles the index first. This page adds index 3 for the logistic number
        // label and index 2 for the search field.
        super.setText(index, text);

        switch (index) {
            case 3:
                tvRefundLogisticNo.setText(text);
                break;
            case 2:
                // Index 2 is how a scanned barcode arrives, so besides filling the field it also
                // starts a search with the currently selected type.
                etSearchContent.setText(text);
                // Puts the cursor at the end of the new text: after "AB12" the selection is 4.
                // Empty or null text puts it at 0, which also avoids calling length on null.
                etSearchContent.setSelection(StringUtils.isEmpty(text) ? 0 : text.length());
                //获取扫码内容后 开始搜索
                presenter.searchRefundGoods(getSearchType(), text);
                break;
        }
    }

    @Override
    public void showErrorView(boolean isShow, String errorInfo) {
        tvErrorInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden, so callers pass an empty string to clear
        // it.
        tvErrorInfo.setText(errorInfo);
    }

    @Override
    public MVPFragmentView getPage(int index) {
        // Index 4 is the page that the presenter and SearchCallback open with goFragmentSafe, for
        // both found orders and manual orders.
        if (index == 4) {
            return new SmartRefundGoodsListFragment();
        }
        return super.getPage(index);
    }
}
