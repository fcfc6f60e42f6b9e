/*
 * Connects the layout views to the fragment's annotated fields: the constructor looks up each id
 * in the inflated view, checks its type and stores it, and unbind clears them again. A binder
 * serves one fragment for one bind-and-unbind cycle; calling unbind a second time throws.
 */
package com.telvodor.pda2.transaction.devOrder;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ExpandableTextView;

public class BatchSeparateDevFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; null marks that the bindings were already cleared.
     */
    private BatchSeparateDevFragment target;

    /**
     * Must run after the layout is inflated, since every id is looked up in the given view and all
     * of them are required.
     */
    public BatchSeparateDevFragment_ViewBinding(BatchSeparateDevFragment batchSeparateDevFragment, View view) {
        this.target = batchSeparateDevFragment;

        // Butter Knife's required lookup fails for a missing id or an unexpected view type, and
        // the quoted field text names the failing field in its error.
        batchSeparateDevFragment.layoutOrderInfo = Utils.findRequiredViewAsType(view, R.id.rela_info, "field 'layoutOrderInfo'", RelativeLayout.class);
        batchSeparateDevFragment.layoutGoodsInfo = Utils.findRequiredViewAsType(view, R.id.rela_goods, "field 'layoutGoodsInfo'", LinearLayout.class);
        // The goods name is cast to the app's own ExpandableTextView, so the layout must use that
        // widget for this id.
        batchSeparateDevFragment.mGoodsName = Utils.findRequiredViewAsType(view, R.id.goods_name, "field 'mGoodsName'", ExpandableTextView.class);
        batchSeparateDevFragment.mGoodsNum = Utils.findRequiredViewAsType(view, R.id.goods_count, "field 'mGoodsNum'", TextView.class);
        batchSeparateDevFragment.mCheckCount = Utils.findRequiredViewAsType(view, R.id.check_count, "field 'mCheckCount'", TextView.class);
        batchSeparateDevFragment.mOrderInfo = Utils.findRequiredViewAsType(view, R.id.order_info, "field 'mOrderInfo'", TextView.class);
        batchSeparateDevFragment.mScanOnce = Utils.findRequiredViewAsType(view, R.id.scan_once, "field 'mScanOnce'", CheckBox.class);
        // The ListView with id goods_list ends up in mBoxList, and the fragment's adapter and
        // click handling depend on that.
        batchSeparateDevFragment.mBoxList = Utils.findRequiredViewAsType(view, R.id.goods_list, "field 'mBoxList'", ListView.class);
        batchSeparateDevFragment.mDevicePanel = Utils.findRequiredViewAsType(view, R.id.device_panel, "field 'mDevicePanel'", RelativeLayout.class);
        batchSeparateDevFragment.mConnectProgress = Utils.findRequiredViewAsType(view, R.id.connect_ps, "field 'mConnectProgress'", ProgressBar.class);
        batchSeparateDevFragment.mConnectMessage = Utils.findRequiredViewAsType(view, R.id.message, "field 'mConnectMessage'", TextView.class);
        batchSeparateDevFragment.mConnectBt = Utils.findRequiredViewAsType(view, R.id.connect_bt, "field 'mConnectBt'", Button.class);
        batchSeparateDevFragment.mIvImage = Utils.findRequiredViewAsType(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        batchSeparateDevFragment.mIvFullScreen = Utils.findRequiredViewAsType(view, R.id.iv_full_screen, "field 'mIvFullScreen'", ImageView.class);
        batchSeparateDevFragment.mTvBoxNo = Utils.findRequiredViewAsType(view, R.id.tv_box_no, "field 'mTvBoxNo'", TextView.class);
        batchSeparateDevFragment.mTvUnitName = Utils.findRequiredViewAsType(view, R.id.tv_unit_name, "field 'mTvUnitName'", TextView.class);
        // The three assist-unit containers bound here are the ones initViewInfo shows or hides
        // from the attribute bits.
        batchSeparateDevFragment.llAssistUnit = Utils.findRequiredViewAsType(view, R.id.ll_assist_unit, "field 'llAssistUnit'", LinearLayout.class);
        batchSeparateDevFragment.llnum1 = Utils.findRequiredViewAsType(view, R.id.llnum1, "field 'llnum1'", LinearLayout.class);
        batchSeparateDevFragment.llnum2 = Utils.findRequiredViewAsType(view, R.id.llnum2, "field 'llnum2'", LinearLayout.class);
        batchSeparateDevFragment.tvAssistUnit = Utils.findRequiredViewAsType(view, R.id.tv_assist_unit, "field 'tvAssistUnit'", TextView.class);
        batchSeparateDevFragment.tvBoxGoodsCount = Utils.findRequiredViewAsType(view, R.id.tv_box_goods_count, "field 'tvBoxGoodsCount'", TextView.class);
        batchSeparateDevFragment.tvBoxCheckCount = Utils.findRequiredViewAsType(view, R.id.tv_box_check_count, "field 'tvBoxCheckCount'", TextView.class);
    }

    /**
     * Called when the fragment's view is released, so the fragment no longer keeps those views.
     */
    @Override
    public void unbind() {
        BatchSeparateDevFragment batchSeparateDevFragment = this.target;
        // A second unbind finds the target already null and throws rather than doing nothing.
        if (batchSeparateDevFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared before the fields, so any later call finds the binder already
            // used.
            this.target = null;

            // Each field assigned in the constructor is set back to null here, so fragment code
            // run after unbind sees null views.
            batchSeparateDevFragment.layoutOrderInfo = null;
            batchSeparateDevFragment.layoutGoodsInfo = null;
            batchSeparateDevFragment.mGoodsName = null;
            batchSeparateDevFragment.mGoodsNum = null;
            batchSeparateDevFragment.mCheckCount = null;
            batchSeparateDevFragment.mOrderInfo = null;
            batchSeparateDevFragment.mScanOnce = null;
            batchSeparateDevFragment.mBoxList = null;
            batchSeparateDevFragment.mDevicePanel = null;
            batchSeparateDevFragment.mConnectProgress = null;
            batchSeparateDevFragment.mConnectMessage = null;
            batchSeparateDevFragment.mConnectBt = null;
            batchSeparateDevFragment.mIvImage = null;
            batchSeparateDevFragment.mIvFullScreen = null;
            batchSeparateDevFragment.mTvBoxNo = null;
            batchSeparateDevFragment.mTvUnitName = null;
            batchSeparateDevFragment.llAssistUnit = null;
            batchSeparateDevFragment.llnum1 = null;
            batchSeparateDevFragment.llnum2 = null;
            batchSeparateDevFragment.tvAssistUnit = null;
            batchSeparateDevFragment.tvBoxGoodsCount = null;
            batchSeparateDevFragment.tvBoxCheckCount = null;
        }
    }
}
