/*
 * Connects the part-goods fragment's position button and hint layout to a view tree, and later
 * clears them. The constructor looks each view up by id and type and requires both to be present.
 */
package com.telvodor.pda2.transaction.stockin;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class ArrivedGoodsPurchasePartGoodsFragment_ViewBinding implements Unbinder {
  private ArrivedGoodsPurchasePartGoodsFragment target;

  public ArrivedGoodsPurchasePartGoodsFragment_ViewBinding(
      ArrivedGoodsPurchasePartGoodsFragment target, View source) {
    this.target = target;

    target.mBtPosition = Utils.findRequiredViewAsType(source, R.id.bt_position, "field 'mBtPosition'", Button.class);
    target.mLlHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'mLlHint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ArrivedGoodsPurchasePartGoodsFragment target = this.target;
    // Unbinding can happen only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtPosition = null;
    target.mLlHint = null;
  }
}
