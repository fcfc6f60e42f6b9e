/*
 * ButterKnife binder for HavenSubmitOtherStockinFragment. The constructor finds the list, the
 * empty label, the bottom bar and both count labels by id in the source view and writes them into
 * the fragment's fields; unbind clears all five.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class HavenSubmitOtherStockinFragment_ViewBinding implements Unbinder {
    private HavenSubmitOtherStockinFragment target;

    public HavenSubmitOtherStockinFragment_ViewBinding(HavenSubmitOtherStockinFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view has another type, so the layout and the field types must match.
        target.lvHavenSubmitGoodsList = Utils.findRequiredViewAsType(source, R.id.lv_haven_submit_goods_list, "field 'lvHavenSubmitGoodsList'", ListView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.goodsCount = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'goodsCount'", TextView.class);
        target.numCount = Utils.findRequiredViewAsType(source, R.id.num_count, "field 'numCount'", TextView.class);
    }

    @Override
    public void unbind() {
        HavenSubmitOtherStockinFragment target = this.target;
        // Unbinding twice throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvHavenSubmitGoodsList = null;
        target.tvEmpty = null;
        target.llBottom = null;
        target.goodsCount = null;
        target.numCount = null;
    }
}
