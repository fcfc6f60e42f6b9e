/*
 * Binds the order info TextView and goods ListView of StockinGoodsShowFragment from the root view,
 * and nulls both on unbind. A missing id or a mismatched view type throws during binding, and a
 * second unbind throws an IllegalStateException because the target is already cleared.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StockinGoodsShowFragment_ViewBinding implements Unbinder {
  private StockinGoodsShowFragment target;

  public StockinGoodsShowFragment_ViewBinding(StockinGoodsShowFragment target, View source) {
    this.target = target;

    target.mTvOrderInfo = Utils.findRequiredViewAsType(source, R.id.stockin_orderinfo, "field 'mTvOrderInfo'", TextView.class);
    target.tvList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'tvList'", ListView.class);
  }

  @Override
  public void unbind() {
    StockinGoodsShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOrderInfo = null;
    target.tvList = null;
  }
}
