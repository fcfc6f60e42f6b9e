/*
 * Wires four views from the fragment's inflated layout into its fields and clears them again: the
 * constructor looks each one up by id in the source view and casts it to the expected type, and
 * unbind() nulls the same four fields so the fragment no longer holds the views.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SelectPurchaseOrderByTimeFragment_ViewBinding implements Unbinder {
  private SelectPurchaseOrderByTimeFragment target;

  public SelectPurchaseOrderByTimeFragment_ViewBinding(
      SelectPurchaseOrderByTimeFragment target, View source) {
    this.target = target;

    target.mRlList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRlList'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectPurchaseOrderByTimeFragment target = this.target;
    // A second unbind() call finds the target already cleared and throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlList = null;
    target.mToolbar = null;
    target.mLlTitle = null;
    target.mTvTime = null;
  }
}
