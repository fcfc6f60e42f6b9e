/*
 * Binds the thirteen views of the examine-goods settings layout to fields of an
 * ExamineGoodsSettingFragment and nulls them again on unbind. Eleven of them are checkboxes. The
 * other two are the FlowLayout that holds the package checkboxes and the LinearLayout that is
 * shown or hidden with package registration. The fragment's initViews reads these fields, so
 * binding must come first, and after unbind each field is null.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.FlowLayout;

public class ExamineGoodsSettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private ExamineGoodsSettingFragment target;

  public ExamineGoodsSettingFragment_ViewBinding(ExamineGoodsSettingFragment target, View source) {
    this.target = target;

    // The lookup throws if the id is missing from source or the view is not a CheckBox, and the
    // quoted text names the field in that error.
    target.mCbSpecNo = Utils.findRequiredViewAsType(source, R.id.cb_spec_no, "field 'mCbSpecNo'", CheckBox.class);
    target.mCbGoodsName = Utils.findRequiredViewAsType(source, R.id.cb_goods_name, "field 'mCbGoodsName'", CheckBox.class);
    target.mCbShortName = Utils.findRequiredViewAsType(source, R.id.cb_short_name, "field 'mCbShortName'", CheckBox.class);
    target.mCbGoodsNo = Utils.findRequiredViewAsType(source, R.id.cb_goods_no, "field 'mCbGoodsNo'", CheckBox.class);
    target.mCbSpecName = Utils.findRequiredViewAsType(source, R.id.cb_spec_name, "field 'mCbSpecName'", CheckBox.class);
    target.mCbBarcode = Utils.findRequiredViewAsType(source, R.id.cb_barcode, "field 'mCbBarcode'", CheckBox.class);
    target.mCbImg = Utils.findRequiredViewAsType(source, R.id.cb_img, "field 'mCbImg'", CheckBox.class);
    target.mCbPosition = Utils.findRequiredViewAsType(source, R.id.cb_position, "field 'mCbPosition'", CheckBox.class);
    target.mCbSpecCode = Utils.findRequiredViewAsType(source, R.id.cb_spec_code, "field 'mCbSpecCode'", CheckBox.class);
    target.mCbPackRegist = Utils.findRequiredViewAsType(source, R.id.cb_pack_regist, "field 'mCbPackRegist'", CheckBox.class);
    target.mCbSelectPack = Utils.findRequiredViewAsType(source, R.id.cb_select_pack, "field 'mCbSelectPack'", CheckBox.class);
    // Must be the FlowLayout type, because the fragment walks its children to find the package
    // checkboxes.
    target.mFlPackInfo = Utils.findRequiredViewAsType(source, R.id.fl_pack_info, "field 'mFlPackInfo'", FlowLayout.class);
    target.mLlPackInfo = Utils.findRequiredViewAsType(source, R.id.ll_pack_info, "field 'mLlPackInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExamineGoodsSettingFragment target = this.target;
    // Guards against a second unbind, which would otherwise clear a fragment that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbSpecNo = null;
    target.mCbGoodsName = null;
    target.mCbShortName = null;
    target.mCbGoodsNo = null;
    target.mCbSpecName = null;
    target.mCbBarcode = null;
    target.mCbImg = null;
    target.mCbPosition = null;
    target.mCbSpecCode = null;
    target.mCbPackRegist = null;
    target.mCbSelectPack = null;
    target.mFlPackInfo = null;
    target.mLlPackInfo = null;
  }
}
