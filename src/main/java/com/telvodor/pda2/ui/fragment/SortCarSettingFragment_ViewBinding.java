/*
 * Connects the twenty views of SortCarSettingFragment's settings layout to the fragment's fields
 * and releases them again. The constructor finds each view by id in the source view, checks that
 * it is the expected type (CheckBox, LinearLayout or TextView) and stores it on the target.
 * unbind() nulls the same fields in the same order. Each id and field pair here has to match a
 * @BindView declaration in the fragment.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SortCarSettingFragment_ViewBinding implements Unbinder {
  private SortCarSettingFragment target;

  public SortCarSettingFragment_ViewBinding(SortCarSettingFragment target, View source) {
    // The target is kept so unbind() can later clear exactly the fields set here.
    this.target = target;

    // findRequiredViewAsType looks the view up by id and casts it; the string names the field in
    // the error it raises when the view is missing or of another type.
    target.mAutoNext = Utils.findRequiredViewAsType(source, R.id.auto_next, "field 'mAutoNext'", CheckBox.class);
    target.mNoExam = Utils.findRequiredViewAsType(source, R.id.no_exam, "field 'mNoExam'", CheckBox.class);
    target.mSoundPanel = Utils.findRequiredViewAsType(source, R.id.sound_settings, "field 'mSoundPanel'", LinearLayout.class);
    target.mAlertName = Utils.findRequiredViewAsType(source, R.id.alert_name, "field 'mAlertName'", CheckBox.class);
    target.mAlertPosition = Utils.findRequiredViewAsType(source, R.id.alert_position, "field 'mAlertPosition'", CheckBox.class);
    target.mPrintLogistics = Utils.findRequiredViewAsType(source, R.id.print_logistics, "field 'mPrintLogistics'", CheckBox.class);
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
    target.mGoodsImage = Utils.findRequiredViewAsType(source, R.id.cb_show_image, "field 'mGoodsImage'", CheckBox.class);
    // The three option rows are bound as LinearLayout containers so the fragment can hide whole
    // rows, not single boxes.
    target.layoutColumnNum = Utils.findRequiredViewAsType(source, R.id.linel_column_num, "field 'layoutColumnNum'", LinearLayout.class);
    target.layoutPrintFail = Utils.findRequiredViewAsType(source, R.id.linel_print_fail, "field 'layoutPrintFail'", LinearLayout.class);
    target.layoutRejectKeepPrint = Utils.findRequiredViewAsType(source, R.id.line_reject_keep_print, "field 'layoutRejectKeepPrint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken before the field is cleared, so the nulling below still has a
    // reference while a repeated unbind() sees null and throws.
    SortCarSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected after the fragment's view is
    // destroyed, even while the fragment object lives on.
    target.mAutoNext = null;
    target.mNoExam = null;
    target.mSoundPanel = null;
    target.mAlertName = null;
    target.mAlertPosition = null;
    target.mPrintLogistics = null;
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
    target.mGoodsImage = null;
    target.layoutColumnNum = null;
    target.layoutPrintFail = null;
    target.layoutRejectKeepPrint = null;
  }
}
