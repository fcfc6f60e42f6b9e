/*
 * Connects the views of an inflated sorting-settings layout to the fields of a
 * SortingSettingsFragment and later detaches them, as a ButterKnife Unbinder. The constructor
 * resolves every field from the given root view by resource id and type in one pass, so the layout
 * must already be inflated and must contain each id. unbind clears the same fields and forgets the
 * fragment. It may be called once per binding, and the fragment must not use these fields after
 * it.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.pda2.ui.widget.FlowLayout;

/**
 * Holds the fragment it filled so that unbind can reach the same fields. The field list here must
 * stay in step with the view ids in the fragment's layout and with the field types the fragment
 * declares.
 */
public class SortingSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call and null afterwards, which is how a
   * repeated unbind is detected.
   */
  private SortingSettingsFragment target;

  /**
   * Runs the lookups in source order and stops at the first failure, because
   * findRequiredViewAsType throws when an id is not found under source or the view is not of the
   * requested class. Fields assigned before the failing lookup stay set.
   */
  public SortingSettingsFragment_ViewBinding(SortingSettingsFragment target, View source) {
    this.target = target;

    // The quoted text names the target field and appears in the exception message when the lookup
    // fails, so keep it matching the field name if the field is renamed.
    target.mAutoNext = Utils.findRequiredViewAsType(source, R.id.auto_next, "field 'mAutoNext'", CheckBox.class);
    target.mNoExam = Utils.findRequiredViewAsType(source, R.id.no_exam, "field 'mNoExam'", CheckBox.class);
    target.mSoundPanel = Utils.findRequiredViewAsType(source, R.id.sound_settings, "field 'mSoundPanel'", LinearLayout.class);
    target.mAlertName = Utils.findRequiredViewAsType(source, R.id.alert_name, "field 'mAlertName'", CheckBox.class);
    target.mAlertPosition = Utils.findRequiredViewAsType(source, R.id.alert_position, "field 'mAlertPosition'", CheckBox.class);
    target.mPrintLogistics = Utils.findRequiredViewAsType(source, R.id.print_logistics, "field 'mPrintLogistics'", CheckBox.class);
    // mPrintPanel is bound as a RadioGroup, so the layout view with this id must be a RadioGroup
    // or a subclass of it.
    target.mPrintPanel = Utils.findRequiredViewAsType(source, R.id.print_panel, "field 'mPrintPanel'", RadioGroup.class);
    target.mShowPanel2 = Utils.findRequiredViewAsType(source, R.id.show_panel2, "field 'mShowPanel2'", RelativeLayout.class);
    // mShowPanel3 needs the app's own FlowLayout widget in the layout, not a platform layout.
    target.mShowPanel3 = Utils.findRequiredViewAsType(source, R.id.show_panel3, "field 'mShowPanel3'", FlowLayout.class);
    // mSaveButton is typed as TextView, so a plain TextView works here, and a Button also passes
    // because Button extends TextView.
    target.mSaveButton = Utils.findRequiredViewAsType(source, R.id.save_bt, "field 'mSaveButton'", TextView.class);
    target.mSpecNo = Utils.findRequiredViewAsType(source, R.id.spec_no, "field 'mSpecNo'", CheckBox.class);
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodsName'", CheckBox.class);
    target.mShortName = Utils.findRequiredViewAsType(source, R.id.short_name, "field 'mShortName'", CheckBox.class);
    target.mGoodsNo = Utils.findRequiredViewAsType(source, R.id.goods_no, "field 'mGoodsNo'", CheckBox.class);
    target.mSpecName = Utils.findRequiredViewAsType(source, R.id.spec_name, "field 'mSpecName'", CheckBox.class);
    target.mGoodsBarcode = Utils.findRequiredViewAsType(source, R.id.goods_barcode, "field 'mGoodsBarcode'", CheckBox.class);
    target.mSpecCode = Utils.findRequiredViewAsType(source, R.id.spec_code, "field 'mSpecCode'", CheckBox.class);
    target.mGoodsBatch = Utils.findRequiredViewAsType(source, R.id.goods_batch, "field 'mGoodsBatch'", CheckBox.class);
    target.mGoodsValidity = Utils.findRequiredViewAsType(source, R.id.goods_validity, "field 'mGoodsValidity'", CheckBox.class);
    target.mLightCtrl = Utils.findRequiredViewAsType(source, R.id.lighting_control, "field 'mLightCtrl'", CheckBox.class);
    target.mCbLightingAutoClose = Utils.findRequiredViewAsType(source, R.id.cb_lighting_auto_close, "field 'mCbLightingAutoClose'", CheckBox.class);
    target.mTvLightInstruction = Utils.findRequiredViewAsType(source, R.id.tv_light_instruction, "field 'mTvLightInstruction'", TextView.class);
    target.mLlLightInstructionInfo = Utils.findRequiredViewAsType(source, R.id.ll_light_instruction_info, "field 'mLlLightInstructionInfo'", LinearLayout.class);
    target.mLightingAdd = Utils.findRequiredViewAsType(source, R.id.lighting_add, "field 'mLightingAdd'", Button.class);
    target.mLightingList = Utils.findRequiredViewAsType(source, R.id.lighting_list, "field 'mLightingList'", ListView.class);
    // numColumnView is bound to the app's ClearEditView widget, so the view with id column_num
    // must be of that type.
    target.numColumnView = Utils.findRequiredViewAsType(source, R.id.column_num, "field 'numColumnView'", ClearEditView.class);
    target.mSureButton = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'mSureButton'", TextView.class);
    target.mPrintFail = Utils.findRequiredViewAsType(source, R.id.print_fail, "field 'mPrintFail'", CheckBox.class);
    target.mKeepLogistics = Utils.findRequiredViewAsType(source, R.id.keep_logistics_print, "field 'mKeepLogistics'", CheckBox.class);
    target.mKeepSendbill = Utils.findRequiredViewAsType(source, R.id.keep_sendbill_print, "field 'mKeepSendbill'", CheckBox.class);
    target.mCbPickingDisorder = Utils.findRequiredViewAsType(source, R.id.cb_picking_goods_disorder, "field 'mCbPickingDisorder'", CheckBox.class);
    target.mCbShowImage = Utils.findRequiredViewAsType(source, R.id.cb_show_image, "field 'mCbShowImage'", CheckBox.class);
    target.mLlSoundGoodsSetting = Utils.findRequiredViewAsType(source, R.id.sound_goods_setting, "field 'mLlSoundGoodsSetting'", LinearLayout.class);
    target.mTvVoiceSave = Utils.findRequiredViewAsType(source, R.id.tv_voice_save, "field 'mTvVoiceSave'", TextView.class);
    target.mCbVoiceSpecNo = Utils.findRequiredViewAsType(source, R.id.cb_voice_spec_no, "field 'mCbVoiceSpecNo'", CheckBox.class);
    target.mCbVoiceGoodsName = Utils.findRequiredViewAsType(source, R.id.cb_voice_goods_name, "field 'mCbVoiceGoodsName'", CheckBox.class);
    target.mCbVoiceShortName = Utils.findRequiredViewAsType(source, R.id.cb_voice_short_name, "field 'mCbVoiceShortName'", CheckBox.class);
    target.mCbVoiceGoodsNo = Utils.findRequiredViewAsType(source, R.id.cb_voice_goods_no, "field 'mCbVoiceGoodsNo'", CheckBox.class);
    target.mCbVoiceSpecName = Utils.findRequiredViewAsType(source, R.id.cb_voice_spec_name, "field 'mCbVoiceSpecName'", CheckBox.class);
    target.mCbVoiceGoodsBarcode = Utils.findRequiredViewAsType(source, R.id.cb_voice_goods_barcode, "field 'mCbVoiceGoodsBarcode'", CheckBox.class);
    target.mCbVoiceSpecCode = Utils.findRequiredViewAsType(source, R.id.cb_voice_spec_code, "field 'mCbVoiceSpecCode'", CheckBox.class);
    target.cbBoxPickMode = Utils.findRequiredViewAsType(source, R.id.cb_box_pick_mode, "field 'cbBoxPickMode'", CheckBox.class);
    target.cbSimpleNum = Utils.findRequiredViewAsType(source, R.id.cb_simple_num, "field 'cbSimpleNum'", CheckBox.class);
    target.cbAssistNum = Utils.findRequiredViewAsType(source, R.id.cb_assist_num, "field 'cbAssistNum'", CheckBox.class);
    target.llBoxPickMode = Utils.findRequiredViewAsType(source, R.id.ll_box_pick_mode, "field 'llBoxPickMode'", LinearLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local first so the fields can still be cleared after the member is set
    // to null.
    SortingSettingsFragment target = this.target;
    if (target == null) {
      // A second call lands here because the first call already set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the reference means this binding no longer keeps the fragment reachable.
    this.target = null;

    // Each field bound in the constructor is reset to null here, which releases the views held by
    // the fragment. Any field added to the constructor needs a matching line in this list.
    target.mAutoNext = null;
    target.mNoExam = null;
    target.mSoundPanel = null;
    target.mAlertName = null;
    target.mAlertPosition = null;
    target.mPrintLogistics = null;
    target.mPrintPanel = null;
    target.mShowPanel2 = null;
    target.mShowPanel3 = null;
    target.mSaveButton = null;
    target.mSpecNo = null;
    target.mGoodsName = null;
    target.mShortName = null;
    target.mGoodsNo = null;
    target.mSpecName = null;
    target.mGoodsBarcode = null;
    target.mSpecCode = null;
    target.mGoodsBatch = null;
    target.mGoodsValidity = null;
    target.mLightCtrl = null;
    target.mCbLightingAutoClose = null;
    target.mTvLightInstruction = null;
    target.mLlLightInstructionInfo = null;
    target.mLightingAdd = null;
    target.mLightingList = null;
    target.numColumnView = null;
    target.mSureButton = null;
    target.mPrintFail = null;
    target.mKeepLogistics = null;
    target.mKeepSendbill = null;
    target.mCbPickingDisorder = null;
    target.mCbShowImage = null;
    target.mLlSoundGoodsSetting = null;
    target.mTvVoiceSave = null;
    target.mCbVoiceSpecNo = null;
    target.mCbVoiceGoodsName = null;
    target.mCbVoiceShortName = null;
    target.mCbVoiceGoodsNo = null;
    target.mCbVoiceSpecName = null;
    target.mCbVoiceGoodsBarcode = null;
    target.mCbVoiceSpecCode = null;
    target.cbBoxPickMode = null;
    target.cbSimpleNum = null;
    target.cbAssistNum = null;
    target.llBoxPickMode = null;
    target.sv = null;
  }
}
