/*
 * Binds the views of the sorting filter layout to fields of a SortingFilterFragment and later
 * releases them. The constructor finds each view by resource id inside the given root view and
 * assigns it, cast to its widget type, straight to a fragment field, so those fields must be
 * visible from this package. unbind reverses this by nulling every field the constructor set. The
 * binding holds the fragment only from construction until the first unbind, and unbind may run at
 * most once.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class SortingFilterFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, and a null here marks the binding as already cleared.
   */
  private SortingFilterFragment target;

  /**
   * Every lookup is required: ButterKnife's Utils.findRequiredViewAsType throws
   * IllegalStateException if the id is absent from source or the view is not of the given class.
   * The quoted field description goes into that message, so a layout missing any of these ids
   * fails here instead of leaving a null field.
   */
  public SortingFilterFragment_ViewBinding(SortingFilterFragment target, View source) {
    this.target = target;

    // The two text inputs bound as ClearEditView are this one and the picklist_id view below,
    // while the order count and the logistics number are plain EditText.
    target.mCarView = Utils.findRequiredViewAsType(source, R.id.filter_car, "field 'mCarView'", ClearEditView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.filter_submit, "field 'mSubmit'", Button.class);
    // These CheckBox fields are bound one by one, and nothing here groups them or makes them
    // mutually exclusive.
    target.mOrderOneGoods = Utils.findRequiredViewAsType(source, R.id.order_one_goods, "field 'mOrderOneGoods'", CheckBox.class);
    target.mOrderMulGoods = Utils.findRequiredViewAsType(source, R.id.order_mul_goods, "field 'mOrderMulGoods'", CheckBox.class);
    target.mCbPickByBox = Utils.findRequiredViewAsType(source, R.id.cb_pick_by_box, "field 'mCbPickByBox'", CheckBox.class);
    target.cbSameOrder = Utils.findRequiredViewAsType(source, R.id.cb_same_order, "field 'cbSameOrder'", CheckBox.class);
    target.mStagePicking = Utils.findRequiredViewAsType(source, R.id.stage_picking, "field 'mStagePicking'", CheckBox.class);
    target.mOtherMore = Utils.findRequiredViewAsType(source, R.id.other_more, "field 'mOtherMore'", CheckBox.class);
    target.mLogisticsQuery = Utils.findRequiredViewAsType(source, R.id.logistics_query, "field 'mLogisticsQuery'", CheckBox.class);
    target.mBackPicking = Utils.findRequiredViewAsType(source, R.id.back_picking, "field 'mBackPicking'", CheckBox.class);
    target.mOrderId = Utils.findRequiredViewAsType(source, R.id.picklist_id, "field 'mOrderId'", ClearEditView.class);
    // The RadioGroup and the six RadioButton fields after it are bound separately, so the fragment
    // can read either the group's checked id or each button directly.
    target.mOptGroup = Utils.findRequiredViewAsType(source, R.id.opt_group, "field 'mOptGroup'", RadioGroup.class);
    target.mGoPicking = Utils.findRequiredViewAsType(source, R.id.go_picking, "field 'mGoPicking'", RadioButton.class);
    target.mGoSeparate = Utils.findRequiredViewAsType(source, R.id.go_separate, "field 'mGoSeparate'", RadioButton.class);
    target.mGoPicSep = Utils.findRequiredViewAsType(source, R.id.go_pickaspeprate, "field 'mGoPicSep'", RadioButton.class);
    target.mGoPicSep2 = Utils.findRequiredViewAsType(source, R.id.go_pickaspeprate2, "field 'mGoPicSep2'", RadioButton.class);
    target.mGoPicSep3 = Utils.findRequiredViewAsType(source, R.id.go_pickaspeprate3, "field 'mGoPicSep3'", RadioButton.class);
    target.mGoExam = Utils.findRequiredViewAsType(source, R.id.go_exam, "field 'mGoExam'", RadioButton.class);
    target.mLogistics = Utils.findRequiredViewAsType(source, R.id.logistics, "field 'mLogistics'", Spinner.class);
    // The panel fields are container layouts, so the fragment can act on a whole section through
    // one reference.
    target.mNewTaskPanel = Utils.findRequiredViewAsType(source, R.id.new_task_panel, "field 'mNewTaskPanel'", LinearLayout.class);
    target.mTaskDetail = Utils.findRequiredViewAsType(source, R.id.task_detail, "field 'mTaskDetail'", TextView.class);
    target.mTaskDel = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mTaskDel'", TextView.class);
    target.mLogisticsPanel = Utils.findRequiredViewAsType(source, R.id.logistics_panel, "field 'mLogisticsPanel'", LinearLayout.class);
    target.mOrderNoPanel = Utils.findRequiredViewAsType(source, R.id.order_no_panel, "field 'mOrderNoPanel'", LinearLayout.class);
    target.mOrderNumPanel = Utils.findRequiredViewAsType(source, R.id.order_num_panel, "field 'mOrderNumPanel'", LinearLayout.class);
    target.mOtherSettingsPanel = Utils.findRequiredViewAsType(source, R.id.other_settings_panel, "field 'mOtherSettingsPanel'", LinearLayout.class);
    target.mLabel1 = Utils.findRequiredViewAsType(source, R.id.field1_label, "field 'mLabel1'", TextView.class);
    target.mLabel2 = Utils.findRequiredViewAsType(source, R.id.field2_label, "field 'mLabel2'", TextView.class);
    target.mOrderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'mOrderNum'", EditText.class);
    target.mFinishOder = Utils.findRequiredViewAsType(source, R.id.show_finish_oder, "field 'mFinishOder'", TextView.class);
    target.mIvScanImg = Utils.findRequiredViewAsType(source, R.id.iv_scan_img, "field 'mIvScanImg'", ImageView.class);
    target.rlScanLogistics = Utils.findRequiredViewAsType(source, R.id.rl_scan_logistics, "field 'rlScanLogistics'", RelativeLayout.class);
    target.mLogisticsNo = Utils.findRequiredViewAsType(source, R.id.tv_logistics_no, "field 'mLogisticsNo'", EditText.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null by then.
   */
  @Override
  public void unbind() {
    // Copying into a local lets this.target be nulled before any field is cleared, so the guard
    // trips on any later call while the fields below are still reached through the local.
    SortingFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here so the fragment stops referring to views of
    // a discarded hierarchy, and any field added to the constructor needs a matching line here.
    target.mCarView = null;
    target.mSubmit = null;
    target.mOrderOneGoods = null;
    target.mOrderMulGoods = null;
    target.mCbPickByBox = null;
    target.cbSameOrder = null;
    target.mStagePicking = null;
    target.mOtherMore = null;
    target.mLogisticsQuery = null;
    target.mBackPicking = null;
    target.mOrderId = null;
    target.mOptGroup = null;
    target.mGoPicking = null;
    target.mGoSeparate = null;
    target.mGoPicSep = null;
    target.mGoPicSep2 = null;
    target.mGoPicSep3 = null;
    target.mGoExam = null;
    target.mLogistics = null;
    target.mNewTaskPanel = null;
    target.mTaskDetail = null;
    target.mTaskDel = null;
    target.mLogisticsPanel = null;
    target.mOrderNoPanel = null;
    target.mOrderNumPanel = null;
    target.mOtherSettingsPanel = null;
    target.mLabel1 = null;
    target.mLabel2 = null;
    target.mOrderNum = null;
    target.mFinishOder = null;
    target.mIvScanImg = null;
    target.rlScanLogistics = null;
    target.mLogisticsNo = null;
  }
}
