/*
 * Fills and clears the four view fields of a SelectTransferOrderFragment. The only constructor
 * takes the fragment's root view explicitly. unbind clears the fields and throws if it is called
 * twice.
 */
package com.telvodor.pda2.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SelectTransferOrderFragment_ViewBinding implements Unbinder {
  private SelectTransferOrderFragment target;

  public SelectTransferOrderFragment_ViewBinding(SelectTransferOrderFragment target,
      View source) {
    this.target = target;

    // A missing id or the wrong view class throws an exception that names the field.
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mRlList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRlList'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SelectTransferOrderFragment target = this.target;
    // target is nulled below, so a repeated unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInput = null;
    target.mTvSearch = null;
    target.mRlList = null;
    target.mToolbar = null;
  }
}
