/*
 * Extends the base transfer binding with three SpecTransferFragment views: the goods-type text,
 * the goods-count text and the list. The base binding is built first. unbind clears these fields
 * and then calls the base unbind, and a second call throws.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SpecTransferFragment_ViewBinding extends BaseTransferFragment_ViewBinding {
  private SpecTransferFragment target;

  public SpecTransferFragment_ViewBinding(SpecTransferFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTvGoodsType = Utils.findRequiredViewAsType(source, R.id.tv_goods_type, "field 'mTvGoodsType'", TextView.class);
    target.mTvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'mTvGoodsCount'", TextView.class);
    target.mLvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mLvList'", ListView.class);
  }

  @Override
  public void unbind() {
    SpecTransferFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvGoodsType = null;
    target.mTvGoodsCount = null;
    target.mLvList = null;

    // Called last, after this class's fields are cleared. It is skipped entirely when the state
    // check above throws.
    super.unbind();
  }
}
