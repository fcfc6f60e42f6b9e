/*
 * Binds the eleven views of the abnormal-return fragment to its fields when constructed, and nulls
 * every one of them on unbind. The source view must hold each listed id with the named widget
 * type: a LinearLayout, an ImageView, five TextViews, a CheckBox, a RecyclerView and two Buttons.
 * Butter Knife's findRequiredViewAsType throws for any id that is missing or of the wrong type,
 * with a message naming the field.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class PickingReturnedAbnormallyExecuteFragment_ViewBinding implements Unbinder {
  private PickingReturnedAbnormallyExecuteFragment target;

  public PickingReturnedAbnormallyExecuteFragment_ViewBinding(
      PickingReturnedAbnormallyExecuteFragment target, View source) {
    this.target = target;

    // Lookups run in field order. The first missing view stops the constructor, leaving the fields
    // after it unset.
    target.mLlTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'mLlTip'", LinearLayout.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvInfo1Head = Utils.findRequiredViewAsType(source, R.id.tv_info1_head, "field 'mTvInfo1Head'", TextView.class);
    target.mTvInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_info1, "field 'mTvInfo1'", TextView.class);
    target.mCbScanOnce = Utils.findRequiredViewAsType(source, R.id.cb_scan_once, "field 'mCbScanOnce'", CheckBox.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mBtnChangePosition = Utils.findRequiredViewAsType(source, R.id.btn_change_position, "field 'mBtnChangePosition'", Button.class);
    target.mTvPickNum = Utils.findRequiredViewAsType(source, R.id.tv_pick_num, "field 'mTvPickNum'", TextView.class);
    target.mTvReturnNum = Utils.findRequiredViewAsType(source, R.id.tv_return_num, "field 'mTvReturnNum'", TextView.class);
    target.mBtnEnsure = Utils.findRequiredViewAsType(source, R.id.btn_ensure, "field 'mBtnEnsure'", Button.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    PickingReturnedAbnormallyExecuteFragment target = this.target;
    // target is nulled before the fields, so calling unbind twice throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are all null, so code in the fragment that touches a
    // view after unbind gets a NullPointerException.
    target.mLlTip = null;
    target.mIvImage = null;
    target.mTvInfo1Head = null;
    target.mTvInfo1 = null;
    target.mCbScanOnce = null;
    target.mRvList = null;
    target.mBtnChangePosition = null;
    target.mTvPickNum = null;
    target.mTvReturnNum = null;
    target.mBtnEnsure = null;
    target.mTvTip = null;
  }
}
