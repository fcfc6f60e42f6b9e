/*
 * Butterknife binding that fills the six view fields of BigOrderPickingFilterFragment from the
 * inflated layout by id and type in its constructor, and sets them back to null in unbind.
 */
package com.telvodor.pda2.transaction.stockout;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class BigOrderPickingFilterFragment_ViewBinding implements Unbinder {
  private BigOrderPickingFilterFragment target;

  public BigOrderPickingFilterFragment_ViewBinding(BigOrderPickingFilterFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or has a different view type, naming the
    // field in the message.
    target.mCarView = Utils.findRequiredViewAsType(source, R.id.et_car_code, "field 'mCarView'", ClearEditView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mSubmit'", Button.class);
    target.mOptType = Utils.findRequiredViewAsType(source, R.id.cb_bind_order, "field 'mOptType'", CheckBox.class);
    target.mOrderId = Utils.findRequiredViewAsType(source, R.id.et_order_barcode, "field 'mOrderId'", ClearEditView.class);
    target.mTaskDetail = Utils.findRequiredViewAsType(source, R.id.task_detail, "field 'mTaskDetail'", TextView.class);
    target.mTaskDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mTaskDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    BigOrderPickingFilterFragment target = this.target;
    // A second unbind throws; target is cleared before the fields, so the binding keeps no
    // reference to the fragment afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarView = null;
    target.mSubmit = null;
    target.mOptType = null;
    target.mOrderId = null;
    target.mTaskDetail = null;
    target.mTaskDelete = null;
  }
}
