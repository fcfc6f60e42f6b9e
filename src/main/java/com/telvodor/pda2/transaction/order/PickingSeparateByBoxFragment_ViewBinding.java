/*
 * Binds the separate-by-box fragment's views with ButterKnife. The constructor finds twelve
 * required views in the source view, casts each to its declared type and assigns it to the
 * matching package-visible field. The grid is typed as `MGridView`. `unbind` clears all twelve
 * fields and the target reference, and it may run only once per binding.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MGridView;

public class PickingSeparateByBoxFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until `unbind`. A null value means the bindings have already been
   * released.
   */
  private PickingSeparateByBoxFragment target;

  public PickingSeparateByBoxFragment_ViewBinding(PickingSeparateByBoxFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from `fragment_picking_separate_bybox` or has the
    // wrong view type. The quoted text names the field in that error message.
    target.tvGoodsInfo = Utils.findRequiredViewAsType(source, R.id.tv_separate_goodsinfo, "field \'tvGoodsInfo\'", TextView.class);
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_separate_goodsnum, "field \'tvGoodsNum\'", TextView.class);
    target.tvDistribute = Utils.findRequiredViewAsType(source, R.id.tv_separate_distribute, "field \'tvDistribute\'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_separate_position, "field \'tvPosition\'", TextView.class);
    target.tvShowPosition = Utils.findRequiredViewAsType(source, R.id.tv_separate_showposition, "field \'tvShowPosition\'", TextView.class);
    target.tvShowGoodsType = Utils.findRequiredViewAsType(source, R.id.tv_separate_showgoodstype, "field \'tvShowGoodsType\'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_separate_submit, "field \'btnSubmit\'", Button.class);
    target.btnRestart = Utils.findRequiredViewAsType(source, R.id.btn_separate_restart, "field \'btnRestart\'", Button.class);
    // This view must be an `MGridView`, because the fragment calls `setNumColumns` and
    // `setAdapter` on it.
    target.gvDistribute = Utils.findRequiredViewAsType(source, R.id.gv_separate_distribute, "field \'gvDistribute\'", MGridView.class);
    target.tvNumTitle = Utils.findRequiredViewAsType(source, R.id.tv_separate_num_title, "field \'tvNumTitle\'", TextView.class);
    target.tvPositionTitle = Utils.findRequiredViewAsType(source, R.id.tv_separate_position_title, "field \'tvPositionTitle\'", TextView.class);
    target.tvDistributeTitle = Utils.findRequiredViewAsType(source, R.id.tv_distribute_title, "field \'tvDistributeTitle\'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied locally and then cleared, so a repeated call hits the null check below.
    PickingSeparateByBoxFragment target = this.target;
    // A second `unbind` throws `IllegalStateException`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are all null. Calls such as `refreshTable` or
    // `showView` would then fail until views are bound again.
    target.tvGoodsInfo = null;
    target.tvGoodsNum = null;
    target.tvDistribute = null;
    target.tvPosition = null;
    target.tvShowPosition = null;
    target.tvShowGoodsType = null;
    target.btnSubmit = null;
    target.btnRestart = null;
    target.gvDistribute = null;
    target.tvNumTitle = null;
    target.tvPositionTitle = null;
    target.tvDistributeTitle = null;
  }
}
