/*
 * ButterKnife binding for BoxGoodsSubmitFragment. The constructor fills its six @BindView fields
 * from the root view, and unbind sets them back to null.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BoxGoodsSubmitFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the binding as released.
   */
  private BoxGoodsSubmitFragment target;

  public BoxGoodsSubmitFragment_ViewBinding(BoxGoodsSubmitFragment target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or wrong view class throws, and the message names
    // the field.
    target.mBatchNo = Utils.findRequiredViewAsType(source, R.id.batch_no, "field 'mBatchNo'", EditText.class);
    target.mBatchSearch = Utils.findRequiredViewAsType(source, R.id.batch_search, "field 'mBatchSearch'", Button.class);
    target.mProductDate = Utils.findRequiredViewAsType(source, R.id.product_date, "field 'mProductDate'", TextView.class);
    target.mExpireDate = Utils.findRequiredViewAsType(source, R.id.expire_date, "field 'mExpireDate'", TextView.class);
    target.mValidDays = Utils.findRequiredViewAsType(source, R.id.valid_days, "field 'mValidDays'", EditText.class);
    target.mRemarkEdit = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'mRemarkEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    BoxGoodsSubmitFragment target = this.target;
    // Calling unbind twice throws. target is cleared before the fields, so the binding counts as
    // released first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBatchNo = null;
    target.mBatchSearch = null;
    target.mProductDate = null;
    target.mExpireDate = null;
    target.mValidDays = null;
    target.mRemarkEdit = null;
  }
}
