/*
 * Binding helper that assigns the settings fragment's two check boxes, two switches and radio
 * group from its layout and later clears them. Each field is filled through a required,
 * type-checked lookup by resource id, and unbind sets the same five fields to null so the fragment
 * no longer keeps views once its layout is gone.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StallPickingSettingFragment_ViewBinding implements Unbinder {
    private StallPickingSettingFragment target;

    public StallPickingSettingFragment_ViewBinding(StallPickingSettingFragment target, View source) {
        this.target = target;

        target.mCbScanOnce = Utils.findRequiredViewAsType(source, R.id.cb_scan_once, "field 'mCbScanOnce'", CheckBox.class);
        target.mCbDisorder = Utils.findRequiredViewAsType(source, R.id.cb_disorder, "field 'mCbDisorder'", CheckBox.class);
        target.mSwitchSoundPosition = Utils.findRequiredViewAsType(source, R.id.switch_sound_position, "field 'mSwitchSoundPosition'", Switch.class);
        target.mSwitchSoundGoods = Utils.findRequiredViewAsType(source, R.id.switch_sound_goods, "field 'mSwitchSoundGoods'", Switch.class);
        target.mRgGoodsMessage = Utils.findRequiredViewAsType(source, R.id.rg_goods_message, "field 'mRgGoodsMessage'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        StallPickingSettingFragment target = this.target;
        // Calling unbind twice throws, because the first call cleared the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCbScanOnce = null;
        target.mCbDisorder = null;
        target.mSwitchSoundPosition = null;
        target.mSwitchSoundGoods = null;
        target.mRgGoodsMessage = null;
    }
}
