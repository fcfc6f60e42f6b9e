/*
 * Connects SmartRefundSettingFragment's three switches and its filter text field to their views by
 * id when bound to a source view; findRequiredViewAsType fails when a view is missing or has
 * another type. unbind nulls the same four fields.
 */
package com.telvodor.pda2.ui.fragment;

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
        target.etSpecialSymbolsFilter = Utils.findRequiredViewAsType(source, R.id.et_special_symbols_filter, "field 'etSpecialSymbolsFilter'", ClearEditView.class);
    }

    @Override
    public void unbind() {
        SmartRefundSettingFragment target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchKeywordsTips = null;
        target.switchDisallowsRepeat = null;
        target.switchStrongSnCheck = null;
        target.etSpecialSymbolsFilter = null;
    }
}
