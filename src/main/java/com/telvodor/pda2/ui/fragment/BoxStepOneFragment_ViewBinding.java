/*
 * ButterKnife view binding for the box first-step fragment. The constructor finds each of the
 * eleven widgets by id in the given view, checks its type and assigns it to the matching fragment
 * field. unbind later releases all of them.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class BoxStepOneFragment_ViewBinding implements Unbinder {
  private BoxStepOneFragment target;

  public BoxStepOneFragment_ViewBinding(BoxStepOneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in its message.
    target.actvWarehouse = Utils.findRequiredViewAsType(source, R.id.actv_warehouse, "field 'actvWarehouse'", MyAutoCompleteTextView.class);
    target.actvWarehouseTo = Utils.findRequiredViewAsType(source, R.id.actv_warehouse_to, "field 'actvWarehouseTo'", MyAutoCompleteTextView.class);
    target.mTasks = Utils.findRequiredViewAsType(source, R.id.sp_task, "field 'mTasks'", Spinner.class);
    target.mStartBt = Utils.findRequiredViewAsType(source, R.id.start, "field 'mStartBt'", Button.class);
    target.batchOpt = Utils.findRequiredViewAsType(source, R.id.batch_opt, "field 'batchOpt'", TextView.class);
    target.batchDelete = Utils.findRequiredViewAsType(source, R.id.batch_delete, "field 'batchDelete'", CheckBox.class);
    target.cbUnbox = Utils.findRequiredViewAsType(source, R.id.cb_unbox, "field 'cbUnbox'", CheckBox.class);
    target.batchDefault = Utils.findRequiredViewAsType(source, R.id.batch_default, "field 'batchDefault'", CheckBox.class);
    target.batchPanel = Utils.findRequiredViewAsType(source, R.id.batch_panel, "field 'batchPanel'", LinearLayout.class);
    target.pull_off_shelves = Utils.findRequiredViewAsType(source, R.id.pull_off_shelves, "field 'pull_off_shelves'", Button.class);
    target.pull_on_shelves = Utils.findRequiredViewAsType(source, R.id.pull_on_shelves, "field 'pull_on_shelves'", Button.class);
  }

  @Override
  public void unbind() {
    BoxStepOneFragment target = this.target;
    // A second unbind finds the target already null and throws, so the bindings are released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the old views, so they are no longer
    // reachable through it.
    target.actvWarehouse = null;
    target.actvWarehouseTo = null;
    target.mTasks = null;
    target.mStartBt = null;
    target.batchOpt = null;
    target.batchDelete = null;
    target.cbUnbox = null;
    target.batchDefault = null;
    target.batchPanel = null;
    target.pull_off_shelves = null;
    target.pull_on_shelves = null;
  }
}
