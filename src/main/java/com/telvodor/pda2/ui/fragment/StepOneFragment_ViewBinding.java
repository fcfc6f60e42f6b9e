/*
 * Binding helper that fills twelve StepOneFragment fields from its layout: three auto-complete
 * fields, a spinner, the batch toggle text and panel, two check boxes, two buttons and two radio
 * buttons. The constructor checks each view by resource id and class, so a layout without one of
 * these ids or with a different view class fails at bind time. unbind clears the same twelve
 * fields and drops its own target, so it can run only once.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class StepOneFragment_ViewBinding implements Unbinder {
    private StepOneFragment target;

    /**
     * The three auto-complete fields are looked up as the app's own MyAutoCompleteTextView class,
     * so plain auto-complete views in the layout would fail the type check.
     */
    public StepOneFragment_ViewBinding(StepOneFragment target, View source) {
        this.target = target;

        target.mTvLogistics = Utils.findRequiredViewAsType(source, R.id.actv_logistics, "field 'mTvLogistics'", MyAutoCompleteTextView.class);
        target.mTvWarehouse = Utils.findRequiredViewAsType(source, R.id.actv_warehouse, "field 'mTvWarehouse'", MyAutoCompleteTextView.class);
        target.mTvWarehouseTo = Utils.findRequiredViewAsType(source, R.id.actv_warehouse_to, "field 'mTvWarehouseTo'", MyAutoCompleteTextView.class);
        target.mSpTasks = Utils.findRequiredViewAsType(source, R.id.sp_task, "field 'mSpTasks'", Spinner.class);
        target.mTvBatchOpt = Utils.findRequiredViewAsType(source, R.id.batch_opt, "field 'mTvBatchOpt'", TextView.class);
        target.mCbBatchDelete = Utils.findRequiredViewAsType(source, R.id.batch_delete, "field 'mCbBatchDelete'", CheckBox.class);
        target.mCbBatchDefault = Utils.findRequiredViewAsType(source, R.id.batch_default, "field 'mCbBatchDefault'", CheckBox.class);
        target.mLlBatchPanel = Utils.findRequiredViewAsType(source, R.id.batch_panel, "field 'mLlBatchPanel'", LinearLayout.class);
        target.mBtnPullOffShelves = Utils.findRequiredViewAsType(source, R.id.pull_off_shelves, "field 'mBtnPullOffShelves'", Button.class);
        target.mBtnPullOnShelves = Utils.findRequiredViewAsType(source, R.id.pull_on_shelves, "field 'mBtnPullOnShelves'", Button.class);
        target.mRbGoods = Utils.findRequiredViewAsType(source, R.id.rb_transfer_option_goods, "field 'mRbGoods'", RadioButton.class);
        target.mRbPosition = Utils.findRequiredViewAsType(source, R.id.rb_transfer_option_pos, "field 'mRbPosition'", RadioButton.class);
    }

    @Override
    public void unbind() {
        StepOneFragment target = this.target;
        // A second call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are cleared, the fragment's click, toggle and refresh code can no
        // longer reach any view, so it must not run after unbind.
        target.mTvLogistics = null;
        target.mTvWarehouse = null;
        target.mTvWarehouseTo = null;
        target.mSpTasks = null;
        target.mTvBatchOpt = null;
        target.mCbBatchDelete = null;
        target.mCbBatchDefault = null;
        target.mLlBatchPanel = null;
        target.mBtnPullOffShelves = null;
        target.mBtnPullOnShelves = null;
        target.mRbGoods = null;
        target.mRbPosition = null;
    }
}
