/*
 * Binds GoodsOnShelvesFragment's two text views and its list view by id through
 * findRequiredViewAsType, which throws if a view is missing or has the wrong type. unbind sets
 * them to null and throws if it is called a second time.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class GoodsOnShelvesFragment_ViewBinding implements Unbinder {
    private GoodsOnShelvesFragment target;

    public GoodsOnShelvesFragment_ViewBinding(GoodsOnShelvesFragment target, View source) {
        this.target = target;

        target.goods_info = Utils.findRequiredViewAsType(source, R.id.goods_info, "field 'goods_info'", TextView.class);
        target.position_info = Utils.findRequiredViewAsType(source, R.id.position_info, "field 'position_info'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_goods_on_shelves, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        GoodsOnShelvesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goods_info = null;
        target.position_info = null;
        target.mListView = null;
    }
}
