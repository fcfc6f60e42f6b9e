/*
 * Fills the thirteen view fields of OrderBatchPrintFragment1 by looking up each id in the source
 * view, using ButterKnife's findRequiredViewAsType, which fails if a view is missing or of the
 * wrong type. unbind sets every field back to null and may run only once.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class OrderBatchPrintFragment1_ViewBinding implements Unbinder {
  /**
   * A null target means unbind has already run.
   */
  private OrderBatchPrintFragment1 target;

  public OrderBatchPrintFragment1_ViewBinding(OrderBatchPrintFragment1 target, View source) {
    this.target = target;

    // The quoted field description is used only in the error message when a lookup fails.
    target.orderInfo = Utils.findRequiredViewAsType(source, R.id.order_info, "field 'orderInfo'", TextView.class);
    target.currentGoods = Utils.findRequiredViewAsType(source, R.id.current_goods, "field 'currentGoods'", TextView.class);
    target.goodsInfo = Utils.findRequiredViewAsType(source, R.id.goods_info, "field 'goodsInfo'", TextView.class);
    target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
    target.currentOrder = Utils.findRequiredViewAsType(source, R.id.current_order, "field 'currentOrder'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.progressPanel = Utils.findRequiredViewAsType(source, R.id.progress_panel, "field 'progressPanel'", LinearLayout.class);
    target.printerList = Utils.findRequiredViewAsType(source, R.id.printer_list, "field 'printerList'", ListView.class);
    target.startTask = Utils.findRequiredViewAsType(source, R.id.start_task, "field 'startTask'", Button.class);
    target.retryOpt = Utils.findRequiredViewAsType(source, R.id.retry_opt, "field 'retryOpt'", Button.class);
    target.nextOrder = Utils.findRequiredViewAsType(source, R.id.next_order, "field 'nextOrder'", Button.class);
    target.scanBar = Utils.findRequiredViewAsType(source, R.id.scan_bar, "field 'scanBar'", Button.class);
  }

  public void unbind() {
    OrderBatchPrintFragment1 target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is cleared before the fields, so the binding is marked as released even
    // while the fields are being nulled.
    this.target = null;

    target.orderInfo = null;
    target.currentGoods = null;
    target.goodsInfo = null;
    target.orderNum = null;
    target.currentOrder = null;
    target.progress = null;
    target.message = null;
    target.progressPanel = null;
    target.printerList = null;
    target.startTask = null;
    target.retryOpt = null;
    target.nextOrder = null;
    target.scanBar = null;
  }
}
