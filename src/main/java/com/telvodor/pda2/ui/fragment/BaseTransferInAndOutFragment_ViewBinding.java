/*
 * Butter Knife binding for BaseTransferInAndOutFragment. It assigns the number field and the two
 * buttons from the layout, and unbind clears them again.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BaseTransferInAndOutFragment_ViewBinding implements Unbinder {
  private BaseTransferInAndOutFragment target;

  /**
   * Each view is required: a missing id or a different view class throws IllegalStateException
   * while binding.
   */
  public BaseTransferInAndOutFragment_ViewBinding(BaseTransferInAndOutFragment target, View source) {
    this.target = target;

    target.mTransferNo = Utils.findRequiredViewAsType(source, R.id.et_transfer_no, "field 'mTransferNo'", EditText.class);
    target.mBtChooseTransferNo = Utils.findRequiredViewAsType(source, R.id.bt_choose_transfer_no, "field 'mBtChooseTransferNo'", Button.class);
    target.mBtOk = Utils.findRequiredViewAsType(source, R.id.bt_ok, "field 'mBtOk'", Button.class);
  }

  @Override
  public void unbind() {
    BaseTransferInAndOutFragment target = this.target;
    // Fails on a second unbind, because this.target is already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTransferNo = null;
    target.mBtChooseTransferNo = null;
    target.mBtOk = null;
  }
}
