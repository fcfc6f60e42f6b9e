/*
 * Binds the fragment's view fields to views found by id under the given root and clears them again
 * on unbind. The constructor requires every view to exist with the declared type, so a layout that
 * lacks one of these ids, or uses another widget class, fails at bind time. unbind may be called
 * at most once per binding.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class WeighGoodsFragment_ViewBinding implements Unbinder {
  private WeighGoodsFragment target;

  /**
   * Each lookup carries a field description that appears in the error when the view is missing or
   * has the wrong type.
   */
  public WeighGoodsFragment_ViewBinding(WeighGoodsFragment target, View source) {
    this.target = target;

    target.mTvBluetoothConnInfo = Utils.findRequiredViewAsType(source, R.id.tv_weigh_conn_info, "field 'mTvBluetoothConnInfo'", TextView.class);
    target.mEtQueryNo = Utils.findRequiredViewAsType(source, R.id.et_goods_weigh_query, "field 'mEtQueryNo'", ClearEditView.class);
    target.mEtWeighResult = Utils.findRequiredViewAsType(source, R.id.tv_weigh, "field 'mEtWeighResult'", EditText.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_weigh_submit, "field 'mBtnSubmit'", Button.class);
    target.mSelectDevice = Utils.findRequiredViewAsType(source, R.id.select_device, "field 'mSelectDevice'", TextView.class);
    target.mEtPackager = Utils.findRequiredViewAsType(source, R.id.et_packager, "field 'mEtPackager'", ClearEditView.class);
    target.mCkRescan = Utils.findRequiredViewAsType(source, R.id.ck_rescan, "field 'mCkRescan'", CheckBox.class);
    target.mLlPackager = Utils.findRequiredViewAsType(source, R.id.ll_packager, "field 'mLlPackager'", LinearLayout.class);
    target.mLlRescan = Utils.findRequiredViewAsType(source, R.id.ll_rescan, "field 'mLlRescan'", LinearLayout.class);
    target.mCbAutoRead = Utils.findRequiredViewAsType(source, R.id.cb_auto_read, "field 'mCbAutoRead'", CheckBox.class);
    target.mEtPackageNo = Utils.findRequiredViewAsType(source, R.id.et_package_no, "field 'mEtPackageNo'", EditText.class);
    target.mBtnSelectPackage = Utils.findRequiredViewAsType(source, R.id.btn_select_package, "field 'mBtnSelectPackage'", Button.class);
    target.mCbBatchWeigh = Utils.findRequiredViewAsType(source, R.id.cb_batch_weigh, "field 'mCbBatchWeigh'", CheckBox.class);
    target.mLlBatchWeighEndNo = Utils.findRequiredViewAsType(source, R.id.ll_batch_weigh_end_no, "field 'mLlBatchWeighEndNo'", LinearLayout.class);
    target.mEtBatchWeighEndNo = Utils.findRequiredViewAsType(source, R.id.et_batch_weigh_end_no, "field 'mEtBatchWeighEndNo'", EditText.class);
    target.mLlOrderNum = Utils.findRequiredViewAsType(source, R.id.ll_order_num, "field 'mLlOrderNum'", LinearLayout.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvAbnormalNum = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_num, "field 'mTvAbnormalNum'", TextView.class);
  }

  @Override
  public void unbind() {
    WeighGoodsFragment target = this.target;
    // A second unbind throws instead of doing nothing, because the target reference was dropped by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first leaves this binding with no reference to the fragment. The fields
    // are then nulled so the fragment stops holding the released views.
    this.target = null;

    target.mTvBluetoothConnInfo = null;
    target.mEtQueryNo = null;
    target.mEtWeighResult = null;
    target.mBtnSubmit = null;
    target.mSelectDevice = null;
    target.mEtPackager = null;
    target.mCkRescan = null;
    target.mLlPackager = null;
    target.mLlRescan = null;
    target.mCbAutoRead = null;
    target.mEtPackageNo = null;
    target.mBtnSelectPackage = null;
    target.mCbBatchWeigh = null;
    target.mLlBatchWeighEndNo = null;
    target.mEtBatchWeighEndNo = null;
    target.mLlOrderNum = null;
    target.mTvTotalNum = null;
    target.mTvAbnormalNum = null;
  }
}
