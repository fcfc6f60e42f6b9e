/*
 * Copies the four views of the goods return screen from the inflated layout into the fragment's
 * fields when the binding is constructed, and sets them back to null in unbind. The binding holds
 * its fragment only until the first unbind, so each instance can be unbound once.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SortingGoodsReturnFragment_ViewBinding implements Unbinder {
    private SortingGoodsReturnFragment target;

    public SortingGoodsReturnFragment_ViewBinding(SortingGoodsReturnFragment target, View source) {
        this.target = target;

        // Each lookup is required, so the layout must contain all four ids with matching view
        // types before the fragment can be bound.
        target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodsName'", TextView.class);
        target.mGoodsSpec = Utils.findRequiredViewAsType(source, R.id.goods_spec, "field 'mGoodsSpec'", TextView.class);
        target.mGoodsCount = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'mGoodsCount'", TextView.class);
        target.mPositionList = Utils.findRequiredViewAsType(source, R.id.position_list, "field 'mPositionList'", ListView.class);
    }

    @Override
    public void unbind() {
        SortingGoodsReturnFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGoodsName = null;
        target.mGoodsSpec = null;
        target.mGoodsCount = null;
        target.mPositionList = null;
    }
}
