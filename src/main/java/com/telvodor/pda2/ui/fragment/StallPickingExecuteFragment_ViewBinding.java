/*
 * Binds the seven views of the stall picking execute layout to StallPickingExecuteFragment fields
 * and clears them on unbind. Each lookup fails with an exception naming the field if its id is
 * missing under source or the view has another type, so the layout must contain all seven.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StallPickingExecuteFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind, which makes any later unbind throw.
   */
  private StallPickingExecuteFragment target;

  public StallPickingExecuteFragment_ViewBinding(StallPickingExecuteFragment target,
      View source) {
    this.target = target;

    target.mTvCurPosition = Utils.findRequiredViewAsType(source, R.id.tv_current_position, "field 'mTvCurPosition'", TextView.class);
    target.mTvNextPosition = Utils.findRequiredViewAsType(source, R.id.tv_next_position, "field 'mTvNextPosition'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvTotalCheckNum = Utils.findRequiredViewAsType(source, R.id.tv_total_check_num, "field 'mTvTotalCheckNum'", TextView.class);
    // mBtnSubmit must be a Button here, matching the field type the fragment declares.
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.mLlPosition = Utils.findRequiredViewAsType(source, R.id.ll_position, "field 'mLlPosition'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StallPickingExecuteFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // The fields are cleared through the local copy after the member target has been nulled.
    target.mTvCurPosition = null;
    target.mTvNextPosition = null;
    target.mRvList = null;
    target.mTvTotalNum = null;
    target.mTvTotalCheckNum = null;
    target.mBtnSubmit = null;
    target.mLlPosition = null;
  }
}
