/*
 * Assigns StorageShelvesFragment's two bound views from the given root view and sets them back to
 * null on unbind. findRequiredViewAsType fails at bind time if an id is missing or the view has
 * the wrong type.
 */
package com.telvodor.pda2.transaction.stockin;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StorageShelvesFragment_ViewBinding implements Unbinder {
  private StorageShelvesFragment target;

  public StorageShelvesFragment_ViewBinding(StorageShelvesFragment target, View source) {
    this.target = target;

    target.mPositionNo = Utils.findRequiredViewAsType(source, R.id.stockin_orderinfo, "field 'mPositionNo'", TextView.class);
    target.mGoodsList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'mGoodsList'", ListView.class);
  }

  @Override
  public void unbind() {
    StorageShelvesFragment target = this.target;
    // A second unbind throws, because target has already been set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPositionNo = null;
    target.mGoodsList = null;
  }
}
