/*
 * Butter Knife binder for CustomPerformanceGoodsFragment. It looks up the goods list, count text,
 * submit button and total text by id, and clears them on unbind, which throws when called after
 * the bindings are gone.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class CustomPerformanceGoodsFragment_ViewBinding implements Unbinder {

    private CustomPerformanceGoodsFragment target;

    public CustomPerformanceGoodsFragment_ViewBinding(CustomPerformanceGoodsFragment target, View source) {
        this.target = target;

        target.mLvGoodsList = Utils.findRequiredViewAsType(source, R.id.lv_goods_list, "field 'mLvGoodsList'", ListView.class);
        target.mTvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'mTvGoodsCount'", TextView.class);
        target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", Button.class);
        target.mTvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'mTvTotalCount'", TextView.class);
    }

    @Override
    public void unbind() {
        CustomPerformanceGoodsFragment target = this.target;
        // The target is nulled before the fields, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvGoodsList = null;
        target.mTvGoodsCount = null;
        target.mBtSubmit = null;
        target.mTvTotalCount = null;
    }
}
