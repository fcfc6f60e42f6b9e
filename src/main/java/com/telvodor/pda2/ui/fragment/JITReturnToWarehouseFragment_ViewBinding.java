/*
 * Connects a JITReturnToWarehouseFragment to the twelve views of its layout. The constructor finds
 * each view by id under the given root and stores it in the matching fragment field, and unbind
 * sets all of them back to null. unbind may be called once per binding.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class JITReturnToWarehouseFragment_ViewBinding implements Unbinder {
  private JITReturnToWarehouseFragment target;

  /**
   * Each lookup throws when the id is missing from source or the view is not of the named class,
   * with the quoted field name in the message. A layout change that drops one of these ids
   * therefore fails at bind time.
   */
  public JITReturnToWarehouseFragment_ViewBinding(JITReturnToWarehouseFragment target,
      View source) {
    this.target = target;

    target.mTvBillNo = Utils.findRequiredViewAsType(source, R.id.tv_bill_no, "field 'mTvBillNo'", TextView.class);
    target.mTvAllBoxNum = Utils.findRequiredViewAsType(source, R.id.tv_all_box_num, "field 'mTvAllBoxNum'", TextView.class);
    target.mTvUnBoxNum = Utils.findRequiredViewAsType(source, R.id.tv_un_box_num, "field 'mTvUnBoxNum'", TextView.class);
    target.mTvAllNum = Utils.findRequiredViewAsType(source, R.id.tv_all_num, "field 'mTvAllNum'", TextView.class);
    target.mTvUnNum = Utils.findRequiredViewAsType(source, R.id.tv_un_num, "field 'mTvUnNum'", TextView.class);
    target.mTvBoxNo = Utils.findRequiredViewAsType(source, R.id.tv_box_no, "field 'mTvBoxNo'", TextView.class);
    target.mBtnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'mBtnClear'", Button.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvAbnormalNum = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_num, "field 'mTvAbnormalNum'",
        TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mBtnNextBox = Utils.findRequiredViewAsType(source, R.id.btn_next_box, "field 'mBtnNextBox'", Button.class);
  }

  @Override
  public void unbind() {
    JITReturnToWarehouseFragment target = this.target;
    // The first unbind clears target, so calling it again throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, and code that runs after unbinding must not
    // touch them.
    target.mTvBillNo = null;
    target.mTvAllBoxNum = null;
    target.mTvUnBoxNum = null;
    target.mTvAllNum = null;
    target.mTvUnNum = null;
    target.mTvBoxNo = null;
    target.mBtnClear = null;
    target.mTvTotalNum = null;
    target.mTvNum = null;
    target.mTvAbnormalNum = null;
    target.mRvList = null;
    target.mBtnNextBox = null;
  }
}
