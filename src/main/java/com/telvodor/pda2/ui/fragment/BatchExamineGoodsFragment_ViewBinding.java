/*
 * Binds the four inputs of a BatchExamineGoodsFragment (the start and end number fields and their
 * scan icons) by resource id, and clears them on unbind. A missing or mistyped view throws at
 * construction. A second unbind throws, because the first one nulls the target.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BatchExamineGoodsFragment_ViewBinding implements Unbinder {
  private BatchExamineGoodsFragment target;

  public BatchExamineGoodsFragment_ViewBinding(BatchExamineGoodsFragment target, View source) {
    this.target = target;

    target.etStartNo = Utils.findRequiredViewAsType(source, R.id.start_no, "field 'etStartNo'", EditText.class);
    target.etEndNo = Utils.findRequiredViewAsType(source, R.id.end_no, "field 'etEndNo'", EditText.class);
    target.ivStartScan = Utils.findRequiredViewAsType(source, R.id.iv_start_scan, "field 'ivStartScan'", ImageView.class);
    target.ivEndScan = Utils.findRequiredViewAsType(source, R.id.iv_end_scan, "field 'ivEndScan'", ImageView.class);
  }

  @Override
  public void unbind() {
    BatchExamineGoodsFragment target = this.target;
    // The target is nulled just below, so a repeated unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etStartNo = null;
    target.etEndNo = null;
    target.ivStartScan = null;
    target.ivEndScan = null;
  }
}
