/*
 * Connects BoxCodeDetailFragment's boxListView to a view tree by id and type, requiring that view
 * to be present, and clears it on unbind.
 */
package com.telvodor.pda2.transaction.stockin;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BoxCodeDetailFragment_ViewBinding implements Unbinder {
  private BoxCodeDetailFragment target;

  public BoxCodeDetailFragment_ViewBinding(BoxCodeDetailFragment target, View source) {
    this.target = target;

    target.boxListView = Utils.findRequiredViewAsType(source, R.id.boxListView, "field 'boxListView'", ListView.class);
  }

  @Override
  public void unbind() {
    BoxCodeDetailFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.boxListView = null;
  }
}
