/*
 * Binds five views of the stall goods layout to StallExamineGoodsFragment fields and nulls them
 * again in unbind. Each lookup throws IllegalStateException if its id is missing or the view is of
 * another widget type.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StallExamineGoodsFragment_ViewBinding implements Unbinder {
  private StallExamineGoodsFragment target;

  public StallExamineGoodsFragment_ViewBinding(StallExamineGoodsFragment target, View source) {
    this.target = target;

    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.goodscount_list, "field 'mListView'", ListView.class);
    target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummaryView'", LinearLayout.class);
    target.mGoodsCountExam = Utils.findRequiredViewAsType(source, R.id.goods_count_exam, "field 'mGoodsCountExam'", TextView.class);
    target.mGoodsCountNotExam = Utils.findRequiredViewAsType(source, R.id.goods_count_not_exam, "field 'mGoodsCountNotExam'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is nulled first, so a second unbind throws. Once these fields are nulled,
    // refreshSummaryView's null checks keep late calls from failing.
    StallExamineGoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mListView = null;
    target.mSummaryView = null;
    target.mGoodsCountExam = null;
    target.mGoodsCountNotExam = null;
  }
}
