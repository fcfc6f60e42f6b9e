/*
 * Binds the fragment's seven annotated view fields to views found in the inflated layout, and
 * clears them again on unbind. The constructor looks each view up by id and type and throws if it
 * is absent or of another type, so a layout missing one of these ids fails at bind time. unbind
 * may run only once: it drops the target reference first and throws if called again.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class ReplenishmentWarningBrowseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its nullness is the guard against a second unbind.
   */
  private ReplenishmentWarningBrowseFragment target;

  public ReplenishmentWarningBrowseFragment_ViewBinding(ReplenishmentWarningBrowseFragment target,
      View source) {
    this.target = target;

    // The quoted field names appear only in the error message when a lookup fails.
    target.mCbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'mCbSelectAll'", CheckBox.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
    target.tvRowZone = Utils.findRequiredViewAsType(source, R.id.tv_row_zone, "field 'tvRowZone'", TextView.class);
    target.spType = Utils.findRequiredViewAsType(source, R.id.spType, "field 'spType'", AppCompatSpinner.class);
    target.llRowZone = Utils.findRequiredViewAsType(source, R.id.ll_row_zone, "field 'llRowZone'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReplenishmentWarningBrowseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected once the fragment's view is gone; any
    // fragment code touching them afterwards meets null.
    target.mCbSelectAll = null;
    target.mRvList = null;
    target.mBtnSubmit = null;
    target.mTvSummary = null;
    target.tvRowZone = null;
    target.spType = null;
    target.llRowZone = null;
  }
}
