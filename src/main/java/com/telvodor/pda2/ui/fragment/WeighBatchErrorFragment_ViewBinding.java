/*
 * Assigns the list, the empty view and the summary container from the layout to the fragment, and
 * nulls them on unbind. The summary children and the submit button are not bound here; the
 * fragment looks them up itself. A missing view fails at bind time, and a second unbind throws
 * IllegalStateException.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class WeighBatchErrorFragment_ViewBinding implements Unbinder {
  private WeighBatchErrorFragment target;

  public WeighBatchErrorFragment_ViewBinding(WeighBatchErrorFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.goodscount_list, "field 'mListView'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummaryView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WeighBatchErrorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.emptyView = null;
    target.mSummaryView = null;
  }
}
