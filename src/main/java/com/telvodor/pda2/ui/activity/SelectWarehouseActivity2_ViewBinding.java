/*
 * Fills the four view fields of SelectWarehouseActivity2 from its layout and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view. Each lookup
 * throws, naming the field, when the id is missing or the view class differs. A second unbind
 * throws because target is already null.
 */
package com.telvodor.pda2.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SelectWarehouseActivity2_ViewBinding implements Unbinder {
  private SelectWarehouseActivity2 target;

  public SelectWarehouseActivity2_ViewBinding(SelectWarehouseActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectWarehouseActivity2_ViewBinding(SelectWarehouseActivity2 target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mTvCurrentWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_current_warehouse, "field 'mTvCurrentWarehouse'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SelectWarehouseActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches repeated calls.
    this.target = null;

    target.mRvList = null;
    target.mEtInput = null;
    target.mTvCurrentWarehouse = null;
    target.toolbar = null;
  }
}
