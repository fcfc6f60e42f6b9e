/*
 * Binds three views of the smart refund goods list fragment into its fields by view ID, and sets
 * those fields back to null on unbind.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SmartRefundGoodsListFragment_ViewBinding implements Unbinder {
    private SmartRefundGoodsListFragment target;

    public SmartRefundGoodsListFragment_ViewBinding(SmartRefundGoodsListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has another type. The quoted
        // field name is used in that error message.
        target.mGoodsListView = Utils.findRequiredViewAsType(source, R.id.goodscount_list, "field 'mGoodsListView'", RecyclerView.class);
        target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummaryView'", LinearLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        SmartRefundGoodsListFragment target = this.target;
        // A second unbind throws, because the first unbind set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mGoodsListView = null;
        target.mSummaryView = null;
        target.mEmptyView = null;
    }
}
