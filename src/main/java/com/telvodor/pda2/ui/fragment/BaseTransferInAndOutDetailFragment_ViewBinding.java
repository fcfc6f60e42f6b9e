/*
 * Butter Knife binding for BaseTransferInAndOutDetailFragment. The constructor resolves each bill,
 * contact and control view from the detail layout and assigns it to its fragment field. unbind
 * sets every field back to null after detaching the fragment. Fields added to the fragment need
 * matching lines in both methods.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BaseTransferInAndOutDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while the bindings are live; unbind uses it to detect a repeated call.
   */
  private BaseTransferInAndOutDetailFragment target;

  public BaseTransferInAndOutDetailFragment_ViewBinding(BaseTransferInAndOutDetailFragment target, View source) {
    this.target = target;

    // Each lookup fails with IllegalStateException if the layout lacks the id or holds another
    // view class, so the layout must contain all of these ids.
    target.mLlTransferNo = Utils.findRequiredViewAsType(source, R.id.ll_transfer_no, "field 'mLlTransferNo'", LinearLayout.class);
    target.mTvTransferNo = Utils.findRequiredViewAsType(source, R.id.tv_transfer_no, "field 'mTvTransferNo'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    target.mTvWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_warehouse, "field 'mTvWarehouse'", TextView.class);
    target.mTvEmployeeNo = Utils.findRequiredViewAsType(source, R.id.tv_employee_no, "field 'mTvEmployeeNo'", TextView.class);
    target.mTvCreated = Utils.findRequiredViewAsType(source, R.id.tv_created, "field 'mTvCreated'", TextView.class);
    target.mTvModified = Utils.findRequiredViewAsType(source, R.id.tv_modified, "field 'mTvModified'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
    // Both the header container and the collapsible section below are RelativeLayouts; a different
    // class in the layout would fail the typed lookup.
    target.mRlOther = Utils.findRequiredViewAsType(source, R.id.rl_other, "field 'mRlOther'", RelativeLayout.class);
    target.mTvOtherHead = Utils.findRequiredViewAsType(source, R.id.tv_other_head, "field 'mTvOtherHead'", TextView.class);
    target.mTvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mTvContact'", TextView.class);
    target.mTvTelNo = Utils.findRequiredViewAsType(source, R.id.tv_tel_no, "field 'mTvTelNo'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvLogistics = Utils.findRequiredViewAsType(source, R.id.tv_logistics, "field 'mTvLogistics'", TextView.class);
    target.mRlOtherMessage = Utils.findRequiredViewAsType(source, R.id.rl_other_message, "field 'mRlOtherMessage'", RelativeLayout.class);
    // The Java field name mBtnSTart appears in the error text exactly as written.
    target.mBtnSTart = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'mBtnSTart'", Button.class);
  }

  @Override
  public void unbind() {
    // Kept as a local because this.target is cleared before the field resets.
    BaseTransferInAndOutDetailFragment target = this.target;
    if (target == null) {
      // Calling unbind twice throws instead of silently succeeding.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Dropping every view reference lets the view tree be collected while the fragment itself
    // stays alive.
    target.mLlTransferNo = null;
    target.mTvTransferNo = null;
    target.mTvType = null;
    target.mTvMode = null;
    target.mTvWarehouse = null;
    target.mTvEmployeeNo = null;
    target.mTvCreated = null;
    target.mTvModified = null;
    target.mTvRemark = null;
    target.mRlOther = null;
    target.mTvOtherHead = null;
    target.mTvContact = null;
    target.mTvTelNo = null;
    target.mTvAddress = null;
    target.mTvLogistics = null;
    target.mRlOtherMessage = null;
    target.mBtnSTart = null;
  }
}
