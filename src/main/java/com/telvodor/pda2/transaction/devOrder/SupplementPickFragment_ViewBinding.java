/*
 * Connects SupplementPickFragment's RecyclerView field to the inflated layout, and clears it again
 * on unbind. After the first unbind the target is null, so a second call throws
 * IllegalStateException.
 */
package com.telvodor.pda2.transaction.devOrder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SupplementPickFragment_ViewBinding implements Unbinder {
  private SupplementPickFragment target;

  public SupplementPickFragment_ViewBinding(SupplementPickFragment target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  public void unbind() {
    SupplementPickFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
