/*
 * Binds each annotated view field of the fragment to its view in the inflated layout and clears
 * those fields again on unbind. The constructor looks up every id with findRequiredViewAsType,
 * which fails when a view is absent or of another type and names the field in its message. unbind
 * sets the same fields to null so the fragment holds no view references afterwards, and a second
 * unbind throws.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class ArrivedGoodsSubmitTest_ViewBinding implements Unbinder {
  private ArrivedGoodsSubmitTest target;

  /**
   * The quoted strings only describe each field for the error raised when its view cannot be found
   * or cast.
   */
  public ArrivedGoodsSubmitTest_ViewBinding(ArrivedGoodsSubmitTest target, View source) {
    this.target = target;

    target.actvProvider = Utils.findRequiredViewAsType(source, R.id.actv_provider, "field 'actvProvider'", MyAutoCompleteTextView.class);
    target.actvLogistics = Utils.findRequiredViewAsType(source, R.id.actv_logistics, "field 'actvLogistics'", MyAutoCompleteTextView.class);
    target.mPostIdEdit = Utils.findRequiredViewAsType(source, R.id.logisticsnum, "field 'mPostIdEdit'", EditText.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'mEtRemark'", EditText.class);
    target.mPostFee = Utils.findRequiredViewAsType(source, R.id.et_post_fee, "field 'mPostFee'", EditText.class);
    target.mOtherFee = Utils.findRequiredViewAsType(source, R.id.et_other_fee, "field 'mOtherFee'", EditText.class);
    target.mBatchNo = Utils.findRequiredViewAsType(source, R.id.batch_no, "field 'mBatchNo'", EditText.class);
    target.mBatchSearch = Utils.findRequiredViewAsType(source, R.id.batch_search, "field 'mBatchSearch'", Button.class);
    target.mProductDate = Utils.findRequiredViewAsType(source, R.id.product_date, "field 'mProductDate'", TextView.class);
    target.mExpireDate = Utils.findRequiredViewAsType(source, R.id.expire_date, "field 'mExpireDate'", TextView.class);
    target.mValidDays = Utils.findRequiredViewAsType(source, R.id.valid_days, "field 'mValidDays'", EditText.class);
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.position_no, "field 'mPosition'", EditText.class);
    target.btSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'btSave'", Button.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    ArrivedGoodsSubmitTest target = this.target;
    // The target is cleared before the fields, so a repeated call finds null and throws
    // IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actvProvider = null;
    target.actvLogistics = null;
    target.mPostIdEdit = null;
    target.mEtRemark = null;
    target.mPostFee = null;
    target.mOtherFee = null;
    target.mBatchNo = null;
    target.mBatchSearch = null;
    target.mProductDate = null;
    target.mExpireDate = null;
    target.mValidDays = null;
    target.mPosition = null;
    target.btSave = null;
    target.btSubmit = null;
  }
}
