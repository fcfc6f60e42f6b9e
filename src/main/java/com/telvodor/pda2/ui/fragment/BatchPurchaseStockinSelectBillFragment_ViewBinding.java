/*
 * Binds the list, select-all checkbox and submit button of the purchase selection fragment by
 * resource id. Each lookup is required and type-checked, so a missing or mismatched view fails at
 * bind time. unbind nulls the three fields once and throws if it is called again.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BatchPurchaseStockinSelectBillFragment_ViewBinding implements Unbinder {
  private BatchPurchaseStockinSelectBillFragment target;

  public BatchPurchaseStockinSelectBillFragment_ViewBinding(BatchPurchaseStockinSelectBillFragment target,
      View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mCbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'mCbSelectAll'", CheckBox.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    BatchPurchaseStockinSelectBillFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mCbSelectAll = null;
    target.mBtnSubmit = null;
  }
}
