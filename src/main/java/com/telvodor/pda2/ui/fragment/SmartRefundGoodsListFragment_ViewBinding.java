/*
 * Connects SmartRefundGoodsListFragment's three annotated fields to their views by id when bound
 * to a source view, and unbind nulls them again; findRequiredViewAsType fails when a view is
 * missing or has another type.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SmartRefundGoodsListFragment_ViewBinding implements Unbinder {
    private SmartRefundGoodsListFragment target;

    public SmartRefundGoodsListFragment_ViewBinding(SmartRefundGoodsListFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.goodscount_list, "field 'mListView'", ListView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
        target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummaryView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SmartRefundGoodsListFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mEmptyView = null;
        target.mSummaryView = null;
    }
}
