/*
 * Connects an OddCheckGoodsFragment to its four layout views. The constructor finds each view by
 * id and stores it in the fragment, throwing if one is missing or of the wrong class, and unbind
 * clears them again, failing if called a second time.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class OddCheckGoodsFragment_ViewBinding implements Unbinder {
  private OddCheckGoodsFragment target;

  public OddCheckGoodsFragment_ViewBinding(OddCheckGoodsFragment target, View source) {
    this.target = target;

    target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
    target.mBtnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'mBtnClear'", Button.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    OddCheckGoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Leaves the fragment's view fields null, so it no longer refers to the torn-down views.
    target.mTvPosition = null;
    target.mBtnClear = null;
    target.mRvList = null;
    target.mBtnSubmit = null;
  }
}
