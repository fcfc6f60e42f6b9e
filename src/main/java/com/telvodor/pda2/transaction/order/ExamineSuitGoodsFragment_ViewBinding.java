/*
 * Binds ExamineSuitGoodsFragment's goods list and empty-view label by id from the inflated source
 * view, and unbind sets both fields back to null.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class ExamineSuitGoodsFragment_ViewBinding implements Unbinder {
    private ExamineSuitGoodsFragment target;

    public ExamineSuitGoodsFragment_ViewBinding(ExamineSuitGoodsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or is not the given view class, and it
        // names the quoted field in the error message.
        target.mLvGoodsList = Utils.findRequiredViewAsType(source, R.id.goodscount_list, "field 'mLvGoodsList'", ListView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        ExamineSuitGoodsFragment target = this.target;
        // Calling unbind twice throws, because target is set to null before the fields are
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvGoodsList = null;
        target.emptyView = null;
    }
}
