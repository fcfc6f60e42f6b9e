/*
 * Connects StorageGuideFragment's four view fields to an inflated layout by id and resets them to
 * null on unbind. Each lookup throws, naming the field, if the id is missing or the view has a
 * different type. Unbinding twice throws, because the first call clears target before resetting
 * the fields.
 */
package com.telvodor.pda2.transaction.stockin;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class StorageGuideFragment_ViewBinding implements Unbinder {
  private StorageGuideFragment target;

  public StorageGuideFragment_ViewBinding(StorageGuideFragment target, View source) {
    this.target = target;

    target.mEtOrderNo = Utils.findRequiredViewAsType(source, R.id.et_order_no, "field 'mEtOrderNo'", ClearEditView.class);
    target.mRdSourceOrder = Utils.findRequiredViewAsType(source, R.id.rd_source_order, "field 'mRdSourceOrder'", RadioButton.class);
    target.queryGoods = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'queryGoods'", Button.class);
    target.uesSow = Utils.findRequiredViewAsType(source, R.id.sowing, "field 'uesSow'", CheckBox.class);
  }

  @Override
  public void unbind() {
    StorageGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtOrderNo = null;
    target.mRdSourceOrder = null;
    target.queryGoods = null;
    target.uesSow = null;
  }
}
