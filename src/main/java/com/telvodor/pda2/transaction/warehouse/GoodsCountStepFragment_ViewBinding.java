/*
 * Connects the five view fields of GoodsCountStepFragment to their views by id, and clears them
 * again on unbind.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class GoodsCountStepFragment_ViewBinding implements Unbinder {
  private GoodsCountStepFragment target;

  /**
   * Each lookup throws an exception that names the field when the id is missing from the layout or
   * the view has another type, so a layout change fails here.
   */
  public GoodsCountStepFragment_ViewBinding(GoodsCountStepFragment target, View source) {
    this.target = target;

    target.countSheepNo = Utils.findRequiredViewAsType(source, R.id.count_sheep_no, "field 'countSheepNo'", Spinner.class);
    target.countSheepType = Utils.findRequiredViewAsType(source, R.id.count_sheep_type, "field 'countSheepType'", Spinner.class);
    target.actvWarehouse = Utils.findRequiredViewAsType(source, R.id.actv_warehouse, "field 'actvWarehouse'", MyAutoCompleteTextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.startButton = Utils.findRequiredViewAsType(source, R.id.start, "field 'startButton'", Button.class);
  }

  @Override
  public void unbind() {
    GoodsCountStepFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countSheepNo = null;
    target.countSheepType = null;
    target.actvWarehouse = null;
    target.etRemark = null;
    target.startButton = null;
  }
}
