/*
 * Binds GoodsBoxInStockFragment's seven view fields to the views in its layout and clears them
 * again. The constructor looks each one up by id in source through Butter Knife's
 * findRequiredViewAsType, which throws if a view is missing or has another type. unbind sets every
 * field back to null and may run only once per binding.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class GoodsBoxInStockFragment_ViewBinding implements Unbinder {
    private GoodsBoxInStockFragment target;

    public GoodsBoxInStockFragment_ViewBinding(GoodsBoxInStockFragment target, View source) {
        this.target = target;

        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mBtnChangePosition = Utils.findRequiredViewAsType(source, R.id.btn_change_position, "field 'mBtnChangePosition'", Button.class);
        target.mTvKindNum = Utils.findRequiredViewAsType(source, R.id.tv_kind_num, "field 'mTvKindNum'", TextView.class);
        target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
        target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GoodsBoxInStockFragment target = this.target;
        // A second unbind finds target null and throws, so callers must unbind only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTip = null;
        target.mRvList = null;
        target.mBtnChangePosition = null;
        target.mTvKindNum = null;
        target.mTvTotalNum = null;
        target.mBtnSubmit = null;
        target.mLlBottom = null;
    }
}
