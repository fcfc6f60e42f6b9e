/*
 * Binds six widgets of an OtherStepOutAddFragment, including the two scan-mode radios, the
 * position field, its button, the price label and the position row, into the fragment's fields,
 * and releases them. The constructor finds and checks each view; unbind() nulls them once.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class OtherStepOutAddFragment_ViewBinding implements Unbinder {
  private OtherStepOutAddFragment target;

  /**
   * Each lookup fails at once if the id is missing or the view is a different class, and the error
   * names the field.
   */
  public OtherStepOutAddFragment_ViewBinding(OtherStepOutAddFragment target, View source) {
    this.target = target;

    target.mScanGoods =
        Utils.findRequiredViewAsType(source, R.id.rb_step_stockout_goods, "field 'mScanGoods'", RadioButton.class);
    target.mScanPosition =
        Utils.findRequiredViewAsType(source, R.id.rb_step_stockout_pos, "field 'mScanPosition'", RadioButton.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_step_stockout, "field 'mEditText'", ClearEditView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.btn_step_stockout, "field 'mSearch'", Button.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_other_out_price, "field 'tvPrice'", TextView.class);
    target.llPos = Utils.findRequiredViewAsType(source, R.id.ll_step_stockout, "field 'llPos'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OtherStepOutAddFragment target = this.target;
    // Clearing this.target first lets a repeated unbind() throw instead of running again on stale
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScanGoods = null;
    target.mScanPosition = null;
    target.mEditText = null;
    target.mSearch = null;
    target.tvPrice = null;
    target.llPos = null;
  }
}
