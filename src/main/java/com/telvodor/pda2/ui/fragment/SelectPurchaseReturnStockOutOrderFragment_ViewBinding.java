/*
 * Binds the toolbar, search input, search button and order list of
 * SelectPurchaseReturnStockOutOrderFragment from its layout by id and type, and releases them in
 * unbind(). The field names here must match the fragment's @BindView fields, since both sides
 * refer to the same four members.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SelectPurchaseReturnStockOutOrderFragment_ViewBinding implements Unbinder {
  private SelectPurchaseReturnStockOutOrderFragment target;

  public SelectPurchaseReturnStockOutOrderFragment_ViewBinding(
      SelectPurchaseReturnStockOutOrderFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mRlList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRlList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectPurchaseReturnStockOutOrderFragment target = this.target;
    // Unbinding twice throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEtInput = null;
    target.mTvSearch = null;
    target.mRlList = null;
  }
}
