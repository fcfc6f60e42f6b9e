/*
 * Butter Knife binding for PickAndSepaGoodsFragment. The constructor finds the required list view
 * in the source view and assigns it to the fragment; unbind releases it and may run only once.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

/**
 * Binds the goods list of PickAndSepaGoodsFragment and clears it in unbind.
 */
public class PickAndSepaGoodsFragment_ViewBinding implements Unbinder {
  private PickAndSepaGoodsFragment target;

  public PickAndSepaGoodsFragment_ViewBinding(PickAndSepaGoodsFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    PickAndSepaGoodsFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
