/*
 * Binds the five annotated views of StockOutAddSnFragment from the root view by id and type, and
 * clears all of them on unbind. A missing id or a wrong view type makes the constructor throw when
 * the fragment binds. A second unbind throws an IllegalStateException, because the target
 * reference is cleared on the first call.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StockOutAddSnFragment_ViewBinding implements Unbinder {
  private StockOutAddSnFragment target;

  public StockOutAddSnFragment_ViewBinding(StockOutAddSnFragment target, View source) {
    this.target = target;

    target.mTvGoodsInfo = Utils.findRequiredViewAsType(source, R.id.goods_stock_in_info, "field 'mTvGoodsInfo'", TextView.class);
    target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.goods_position, "field 'mTvPosition'", TextView.class);
    target.mTvStockNum = Utils.findRequiredViewAsType(source, R.id.goods_stock_in_num, "field 'mTvStockNum'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.sn_list, "field 'mListView'", ListView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.sn_empty_ll, "field 'mLlEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StockOutAddSnFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGoodsInfo = null;
    target.mTvPosition = null;
    target.mTvStockNum = null;
    target.mListView = null;
    target.mLlEmpty = null;
  }
}
