/*
 * Lets the superclass bind its shared views first, then finds the goods type, goods count and list
 * views by id in the root view and stores them in the fragment's fields; unbind clears them again.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class PositionTransferFragment_ViewBinding extends BaseTransferFragment_ViewBinding {
  private PositionTransferFragment target;

  public PositionTransferFragment_ViewBinding(PositionTransferFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTvGoodsType = Utils.findRequiredViewAsType(source, R.id.tv_goods_type, "field 'mTvGoodsType'", TextView.class);
    target.mTvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'mTvGoodsCount'", TextView.class);
    target.mLvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mLvList'", ListView.class);
  }

  @Override
  public void unbind() {
    PositionTransferFragment target = this.target;
    // target is nulled by the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGoodsType = null;
    target.mTvGoodsCount = null;
    target.mLvList = null;

    // The superclass clears its own bindings only after this class's fields are nulled.
    super.unbind();
  }
}
