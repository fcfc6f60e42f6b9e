/*
 * Connects a ReplenishmentMissionDetailFragment to the six views of its layout: four header text
 * views, the item list and the receive button. The constructor reads each required view from the
 * given root by id and assigns it to the fragment field with the quoted name. unbind nulls the
 * same six fields, so the fragment holds no view after its view is destroyed.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class ReplenishmentMissionDetailFragment_ViewBinding implements Unbinder {
  private ReplenishmentMissionDetailFragment target;

  public ReplenishmentMissionDetailFragment_ViewBinding(
      ReplenishmentMissionDetailFragment target, View source) {
    this.target = target;

    target.mTvWarehouseOut = Utils.findRequiredViewAsType(source, R.id.tv_warehouse_out, "field 'mTvWarehouseOut'", TextView.class);
    target.mTvWarehouseIn = Utils.findRequiredViewAsType(source, R.id.tv_warehouse_in, "field 'mTvWarehouseIn'", TextView.class);
    target.mTvCreator = Utils.findRequiredViewAsType(source, R.id.tv_creator, "field 'mTvCreator'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mBtnReceiveTask = Utils.findRequiredViewAsType(source, R.id.btn_receive_task, "field 'mBtnReceiveTask'", Button.class);
  }

  @Override
  public void unbind() {
    ReplenishmentMissionDetailFragment target = this.target;
    // A null target means unbind already ran on this binding, so a repeated call throws instead of
    // clearing the fields twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvWarehouseOut = null;
    target.mTvWarehouseIn = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mRvList = null;
    target.mBtnReceiveTask = null;
  }
}
