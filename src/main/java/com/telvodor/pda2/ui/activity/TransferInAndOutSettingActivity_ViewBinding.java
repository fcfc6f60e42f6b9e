/*
 * Binds TransferInAndOutSettingActivity's three switches, its radio group and its three radio
 * buttons by layout id, throwing if any is absent or has another type, and nulls them all in
 * unbind.
 */
package com.telvodor.pda2.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class TransferInAndOutSettingActivity_ViewBinding implements Unbinder {
    private TransferInAndOutSettingActivity target;

    public TransferInAndOutSettingActivity_ViewBinding(TransferInAndOutSettingActivity target) {
        // Searches from the window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    public TransferInAndOutSettingActivity_ViewBinding(TransferInAndOutSettingActivity target, View source) {
        this.target = target;

        target.switchDisorderPicking = Utils.findRequiredViewAsType(source, R.id.sw_disorder_picking, "field 'switchDisorderPicking'", Switch.class);
        target.switchVoicePosition = Utils.findRequiredViewAsType(source, R.id.switch_voice_position, "field 'switchVoicePosition'", Switch.class);
        target.switchVoiceGoods = Utils.findRequiredViewAsType(source, R.id.switch_voice_goods, "field 'switchVoiceGoods'", Switch.class);
        target.rgVoiceGoods = Utils.findRequiredViewAsType(source, R.id.rg_voice_goods, "field 'rgVoiceGoods'", RadioGroup.class);
        // rbVoiceName is bound to rb_goods_name, the same id the activity's radio listener checks
        // for the goods-name case.
        target.rbVoiceName = Utils.findRequiredViewAsType(source, R.id.rb_goods_name, "field 'rbVoiceName'", RadioButton.class);
        target.rbVoiceSpecNo = Utils.findRequiredViewAsType(source, R.id.rb_spec_no, "field 'rbVoiceSpecNo'", RadioButton.class);
        target.rbVoiceShortName = Utils.findRequiredViewAsType(source, R.id.rb_short_name, "field 'rbVoiceShortName'", RadioButton.class);
    }

    @Override
    public void unbind() {
        TransferInAndOutSettingActivity target = this.target;
        // The first unbind nulls target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound above is reset here. Adding a binding needs a matching line here.
        target.switchDisorderPicking = null;
        target.switchVoicePosition = null;
        target.switchVoiceGoods = null;
        target.rgVoiceGoods = null;
        target.rbVoiceName = null;
        target.rbVoiceSpecNo = null;
        target.rbVoiceShortName = null;
    }
}
