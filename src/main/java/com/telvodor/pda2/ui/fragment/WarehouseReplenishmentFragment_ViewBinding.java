/*
 * Binds the fragment's view fields to views in the inflated layout by id and clears them again on
 * unbind. The constructor finds each id in source and casts it to the field's type, failing at
 * bind time if a view is missing or of another type; the quoted field name appears in that error.
 * unbind is allowed once: it drops the target first, then nulls every bound field, and a second
 * call throws IllegalStateException.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.AutoLogText;

public class WarehouseReplenishmentFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  private WarehouseReplenishmentFragment target;

  public WarehouseReplenishmentFragment_ViewBinding(WarehouseReplenishmentFragment target,
      View source) {
    this.target = target;

    target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", AutoLogText.class);
    target.mBtnReplenishment = Utils.findRequiredViewAsType(source, R.id.btn_replenishment, "field 'mBtnReplenishment'", AutoLogText.class);
    target.tvChangePositionCapacity = Utils.findRequiredViewAsType(source, R.id.tvChangePositionCapacity, "field 'tvChangePositionCapacity'", TextView.class);
    target.mCbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'mCbSelectAll'", CheckBox.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    WarehouseReplenishmentFragment target = this.target;
    // Fails fast on a second call instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released along with the layout after unbind.
    target.mTvPosition = null;
    target.mRvList = null;
    target.mBtnSubmit = null;
    target.mBtnReplenishment = null;
    target.tvChangePositionCapacity = null;
    target.mCbSelectAll = null;
    target.mTvEmpty = null;
    target.mLlTop = null;
    target.mLlBottom = null;
    target.mTvSummary = null;
  }
}
