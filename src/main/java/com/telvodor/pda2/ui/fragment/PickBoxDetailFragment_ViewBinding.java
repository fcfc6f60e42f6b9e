/*
 * Binds the RecyclerView of the box-detail fragment to its field when constructed, and nulls it on
 * unbind. The layout must contain rv_list as a RecyclerView, or the required lookup throws.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class PickBoxDetailFragment_ViewBinding implements Unbinder {
  private PickBoxDetailFragment target;

  public PickBoxDetailFragment_ViewBinding(PickBoxDetailFragment target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PickBoxDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.mRvList = null;
  }
}
