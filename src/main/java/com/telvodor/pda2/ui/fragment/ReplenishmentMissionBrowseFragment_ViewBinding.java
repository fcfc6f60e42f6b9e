/*
 * Connects a ReplenishmentMissionBrowseFragment to the views of its inflated layout and later
 * disconnects them. The constructor looks up six required views in the given root by id and stores
 * each one in the matching fragment field. unbind clears the same six fields and the stored
 * target, so the fragment keeps no view references once its view is gone.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class ReplenishmentMissionBrowseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind. Its null state is how a second unbind
   * is detected.
   */
  private ReplenishmentMissionBrowseFragment target;

  public ReplenishmentMissionBrowseFragment_ViewBinding(ReplenishmentMissionBrowseFragment target,
      View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field, if the id is missing from the layout or
    // the view has another type.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSpWarehouse = Utils.findRequiredViewAsType(source, R.id.sp_warehouse, "field 'mSpWarehouse'", Spinner.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.btnQueryList = Utils.findRequiredViewAsType(source, R.id.btn_query_list, "field 'btnQueryList'", Button.class);
    target.cbNew = Utils.findRequiredViewAsType(source, R.id.cb_new, "field 'cbNew'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ReplenishmentMissionBrowseFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRvList = null;
    target.mSpWarehouse = null;
    target.mBtnCancel = null;
    target.mBtnSubmit = null;
    target.btnQueryList = null;
    target.cbNew = null;
  }
}
