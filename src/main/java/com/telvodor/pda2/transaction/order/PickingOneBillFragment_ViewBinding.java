/*
 * Binds the pick-by-bill fragment's views with ButterKnife. The constructor looks up nine required
 * views in the source view by id and stores each, cast to its type, in the matching fragment
 * field. `unbind` sets those fields back to null.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class PickingOneBillFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`. That null is what lets a second `unbind` call be detected.
   */
  private PickingOneBillFragment target;

  public PickingOneBillFragment_ViewBinding(PickingOneBillFragment target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing from the layout or the view has a
    // different type. The string only names the field in that error.
    target.llPosition = Utils.findRequiredViewAsType(source, R.id.ll_position, "field \'llPosition\'", LinearLayout.class);
    target.tvCurrentPosition = Utils.findRequiredViewAsType(source, R.id.tv_current_position, "field \'tvCurrentPosition\'", TextView.class);
    target.tvNextPosition = Utils.findRequiredViewAsType(source, R.id.tv_next_position, "field \'tvNextPosition\'", TextView.class);
    target.mLlTaskpanel = Utils.findRequiredViewAsType(source, R.id.ll_task_panel, "field \'mLlTaskpanel\'", LinearLayout.class);
    target.mLlPickingPanel = Utils.findRequiredViewAsType(source, R.id.ll_picking_panel, "field \'mLlPickingPanel\'", LinearLayout.class);
    target.mTvTaskDetail = Utils.findRequiredViewAsType(source, R.id.tv_task_detail, "field \'mTvTaskDetail\'", TextView.class);
    target.mBtContinueTask = Utils.findRequiredViewAsType(source, R.id.bt_continue_task, "field \'mBtContinueTask\'", Button.class);
    target.mBtNewTask = Utils.findRequiredViewAsType(source, R.id.bt_new_task, "field \'mBtNewTask\'", Button.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field \'mTvDelete\'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads and clears the target first, so the fields are released even though the fragment may
    // outlive this binding.
    PickingOneBillFragment target = this.target;
    // Calling `unbind` twice throws `IllegalStateException` instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPosition = null;
    target.tvCurrentPosition = null;
    target.tvNextPosition = null;
    target.mLlTaskpanel = null;
    target.mLlPickingPanel = null;
    target.mTvTaskDetail = null;
    target.mBtContinueTask = null;
    target.mBtNewTask = null;
    target.mTvDelete = null;
  }
}
