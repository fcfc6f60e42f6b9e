/*
 * Binds the one annotated ListView of StockReplenishmentFragment from the root view and clears it
 * on unbind. A missing out_of_stock_lv id or a non-ListView view throws when binding. Calling
 * unbind twice throws an IllegalStateException.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StockReplenishmentFragment_ViewBinding implements Unbinder {
  private StockReplenishmentFragment target;

  public StockReplenishmentFragment_ViewBinding(StockReplenishmentFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.out_of_stock_lv, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    StockReplenishmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
