/*
 * Looks up the single RecyclerView with id rv_list in the layout and stores it in
 * SelectStallOrderFragment.mRvList, then sets it back to null on unbind(), throwing if the
 * bindings were already cleared.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SelectStallOrderFragment_ViewBinding implements Unbinder {
  private SelectStallOrderFragment target;

  public SelectStallOrderFragment_ViewBinding(SelectStallOrderFragment target,
      View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectStallOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
