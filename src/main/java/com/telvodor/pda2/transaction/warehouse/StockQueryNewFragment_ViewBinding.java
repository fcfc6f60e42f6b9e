/*
 * Connects the stock query fragment to its layout by finding seven views in the inflated source
 * view and storing them in the fragment's fields when constructed. The fields are released by
 * unbind. The views are the page pager plus a container, a label and an icon for each of the two
 * query choices (SKU and SPU).
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.FixedViewPager;

public class StockQueryNewFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment whose fields are filled. unbind sets it to null, which marks the binding
     * as spent.
     */
    private StockQueryNewFragment target;


    /**
     * Each lookup throws if the id is missing from source or the view has a different type, so a
     * layout change that drops or retypes one of these ids fails here rather than later on a null
     * field.
     */
    public StockQueryNewFragment_ViewBinding(StockQueryNewFragment target, View source) {
        this.target = target;

        // The quoted field description is only used in the error message when the lookup fails.
        target.mPageVp = Utils.findRequiredViewAsType(source, R.id.vp_stock_query, "field 'mPageVp'", FixedViewPager.class);
        target.mLlQuerySku = Utils.findRequiredViewAsType(source, R.id.ll_query_sku, "field 'mLlQuerySku'", LinearLayout.class);
        target.mLlQuerySpu = Utils.findRequiredViewAsType(source, R.id.ll_query_spu, "field 'mLlQuerySpu'", LinearLayout.class);
        target.mTvQuerySku = Utils.findRequiredViewAsType(source, R.id.tv_query_sku, "field 'mTvQuerySku'", TextView.class);
        target.mTvQuerySpu = Utils.findRequiredViewAsType(source, R.id.tv_query_spu, "field 'mTvQuerySpu'", TextView.class);
        target.mIvQuerySku = Utils.findRequiredViewAsType(source, R.id.iv_query_sku, "field 'mIvQuerySku'", ImageView.class);
        target.mIvQuerySpu = Utils.findRequiredViewAsType(source, R.id.iv_query_spu, "field 'mIvQuerySpu'", ImageView.class);
    }

    @Override
    public void unbind() {
        StockQueryNewFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing, because the target was
        // already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are nulled, so this binder no longer
        // holds the fragment after unbind.
        this.target = null;

        target.mPageVp = null;
        target.mLlQuerySku = null;
        target.mLlQuerySpu = null;
        target.mTvQuerySku = null;
        target.mTvQuerySpu = null;
        target.mIvQuerySku = null;
        target.mIvQuerySpu = null;

    }
}
