/*
 * Binds the count-type spinner and remark field of GoodsCountSubmitTestN by id, and clears both on
 * unbind.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class GoodsCountSubmitTestN_ViewBinding implements Unbinder {
  private GoodsCountSubmitTestN target;

  /**
   * Throws an exception that names the field if either id is missing from the layout or its view
   * has another type.
   */
  public GoodsCountSubmitTestN_ViewBinding(GoodsCountSubmitTestN target, View source) {
    this.target = target;

    target.mReason = Utils.findRequiredViewAsType(source, R.id.count_type, "field 'mReason'", Spinner.class);
    target.mRemarks = Utils.findRequiredViewAsType(source, R.id.count_remark, "field 'mRemarks'", EditText.class);
  }

  @Override
  public void unbind() {
    GoodsCountSubmitTestN target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReason = null;
    target.mRemarks = null;
  }
}
