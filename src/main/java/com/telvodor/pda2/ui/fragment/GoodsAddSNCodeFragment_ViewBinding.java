/*
 * Binds the views of GoodsAddSNCodeFragment to its fields. The constructor looks up each id in the
 * source view and assigns the view with its expected type, and unbind clears the same eleven
 * fields. Utils.findRequiredViewAsType throws when an id is missing or has the wrong type, so the
 * layout must contain all eleven views.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class GoodsAddSNCodeFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks this binding as released.
     */
    private GoodsAddSNCodeFragment target;

    public GoodsAddSNCodeFragment_ViewBinding(GoodsAddSNCodeFragment target, View source) {
        this.target = target;

        // The quoted field name appears in the error raised when the view is absent or mistyped.
        target.goods_info = Utils.findRequiredViewAsType(source, R.id.goods_info, "field 'goods_info'", TextView.class);
        target.goods_num = Utils.findRequiredViewAsType(source, R.id.goods_num, "field 'goods_num'", TextView.class);
        target.arrive_num = Utils.findRequiredViewAsType(source, R.id.arrive_num, "field 'arrive_num'", TextView.class);
        target.check_num = Utils.findRequiredViewAsType(source, R.id.check_num, "field 'check_num'", TextView.class);
        target.goods_stock_in_info = Utils.findRequiredViewAsType(source, R.id.goods_stock_in_info, "field 'goods_stock_in_info'", TextView.class);
        target.goods_position = Utils.findRequiredViewAsType(source, R.id.goods_position, "field 'goods_position'", TextView.class);
        target.goods_stock_in_num = Utils.findRequiredViewAsType(source, R.id.goods_stock_in_num, "field 'goods_stock_in_num'", TextView.class);
        target.sn_list = Utils.findRequiredViewAsType(source, R.id.sn_list, "field 'sn_list'", ListView.class);
        target.sn_empty_ll = Utils.findRequiredViewAsType(source, R.id.sn_empty_ll, "field 'sn_empty_ll'", LinearLayout.class);
        target.stock_in_examine_ll = Utils.findRequiredViewAsType(source, R.id.stock_in_examine_ll, "field 'stock_in_examine_ll'", LinearLayout.class);
        target.other_stock_in_ll = Utils.findRequiredViewAsType(source, R.id.other_stock_in_ll, "field 'other_stock_in_ll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GoodsAddSNCodeFragment target = this.target;
        // A second unbind throws instead of clearing an already released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops this fragment's references to the old view tree, so those
        // views can be collected.
        target.goods_info = null;
        target.goods_num = null;
        target.arrive_num = null;
        target.check_num = null;
        target.goods_stock_in_info = null;
        target.goods_position = null;
        target.goods_stock_in_num = null;
        target.sn_list = null;
        target.sn_empty_ll = null;
        target.stock_in_examine_ll = null;
        target.other_stock_in_ll = null;
    }
}
