/*
 * Connects a ReplenishmentOperationsPerformFragment to the six views of its layout. The list view
 * with id rv_list goes into the field mRlList. The constructor assigns each field from a required
 * lookup in the given root, failing with the quoted field name when a view is missing or has
 * another type. unbind nulls the six fields and the stored target.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class ReplenishmentOperationsPerformFragment_ViewBinding implements Unbinder {
  private ReplenishmentOperationsPerformFragment target;

  public ReplenishmentOperationsPerformFragment_ViewBinding(
      ReplenishmentOperationsPerformFragment target, View source) {
    this.target = target;

    target.mTvCurrentPosition = Utils.findRequiredViewAsType(source, R.id.tv_current_position, "field 'mTvCurrentPosition'", TextView.class);
    target.mTvNextPosition = Utils.findRequiredViewAsType(source, R.id.tv_next_position, "field 'mTvNextPosition'", TextView.class);
    target.mRlList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRlList'", RecyclerView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvFinishNum = Utils.findRequiredViewAsType(source, R.id.tv_check_num_count, "field 'mTvFinishNum'", TextView.class);
    target.mBtnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
  }

  @Override
  public void unbind() {
    ReplenishmentOperationsPerformFragment target = this.target;
    // Because the target is nulled before the fields, only the first unbind succeeds; later calls
    // throw.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvCurrentPosition = null;
    target.mTvNextPosition = null;
    target.mRlList = null;
    target.mTvTotalNum = null;
    target.mTvFinishNum = null;
    target.mBtnFinish = null;
  }
}
