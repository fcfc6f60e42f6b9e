/*
 * Butterknife binding for OtherStockoutItemEditFragment: the constructor finds its eight views by
 * id and stores each in the matching field, throwing with the field name if one is missing or of
 * another type. unbind nulls all eight fields and throws IllegalStateException if called a second
 * time.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class OtherStockoutItemEditFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated call is detected.
     */
    private OtherStockoutItemEditFragment target;

    public OtherStockoutItemEditFragment_ViewBinding(OtherStockoutItemEditFragment target, View source) {
        this.target = target;

        target.mSkuCode = Utils.findRequiredViewAsType(source, R.id.base_sku_code, "field 'mSkuCode'", TextView.class);
        target.mPosition = Utils.findRequiredViewAsType(source, R.id.base_position, "field 'mPosition'", TextView.class);
        target.mStock = Utils.findRequiredViewAsType(source, R.id.base_stock_num, "field 'mStock'", TextView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'mPrice'", EditText.class);
        target.mNumber = Utils.findRequiredViewAsType(source, R.id.goods_num, "field 'mNumber'", EditText.class);
        target.etPosition = Utils.findRequiredViewAsType(source, R.id.stock_in_position_edit, "field 'etPosition'", EditText.class);
        target.btSearch = Utils.findRequiredViewAsType(source, R.id.query_position_btn, "field 'btSearch'", Button.class);
        target.mRemarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'mRemarks'", EditText.class);
    }

    public void unbind() {
        OtherStockoutItemEditFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSkuCode = null;
        target.mPosition = null;
        target.mStock = null;
        target.mPrice = null;
        target.mNumber = null;
        target.etPosition = null;
        target.btSearch = null;
        target.mRemarks = null;
    }
}
