/*
 * ButterKnife binding for BoxGoodsCodeFragment. The constructor fills the fragment's eight
 * @BindView fields from the given root view, and unbind sets them back to null.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BoxGoodsCodeFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private BoxGoodsCodeFragment target;

  public BoxGoodsCodeFragment_ViewBinding(BoxGoodsCodeFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes
    // findRequiredViewAsType throw, naming the field in the message.
    target.radio_newBox = Utils.findRequiredViewAsType(source, R.id.radio_newBox, "field 'radio_newBox'", RadioButton.class);
    target.radio_haveBox = Utils.findRequiredViewAsType(source, R.id.radio_haveBox, "field 'radio_haveBox'", RadioButton.class);
    target.mCbPrint = Utils.findRequiredViewAsType(source, R.id.ck_print, "field 'mCbPrint'", CheckBox.class);
    target.startButton = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'startButton'", Button.class);
    target.mSpMode = Utils.findRequiredViewAsType(source, R.id.sp_mode, "field 'mSpMode'", Spinner.class);
    target.mSpWarehouse = Utils.findRequiredViewAsType(source, R.id.sp_warehouse, "field 'mSpWarehouse'", Spinner.class);
    target.mLlWarehouse = Utils.findRequiredViewAsType(source, R.id.ll_warehouse, "field 'mLlWarehouse'", LinearLayout.class);
    target.mCbPrintStockBill = Utils.findRequiredViewAsType(source, R.id.cb_print_stock_bill, "field 'mCbPrintStockBill'", CheckBox.class);
  }

  @Override
  public void unbind() {
    BoxGoodsCodeFragment target = this.target;
    // A second unbind throws. target is nulled before the fields are cleared, so the binding
    // already counts as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radio_newBox = null;
    target.radio_haveBox = null;
    target.mCbPrint = null;
    target.startButton = null;
    target.mSpMode = null;
    target.mSpWarehouse = null;
    target.mLlWarehouse = null;
    target.mCbPrintStockBill = null;
  }
}
