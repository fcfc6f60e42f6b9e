/*
 * Butter Knife binding that assigns BlueToothPrintFragment's four view fields by id from the root
 * view and sets them to null in unbind, failing fast if any id is missing or has the wrong view
 * type.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BlueToothPrintFragment_ViewBinding implements Unbinder {
  private BlueToothPrintFragment target;

  /**
   * Every id must exist in fragment_blue_tooth_print, or the lookup throws with the field name.
   */
  public BlueToothPrintFragment_ViewBinding(BlueToothPrintFragment target, View source) {
    this.target = target;

    target.tvBluetoothConnInfo = Utils.findRequiredViewAsType(source, R.id.tv_blue_conn_info, "field 'tvBluetoothConnInfo'", TextView.class);
    target.tv_boxNo = Utils.findRequiredViewAsType(source, R.id.tv_boxNo, "field 'tv_boxNo'", TextView.class);
    target.tv_operator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'tv_operator'", TextView.class);
    target.bt_goods = Utils.findRequiredViewAsType(source, R.id.bt_goods, "field 'bt_goods'", Button.class);
  }

  @Override
  public void unbind() {
    BlueToothPrintFragment target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBluetoothConnInfo = null;
    target.tv_boxNo = null;
    target.tv_operator = null;
    target.bt_goods = null;
  }
}
