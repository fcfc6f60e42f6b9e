/*
 * Butter Knife view binding for BatchPickByBoxFragment. The constructor looks up each view in the
 * inflated layout by resource id and stores it, cast to the expected widget class, in a field of
 * the fragment. unbind() later nulls those same fields and drops the fragment reference. Binding
 * is one-shot: unbind() may follow a constructor call only once, because a second call throws.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ExpandableTextView;
import com.telvodor.pda2.ui.widget.MGridView;

public class BatchPickByBoxFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled. It also serves as the bound flag: non-null until unbind()
     * runs, then null.
     */
    private BatchPickByBoxFragment target;

    /**
     * Every lookup here is required: findRequiredViewAsType throws if source has no view with that
     * id or the view is not of the given class, and the quoted field name appears in that error.
     * So a layout missing any of these ids fails the whole binding, not just one field.
     */
    public BatchPickByBoxFragment_ViewBinding(BatchPickByBoxFragment target, View source) {
        this.target = target;

        target.mTvGoodsMessageHead1 = Utils.findRequiredViewAsType(source, R.id.tv_goods_message_head1, "field 'mTvGoodsMessageHead1'", TextView.class);
        // The view behind this id must be an ExpandableTextView, not a plain TextView, or the
        // typed lookup fails.
        target.mTvGoodsMessage1 = Utils.findRequiredViewAsType(source, R.id.tv_goods_message1, "field 'mTvGoodsMessage1'", ExpandableTextView.class);
        target.mTvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'mTvGoodsCount'", TextView.class);
        target.mTvCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_check_count, "field 'mTvCheckCount'", TextView.class);
        // The field name and the id name differ here, so renaming the id in the layout means
        // editing this line, not a matching field.
        target.mGvDistribute = Utils.findRequiredViewAsType(source, R.id.gv_separate_distribute, "field 'mGvDistribute'", MGridView.class);
        target.mTvCurrentPosition = Utils.findRequiredViewAsType(source, R.id.tv_current_position, "field 'mTvCurrentPosition'", TextView.class);
        target.mTvPreGoods = Utils.findRequiredViewAsType(source, R.id.tv_pre_goods, "field 'mTvPreGoods'", TextView.class);
        target.mCbScanOnce = Utils.findRequiredViewAsType(source, R.id.cb_scan_once, "field 'mCbScanOnce'", CheckBox.class);
        target.mCbAutoNext = Utils.findRequiredViewAsType(source, R.id.cb_auto_next, "field 'mCbAutoNext'", CheckBox.class);
        target.mSvRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'mSvRoot'", ScrollView.class);
        target.mBtnNextGoods = Utils.findRequiredViewAsType(source, R.id.btn_next_goods, "field 'mBtnNextGoods'", Button.class);
        target.mLlGoodsInfoPanel = Utils.findRequiredViewAsType(source, R.id.ll_goods_info_panel, "field 'mLlGoodsInfoPanel'", LinearLayout.class);
        target.mLlNextGoodsPosition = Utils.findRequiredViewAsType(source, R.id.ll_next_goods_position, "field 'mLlNextGoodsPosition'", LinearLayout.class);
        target.mTvNextPosition = Utils.findRequiredViewAsType(source, R.id.tv_next_position, "field 'mTvNextPosition'", TextView.class);
        target.mBtnPreGoods = Utils.findRequiredViewAsType(source, R.id.btn_pre_goods, "field 'mBtnPreGoods'", Button.class);
        target.mBtnNowGoods = Utils.findRequiredViewAsType(source, R.id.btn_now_goods, "field 'mBtnNowGoods'", Button.class);
        target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        target.mIvFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'mIvFullScreen'", ImageView.class);
        target.mTvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'mTvUnitName'", TextView.class);

        // The expiry-date and batch rows are each bound as a container plus its text view, and
        // both are required like every other view.
        target.llExpireDate = Utils.findRequiredViewAsType(source, R.id.ll_expire_date, "field 'llExpireDate'", LinearLayout.class);
        target.mGoodsExpireDate = Utils.findRequiredViewAsType(source, R.id.goods_expire_date, "field 'mGoodsExpireDate'", TextView.class);

        target.llGoodsBatch = Utils.findRequiredViewAsType(source, R.id.ll_goods_batch, "field 'llGoodsBatch'", LinearLayout.class);
        target.mGoodsBatch = Utils.findRequiredViewAsType(source, R.id.goods_batch, "field 'mGoodsBatch'", TextView.class);
    }

    @Override
    public void unbind() {
        // The reference is copied to a local and the field cleared before any view is nulled, so a
        // repeated unbind() reaches the exception rather than clearing again.
        BatchPickByBoxFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's hold on the old view hierarchy. Fragment code
        // that reads these fields after unbind() sees null.
        target.mTvGoodsMessageHead1 = null;
        target.mTvGoodsMessage1 = null;
        target.mTvGoodsCount = null;
        target.mTvCheckCount = null;
        target.mGvDistribute = null;
        target.mTvCurrentPosition = null;
        target.mTvPreGoods = null;
        target.mCbScanOnce = null;
        target.mCbAutoNext = null;
        target.mSvRoot = null;
        target.mBtnNextGoods = null;
        target.mLlGoodsInfoPanel = null;
        target.mLlNextGoodsPosition = null;
        target.mTvNextPosition = null;
        target.mBtnPreGoods = null;
        target.mBtnNowGoods = null;
        target.mIvImage = null;
        target.mIvFullScreen = null;
        target.mTvUnitName = null;

        target.llExpireDate = null;
        target.mGoodsExpireDate = null;
        target.llGoodsBatch = null;
        target.mGoodsBatch = null;
    }
}
