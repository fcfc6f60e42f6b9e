/*
 * Binds the four annotated views of SelectPurchaseOrderByBarcodeFragment by id in the constructor
 * and nulls the same fields in unbind. findRequiredViewAsType throws if an id is absent from the
 * source view, and a second unbind throws IllegalStateException because target is cleared on the
 * first.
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

public class SelectPurchaseOrderByBarcodeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; null after unbind.
   */
  private SelectPurchaseOrderByBarcodeFragment target;

  public SelectPurchaseOrderByBarcodeFragment_ViewBinding(SelectPurchaseOrderByBarcodeFragment target,
      View source) {
    this.target = target;

    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mRlList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRlList'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SelectPurchaseOrderByBarcodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInput = null;
    target.mTvSearch = null;
    target.mRlList = null;
    target.mToolbar = null;
  }
}
