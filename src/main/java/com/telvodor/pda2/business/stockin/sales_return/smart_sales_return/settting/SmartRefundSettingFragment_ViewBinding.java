/*
 * Connects SmartRefundSettingFragment to its layout. The constructor finds each of the six
 * annotated widgets by id in the given root view and stores it in the matching fragment field, and
 * unbind clears those fields again. Utils.findRequiredViewAsType throws an exception that names
 * the field when a view is missing or has another type.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.settting;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class SmartRefundSettingFragment_ViewBinding implements Unbinder {
    private SmartRefundSettingFragment target;

    public SmartRefundSettingFragment_ViewBinding(SmartRefundSettingFragment target, View source) {
        this.target = target;

        target.switchKeywordsTips = Utils.findRequiredViewAsType(source, R.id.switch_keywords_tips, "field 'switchKeywordsTips'", SwitchCompat.class);
        target.switchDisallowsRepeat = Utils.findRequiredViewAsType(source, R.id.switch_disallows_repeat, "field 'switchDisallowsRepeat'", SwitchCompat.class);
        target.switchStrongSnCheck = Utils.findRequiredViewAsType(source, R.id.switch_strong_sn_check, "field 'switchStrongSnCheck'", SwitchCompat.class);
        target.switchReturnWarehouseCheck = Utils.findRequiredViewAsType(source, R.id.switch_return_warehouse_check, "field 'switchReturnWarehouseCheck'", SwitchCompat.class);
        target.scAutoStockInNum = Utils.findRequiredViewAsType(source, R.id.sc_auto_stockin_num, "field 'scAutoStockInNum'", SwitchCompat.class);
        target.etSpecialSymbolsFilter = Utils.findRequiredViewAsType(source, R.id.et_special_symbols_filter, "field 'etSpecialSymbolsFilter'", ClearEditView.class);
    }

    @Override
    public void unbind() {
        SmartRefundSettingFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as used. The fragment's widget fields are then
        // nulled so the fragment keeps no references to the layout's views.
        this.target = null;

        target.switchKeywordsTips = null;
        target.switchDisallowsRepeat = null;
        target.switchStrongSnCheck = null;
        target.switchReturnWarehouseCheck = null;
        target.scAutoStockInNum = null;
        target.etSpecialSymbolsFilter = null;
    }
}
