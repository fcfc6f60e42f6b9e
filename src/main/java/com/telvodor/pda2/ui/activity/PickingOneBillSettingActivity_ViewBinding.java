/*
 * Binder that fills the settings activity's view fields, using one required lookup by id per
 * field, and clears them again on unbind. The activity's fields are written directly, so they must
 * stay non-private. Each lookup fails at bind time if its view is missing or has the wrong type.
 */
package com.telvodor.pda2.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class PickingOneBillSettingActivity_ViewBinding implements Unbinder {
  private PickingOneBillSettingActivity target;

  /**
   * Uses the window's decor view as the root, so it works only after setContentView has inflated
   * the layout.
   */
  public PickingOneBillSettingActivity_ViewBinding(PickingOneBillSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PickingOneBillSettingActivity_ViewBinding(PickingOneBillSettingActivity target,
      View source) {
    this.target = target;

    // The quoted field name appears only in the exception message that is raised when the id is
    // absent or is not a CheckBox.
    target.cbSpecNo = Utils.findRequiredViewAsType(source, R.id.cb_sku, "field 'cbSpecNo'", CheckBox.class);
    target.cbGoodsName = Utils.findRequiredViewAsType(source, R.id.cb_goods, "field 'cbGoodsName'", CheckBox.class);
    target.cbSpecName = Utils.findRequiredViewAsType(source, R.id.cb_spec, "field 'cbSpecName'", CheckBox.class);
    target.cbPositionNo = Utils.findRequiredViewAsType(source, R.id.cb_position, "field 'cbPositionNo'",
        CheckBox.class);
    target.cbStockNum = Utils.findRequiredViewAsType(source, R.id.cb_stock, "field 'cbStockNum'", CheckBox.class);
    target.switchPickingGuide = Utils.findRequiredViewAsType(source, R.id.switch_picking_guide,
        "field 'switchPickingGuide'", Switch.class);
    target.cbDisorderPicking = Utils.findRequiredViewAsType(source, R.id.cb_disorder_picking,
        "field 'cbDisorderPicking'", CheckBox.class);
    target.switchVoicePosition = Utils.findRequiredViewAsType(source, R.id.switch_voice_position,
        "field 'switchVoicePosition'", Switch.class);
    target.switchVoiceGoods = Utils.findRequiredViewAsType(source, R.id.switch_voice_goods,
        "field 'switchVoiceGoods'", Switch.class);
    target.rgVoiceGoods = Utils.findRequiredViewAsType(source, R.id.rg_voice_goods, "field 'rgVoiceGoods'",
        RadioGroup.class);
    target.rbVoiceName = Utils.findRequiredViewAsType(source, R.id.rb_goods_name, "field 'rbVoiceName'", RadioButton.class
    );
    target.rbVoiceSpecNo = Utils.findRequiredViewAsType(source, R.id.rb_spec_no, "field 'rbVoiceSpecNo'",
        RadioButton.class);
    target.rbVoiceShortName = Utils.findRequiredViewAsType(source, R.id.rb_short_name, "field 'rbVoiceShortName'",
        RadioButton.class);
  }

  /**
   * Unbinding works once: target is cleared first, so a second call throws IllegalStateException.
   */
  public void unbind() {
    PickingOneBillSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; any listener or presenter
    // callback that runs afterwards finds these fields null.
    target.cbSpecNo = null;
    target.cbGoodsName = null;
    target.cbSpecName = null;
    target.cbPositionNo = null;
    target.cbStockNum = null;
    target.switchPickingGuide = null;
    target.cbDisorderPicking = null;
    target.switchVoicePosition = null;
    target.switchVoiceGoods = null;
    target.rgVoiceGoods = null;
    target.rbVoiceName = null;
    target.rbVoiceSpecNo = null;
    target.rbVoiceShortName = null;
  }
}
