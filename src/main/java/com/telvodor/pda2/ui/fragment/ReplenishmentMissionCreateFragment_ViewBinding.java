/*
 * Connects a ReplenishmentMissionCreateFragment to five views of its layout: the two warehouse
 * autocomplete fields, the list and the two create buttons. The constructor sets each fragment
 * field from a required lookup by id in the given root. unbind nulls those fields and the stored
 * target, so no view outlives the fragment's view.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class ReplenishmentMissionCreateFragment_ViewBinding implements Unbinder {
  private ReplenishmentMissionCreateFragment target;

  public ReplenishmentMissionCreateFragment_ViewBinding(ReplenishmentMissionCreateFragment target,
      View source) {
    this.target = target;

    target.mEtFromWarehouse = Utils.findRequiredViewAsType(source, R.id.et_from_warehouse, "field 'mEtFromWarehouse'", MyAutoCompleteTextView.class);
    target.mEtToWarehouse = Utils.findRequiredViewAsType(source, R.id.et_to_warehouse, "field 'mEtToWarehouse'", MyAutoCompleteTextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mBtnCreate = Utils.findRequiredViewAsType(source, R.id.btn_create, "field 'mBtnCreate'", Button.class);
    target.mBtnCreateAndJump = Utils.findRequiredViewAsType(source, R.id.btn_create_and_jump, "field 'mBtnCreateAndJump'", Button.class);
  }

  @Override
  public void unbind() {
    ReplenishmentMissionCreateFragment target = this.target;
    if (target == null) {
      // The target is cleared before the fields, so a second unbind on the same binding always
      // reaches this throw.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mEtFromWarehouse = null;
    target.mEtToWarehouse = null;
    target.mRvList = null;
    target.mBtnCreate = null;
    target.mBtnCreateAndJump = null;
  }
}
