/*
 * Assigns the activity's three bound views from the window's decor view or a given root, and
 * unbind clears them once.
 */
package com.telvodor.pda2.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SelectItemActivity_ViewBinding implements Unbinder {
  private SelectItemActivity target;

  public SelectItemActivity_ViewBinding(SelectItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectItemActivity_ViewBinding(SelectItemActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // type.
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mRlList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRlList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectItemActivity target = this.target;
    // A repeated unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInput = null;
    target.mTvSearch = null;
    target.mRlList = null;
  }
}
