/*
 * Binding helper that wires seven views of StallPickingFragment's layout into the fragment's
 * fields and clears them again later. The constructor looks up each view by resource id in the
 * given root and checks its type, and unbind nulls the same fields so the fragment stops holding
 * views after its layout is gone.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StallPickingFragment_ViewBinding implements Unbinder {
    private StallPickingFragment target;

    /**
     * Each lookup is required, so a missing id or a view of another class fails here rather than
     * leaving a null field.
     */
    public StallPickingFragment_ViewBinding(StallPickingFragment target, View source) {
        this.target = target;

        target.mEtBillNo = Utils.findRequiredViewAsType(source, R.id.et_bill_no, "field 'mEtBillNo'", EditText.class);
        target.mBtnSelectBill = Utils.findRequiredViewAsType(source, R.id.btn_select_bill, "field 'mBtnSelectBill'", Button.class);
        target.mBtnEnsure = Utils.findRequiredViewAsType(source, R.id.btn_ensure, "field 'mBtnEnsure'", Button.class);
        target.mLlTask = Utils.findRequiredViewAsType(source, R.id.ll_task, "field 'mLlTask'", LinearLayout.class);
        target.mBtnStartTask = Utils.findRequiredViewAsType(source, R.id.btn_start_task, "field 'mBtnStartTask'", Button.class);
        target.mTvTaskInfo = Utils.findRequiredViewAsType(source, R.id.tv_task_info, "field 'mTvTaskInfo'", TextView.class);
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    }

    @Override
    public void unbind() {
        StallPickingFragment target = this.target;
        // The binder can be used only once: a second unbind finds the target already cleared and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtBillNo = null;
        target.mBtnSelectBill = null;
        target.mBtnEnsure = null;
        target.mLlTask = null;
        target.mBtnStartTask = null;
        target.mTvTaskInfo = null;
        target.mTvDelete = null;
    }
}
