/*
 * Looks up the thirteen views that StockQueryGoodsFragment marks with @BindView in an inflated
 * layout and assigns them to its fields, then clears those fields again in unbind. Each id used
 * here matches the id on the corresponding annotation, so a view id renamed in the layout has to
 * change in both places.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StockQueryGoodsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields were filled; set to null by unbind, which is how a second unbind is
     * detected.
     */
    private StockQueryGoodsFragment target;

    public StockQueryGoodsFragment_ViewBinding(StockQueryGoodsFragment stockQueryGoodsFragment, View view) {
        this.target = stockQueryGoodsFragment;
        // findRequiredViewAsType fails when the id is missing from the view or the view has
        // another type; the quoted field name only goes into that error message.
        stockQueryGoodsFragment.mGoodsName = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_goods_name, "field 'mGoodsName'", TextView.class);
        stockQueryGoodsFragment.mGoodsShortName = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_short_name, "field 'mGoodsShortName'", TextView.class);
        stockQueryGoodsFragment.mTvBrandName = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_brand_name, "field 'mTvBrandName'", TextView.class);
        stockQueryGoodsFragment.mTvClassName = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
        stockQueryGoodsFragment.mLlBrandName = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ll_brand_name, "field 'mLlBrandName'", LinearLayout.class);
        stockQueryGoodsFragment.mLlClassName = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ll_class_name, "field 'mLlClassName'", LinearLayout.class);

        stockQueryGoodsFragment.mGoodsNo = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_goods_no, "field 'mGoodsNo'", TextView.class);
        stockQueryGoodsFragment.mGoodsSpecNum = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_spec_num, "field 'mGoodsSpecNum'", TextView.class);
        stockQueryGoodsFragment.mtvStockNum = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_stock_num, "field 'mtvStockNum'", TextView.class);

        stockQueryGoodsFragment.cbShowZeroStock = (CheckBox) Utils.findRequiredViewAsType(view, R.id.cb_show_zero_stock, "field 'cbShowZeroStock'", CheckBox.class);
        stockQueryGoodsFragment.mRvList = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'mRvList'", RecyclerView.class);

        stockQueryGoodsFragment.mTvPleaseScan = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_please_scan, "field 'mTvPleaseScan'", TextView.class);
        stockQueryGoodsFragment.mTvGoodsInfo = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ll_goods_info, "field 'mTvGoodsInfo'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        StockQueryGoodsFragment stockQueryGoodsFragment = this.target;
        // A second call finds target null and throws instead of clearing the fragment twice.
        if (stockQueryGoodsFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling each view field lets the old view hierarchy be released while the fragment
        // object lives on; afterwards these fields read as null in the fragment.
        stockQueryGoodsFragment.mGoodsName = null;
        stockQueryGoodsFragment.mGoodsShortName = null;
        stockQueryGoodsFragment.mTvBrandName = null;
        stockQueryGoodsFragment.mTvClassName = null;
        stockQueryGoodsFragment.mLlBrandName = null;
        stockQueryGoodsFragment.mLlClassName = null;
        stockQueryGoodsFragment.mGoodsNo = null;
        stockQueryGoodsFragment.mGoodsSpecNum = null;
        stockQueryGoodsFragment.mtvStockNum = null;
        stockQueryGoodsFragment.cbShowZeroStock = null;
        stockQueryGoodsFragment.mRvList = null;
        stockQueryGoodsFragment.mTvPleaseScan=null;
        stockQueryGoodsFragment.mTvGoodsInfo=null;

    }
}
