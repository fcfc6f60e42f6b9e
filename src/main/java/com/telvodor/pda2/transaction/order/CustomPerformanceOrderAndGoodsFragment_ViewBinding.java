/*
 * Binds the fragment's goods list, two count labels and submit button by looking each one up by id
 * in the inflated source view, and nulls all four in unbind.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class CustomPerformanceOrderAndGoodsFragment_ViewBinding implements Unbinder {
    private CustomPerformanceOrderAndGoodsFragment target;

    public CustomPerformanceOrderAndGoodsFragment_ViewBinding(CustomPerformanceOrderAndGoodsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // and it puts the quoted field name in the error message.
        target.mLvGoodsList = Utils.findRequiredViewAsType(source, R.id.lv_goods_list, "field 'mLvGoodsList'", ListView.class);
        target.mTvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'mTvTotalCount'", TextView.class);
        target.mTvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count,
                "field 'mTvGoodsCount'", TextView.class);
        target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit,
                "field 'mBtSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        CustomPerformanceOrderAndGoodsFragment target = this.target;
        // A second unbind throws, because the first call sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvGoodsList = null;
        target.mTvTotalCount = null;
        target.mTvGoodsCount = null;
        target.mBtSubmit = null;
    }
}
