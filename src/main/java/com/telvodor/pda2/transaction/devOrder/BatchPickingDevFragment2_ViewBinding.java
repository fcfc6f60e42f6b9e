/*
 * Connects each BindView field of BatchPickingDevFragment2 to its view under a given root and
 * later releases those references. The constructor looks up each id in source with
 * Utils.findRequiredViewAsType and stores the typed view on the target. unbind nulls the same
 * fields and can succeed only once per binding.
 */
package com.telvodor.pda2.transaction.devOrder;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ExpandableTextView;

/**
 * Holds the fragment only from construction until unbind; a null target means the bindings are
 * already cleared.
 */
public class BatchPickingDevFragment2_ViewBinding implements Unbinder {
    private BatchPickingDevFragment2 target;

    /**
     * Each lookup passes a field description that ButterKnife uses in its error when the id is
     * missing or the view has another type. A layout without one of these ids therefore fails at
     * bind time instead of leaving a null field. Fields without BindView, such as the adapter, the
     * dialog and the display switches, are not touched.
     */
    public BatchPickingDevFragment2_ViewBinding(BatchPickingDevFragment2 target, View source) {
        this.target = target;

        // These ids and types must match the fragment's BindView annotations and the layout;
        // changing one side without the other breaks binding.
        target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodsName'", ExpandableTextView.class);
        target.mGoodsNum = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'mGoodsNum'", TextView.class);
        target.mCheckCount = Utils.findRequiredViewAsType(source, R.id.check_count, "field 'mCheckCount'", TextView.class);
        target.mCurrentPosition = Utils.findRequiredViewAsType(source, R.id.current_position, "field 'mCurrentPosition'", TextView.class);
        target.mScanOnce = Utils.findRequiredViewAsType(source, R.id.scan_once, "field 'mScanOnce'", CheckBox.class);
        target.mOrderInfo = Utils.findRequiredViewAsType(source, R.id.order_info, "field 'mOrderInfo'", TextView.class);
        target.mGoodsList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'mGoodsList'", ListView.class);
        target.mIvGoodsImage = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'mIvGoodsImage'", ImageView.class);
        target.mTvGoodsNameHead = Utils.findRequiredViewAsType(source, R.id.tv_goods_name_head, "field 'mTvGoodsNameHead'", TextView.class);
        target.mIvFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'mIvFullScreen'", ImageView.class);
        target.mBtnJumpOver = Utils.findRequiredViewAsType(source, R.id.btn_jump_over, "field 'mBtnJumpOver'", Button.class);
        target.mBtnLack = Utils.findRequiredViewAsType(source, R.id.btn_lack, "field 'mBtnLack'", Button.class);
        target.mBtnComplete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
        target.mTvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'mTvUnitName'", TextView.class);
        target.llExpireDate = Utils.findRequiredViewAsType(source, R.id.ll_expire_date, "field 'llExpireDate'", LinearLayout.class);
        target.mGoodsExpireDate = Utils.findRequiredViewAsType(source, R.id.goods_expire_date, "field 'mGoodsExpireDate'", TextView.class);
        target.llGoodsBatch = Utils.findRequiredViewAsType(source, R.id.ll_goods_batch, "field 'llGoodsBatch'", LinearLayout.class);
        target.mGoodsBatch = Utils.findRequiredViewAsType(source, R.id.goods_batch, "field 'mGoodsBatch'", TextView.class);
        target.llAssistUnit = Utils.findRequiredViewAsType(source, R.id.ll_assist_unit, "field 'llAssistUnit'", LinearLayout.class);
        target.llNumContainer = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'llNumContainer'", LinearLayout.class);
        target.tvAssistUnit = Utils.findRequiredViewAsType(source, R.id.tv_assist_unit, "field 'tvAssistUnit'", TextView.class);
        target.llBoxNum = Utils.findRequiredViewAsType(source, R.id.ll_box_num, "field 'llBoxNum'", LinearLayout.class);
        target.tvBoxGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_box_goods_count, "field 'tvBoxGoodsCount'", TextView.class);
        target.tvBoxCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_box_check_count, "field 'tvBoxCheckCount'", TextView.class);
    }

    /**
     * target is cleared first, so a second call throws IllegalStateException instead of running
     * again. After this, every bound view field on the fragment is null, and no callback may use
     * it.
     */
    @Override
    public void unbind() {
        BatchPickingDevFragment2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view tree once that view
        // is gone.
        target.mGoodsName = null;
        target.mGoodsNum = null;
        target.mCheckCount = null;
        target.mCurrentPosition = null;
        target.mScanOnce = null;
        target.mOrderInfo = null;
        target.mGoodsList = null;
        target.mIvGoodsImage = null;
        target.mTvGoodsNameHead = null;
        target.mIvFullScreen = null;
        target.mBtnJumpOver = null;
        target.mBtnLack = null;
        target.mBtnComplete = null;
        target.mTvUnitName = null;
        target.llExpireDate = null;
        target.mGoodsExpireDate = null;
        target.llGoodsBatch = null;
        target.mGoodsBatch = null;
        target.llAssistUnit = null;
        target.llNumContainer = null;
        target.tvAssistUnit = null;
        target.llBoxNum = null;
        target.tvBoxGoodsCount = null;
        target.tvBoxCheckCount = null;
    }
}
