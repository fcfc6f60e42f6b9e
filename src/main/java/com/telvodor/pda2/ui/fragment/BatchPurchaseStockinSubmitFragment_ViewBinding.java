/*
 * ButterKnife view binding for the batch purchase stock-in fragment. The constructor finds the
 * position button and tip text by id in the given view and assigns them to the fragment. unbind
 * clears them and the target, and throws if it is called a second time.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BatchPurchaseStockinSubmitFragment_ViewBinding implements Unbinder {
  private BatchPurchaseStockinSubmitFragment target;

  public BatchPurchaseStockinSubmitFragment_ViewBinding(BatchPurchaseStockinSubmitFragment target,
      View source) {
    this.target = target;

    target.mBtnPosition = Utils.findRequiredViewAsType(source, R.id.btn_position, "field 'mBtnPosition'", Button.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    BatchPurchaseStockinSubmitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnPosition = null;
    target.mTvTip = null;
  }
}
