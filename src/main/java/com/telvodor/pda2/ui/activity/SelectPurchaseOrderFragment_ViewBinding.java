/*
 * Binds the fragment's six annotated views from a given root view and clears them on unbind.
 * Unlike the activity bindings, it only has a constructor that takes the root explicitly.
 */
package com.telvodor.pda2.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SelectPurchaseOrderFragment_ViewBinding implements Unbinder {
  private SelectPurchaseOrderFragment target;

  public SelectPurchaseOrderFragment_ViewBinding(SelectPurchaseOrderFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing from the root or the view
    // has another type.
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mRlList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRlList'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBtnTime = Utils.findRequiredViewAsType(source, R.id.btn_time, "field 'mBtnTime'", Button.class);
    target.mBtnGoods = Utils.findRequiredViewAsType(source, R.id.btn_goods, "field 'mBtnGoods'", Button.class);
  }

  @Override
  public void unbind() {
    SelectPurchaseOrderFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInput = null;
    target.mTvSearch = null;
    target.mRlList = null;
    target.mToolbar = null;
    target.mBtnTime = null;
    target.mBtnGoods = null;
  }
}
