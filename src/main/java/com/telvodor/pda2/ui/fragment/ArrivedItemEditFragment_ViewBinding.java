/*
 * Binds the edit fragment's views by id after the base binding has done its own, failing through
 * findRequiredViewAsType when a view is absent or of another type. unbind clears the fragment's
 * fields so the views are no longer held, throws if called a second time, and only then lets the
 * base binding release its own views.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class ArrivedItemEditFragment_ViewBinding extends BaseGoodsEditFragment_ViewBinding {
    private ArrivedItemEditFragment target;

    public ArrivedItemEditFragment_ViewBinding(ArrivedItemEditFragment target, View source) {
        super(target, source);

        // Kept so unbind can reach the fragment; nulling it later marks the binding as already
        // cleared.
        this.target = target;

        target.mOrderingNum = Utils.findRequiredViewAsType(source, R.id.et_order_num, "field 'mOrderingNum'", TextView.class);
        target.mPosition = Utils.findRequiredViewAsType(source, R.id.stock_in_position_edit, "field 'mPosition'", EditText.class);
        target.mPosSearch = Utils.findRequiredViewAsType(source, R.id.query_position_btn, "field 'mPosSearch'", Button.class);
        target.mStockinPrice = Utils.findRequiredViewAsType(source, R.id.stock_in_price, "field 'mStockinPrice'", EditText.class);
        target.mSrcPrice = Utils.findRequiredViewAsType(source, R.id.src_price, "field 'mSrcPrice'", EditText.class);
        target.mStockinNum = Utils.findRequiredViewAsType(source, R.id.stock_in_num_edit, "field 'mStockinNum'", EditText.class);
        target.mBatchNo = Utils.findRequiredViewAsType(source, R.id.batch_no, "field 'mBatchNo'", EditText.class);
        target.mBatchSearch = Utils.findRequiredViewAsType(source, R.id.batch_search, "field 'mBatchSearch'", Button.class);
        target.mProductDate = Utils.findRequiredViewAsType(source, R.id.product_date, "field 'mProductDate'", TextView.class);
        target.mExpireDate = Utils.findRequiredViewAsType(source, R.id.expire_date, "field 'mExpireDate'", TextView.class);
        target.mValidDays = Utils.findRequiredViewAsType(source, R.id.valid_days, "field 'mValidDays'", EditText.class);
        target.mRemarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'mRemarks'", EditText.class);
        target.mNewPosition = Utils.findRequiredViewAsType(source, R.id.new_position, "field 'mNewPosition'", CheckBox.class);
        target.mTvDefaultPosition = Utils.findRequiredViewAsType(source, R.id.tv_default_position, "field 'mTvDefaultPosition'", TextView.class);
        target.mBtnChangeDefaultPosition = Utils.findRequiredViewAsType(source, R.id.btn_change_default_position, "field 'mBtnChangeDefaultPosition'", TextView.class);
    }

    @Override
    public void unbind() {
        ArrivedItemEditFragment target = this.target;
        // A second unbind finds the target null and throws rather than clearing fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mOrderingNum = null;
        target.mPosition = null;
        target.mPosSearch = null;
        target.mStockinPrice = null;
        target.mSrcPrice = null;
        target.mStockinNum = null;
        target.mBatchNo = null;
        target.mBatchSearch = null;
        target.mProductDate = null;
        target.mExpireDate = null;
        target.mValidDays = null;
        target.mRemarks = null;
        target.mNewPosition = null;
        target.mTvDefaultPosition = null;
        target.mBtnChangeDefaultPosition = null;

        // The superclass is unbound last, after this class's own fields.
        super.unbind();
    }
}
