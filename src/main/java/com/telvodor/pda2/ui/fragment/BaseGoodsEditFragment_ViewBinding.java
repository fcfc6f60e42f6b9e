/*
 * Binds the three labels of a BaseGoodsEditFragment from a view tree and sets them back to null on
 * unbind.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BaseGoodsEditFragment_ViewBinding implements Unbinder {
    private BaseGoodsEditFragment target;

    public BaseGoodsEditFragment_ViewBinding(BaseGoodsEditFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has the wrong type, and names the
        // field in the message.
        target.mSkuInfo = Utils.findRequiredViewAsType(source, R.id.sku_code_text, "field 'mSkuInfo'", TextView.class);
        target.mGoodsInfo = Utils.findRequiredViewAsType(source, R.id.goods_no_name_text, "field 'mGoodsInfo'", TextView.class);
        target.mGoodsSpec = Utils.findRequiredViewAsType(source, R.id.spec_code_name_text, "field 'mGoodsSpec'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseGoodsEditFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSkuInfo = null;
        target.mGoodsInfo = null;
        target.mGoodsSpec = null;
    }
}
