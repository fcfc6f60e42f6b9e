/*
 * Binds BoxGoodsDetailFragment's one list field to a view in a root view and releases it.
 */
package com.telvodor.pda2.transaction.stockin;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BoxGoodsDetailFragment_ViewBinding implements Unbinder {
    private BoxGoodsDetailFragment target;

    public BoxGoodsDetailFragment_ViewBinding(BoxGoodsDetailFragment target, View view) {
        this.target = target;
        // Throws if the layout has no boxGoodsListView or the view is not a ListView.
        target.boxGoodsListView = Utils.findRequiredViewAsType(view, R.id.boxGoodsListView, "field 'boxGoodsListView'", ListView.class);
    }

    @Override
    public void unbind() {
        BoxGoodsDetailFragment target = this.target;
        // Unbinding a second time throws, because the target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.boxGoodsListView = null;
        }
    }
}
