/*
 * Connects BoxCodeOutSubmitFragment's boxListView and empty_view fields to layout views by id and
 * clears them again on unbind. findRequiredViewAsType throws if a view is missing or has the wrong
 * type.
 */
package com.telvodor.pda2.transaction.stockout;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BoxCodeOutSubmitFragment_ViewBinding implements Unbinder {
  private BoxCodeOutSubmitFragment target;

  public BoxCodeOutSubmitFragment_ViewBinding(BoxCodeOutSubmitFragment target, View source) {
    this.target = target;

    target.boxListView = Utils.findRequiredViewAsType(source, R.id.boxListView, "field 'boxListView'", ListView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
  }

  @Override
  public void unbind() {
    BoxCodeOutSubmitFragment target = this.target;
    // Target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.boxListView = null;
    target.empty_view = null;
  }
}
