/*
 * Finds the six views of the sowing layout by id in the root view and puts them into the
 * fragment's fields; a missing id or a wrong view type makes findRequiredViewAsType throw. unbind
 * nulls the same fields and works only once per binding.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class ReplenishmentGoodsSowingFragment_ViewBinding implements Unbinder {
  private ReplenishmentGoodsSowingFragment target;

  public ReplenishmentGoodsSowingFragment_ViewBinding(ReplenishmentGoodsSowingFragment target,
      View source) {
    this.target = target;

    target.mTvCurrentPosition = Utils.findRequiredViewAsType(source, R.id.tv_current_position, "field 'mTvCurrentPosition'", TextView.class);
    target.mTvNextPosition = Utils.findRequiredViewAsType(source, R.id.tv_next_position, "field 'mTvNextPosition'", TextView.class);
    // The view with id rv_list is stored in the field mRlList, and the error text names that
    // field.
    target.mRlList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRlList'", RecyclerView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvFinishNum = Utils.findRequiredViewAsType(source, R.id.tv_check_num_count, "field 'mTvFinishNum'", TextView.class);
    target.mBtnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
  }

  @Override
  public void unbind() {
    ReplenishmentGoodsSowingFragment target = this.target;
    // target is cleared just below, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any use of these fields by the fragment throws NullPointerException.
    target.mTvCurrentPosition = null;
    target.mTvNextPosition = null;
    target.mRlList = null;
    target.mTvTotalNum = null;
    target.mTvFinishNum = null;
    target.mBtnFinish = null;
  }
}
