/*
 * Binds the fragment's view fields to views in its layout by id, and clears them again on unbind.
 * The constructor looks up all fifteen ids in source. Butterknife's Utils fails if a view is
 * missing or of the wrong type, and its message names the field quoted here. unbind nulls every
 * field and can run only once, because a second call throws.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

/**
 * One instance serves one bind. target is the link that unbind cuts.
 */
public class ReturnGoodsStockout1_ViewBinding implements Unbinder {
  private ReturnGoodsStockout1 target;

  public ReturnGoodsStockout1_ViewBinding(ReturnGoodsStockout1 target, View source) {
    this.target = target;

    target.mSpScanType = Utils.findRequiredViewAsType(source, R.id.sp_scan_type, "field 'mSpScanType'", Spinner.class);
    target.mFlag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'mFlag'", Spinner.class);
    target.actvLogistics = Utils.findRequiredViewAsType(source, R.id.actv_logistics, "field 'actvLogistics'", MyAutoCompleteTextView.class);
    target.mLogisticsNo = Utils.findRequiredViewAsType(source, R.id.logistics_no, "field 'mLogisticsNo'", EditText.class);
    target.mContact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'mContact'", EditText.class);
    target.mMobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobile'", EditText.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", EditText.class);
    target.mPostFee = Utils.findRequiredViewAsType(source, R.id.post_fee, "field 'mPostFee'", EditText.class);
    target.mOtherFee = Utils.findRequiredViewAsType(source, R.id.other_fee, "field 'mOtherFee'", EditText.class);
    target.mRemarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'mRemarks'", EditText.class);
    target.mSubmitBt = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmitBt'", Button.class);
    target.mShowMore = Utils.findRequiredViewAsType(source, R.id.show_more, "field 'mShowMore'", CheckBox.class);
    // other_info is looked up as a plain View, so any view type is accepted for it.
    target.mOtherMOreView = Utils.findRequiredView(source, R.id.other_info, "field 'mOtherMOreView'");
    target.actvProvider = Utils.findRequiredViewAsType(source, R.id.actv_provider, "field 'actvProvider'", MyAutoCompleteTextView.class);
    target.mBtnDraftBox = Utils.findRequiredViewAsType(source, R.id.btn_draft_box, "field 'mBtnDraftBox'", Button.class);
  }

  @Override
  public void unbind() {
    ReturnGoodsStockout1 target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.mSpScanType = null;
    target.mFlag = null;
    target.actvLogistics = null;
    target.mLogisticsNo = null;
    target.mContact = null;
    target.mMobile = null;
    target.mAddress = null;
    target.mPostFee = null;
    target.mOtherFee = null;
    target.mRemarks = null;
    target.mSubmitBt = null;
    target.mShowMore = null;
    target.mOtherMOreView = null;
    target.actvProvider = null;
    target.mBtnDraftBox = null;
  }
}
