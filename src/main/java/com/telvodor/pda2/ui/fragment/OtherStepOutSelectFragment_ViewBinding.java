/*
 * Wires the eleven view fields of OtherStepOutSelectFragment to views looked up by id in the given
 * root, and nulls them all again on unbind. Each lookup uses findRequiredViewAsType with the
 * expected widget class, so a missing id or a view of the wrong type fails at bind time, and the
 * error names the field. unbind clears the stored target before clearing the fields, so it can run
 * only once; a second call throws IllegalStateException instead of working on fields that are
 * already null.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class OtherStepOutSelectFragment_ViewBinding implements Unbinder {

    private OtherStepOutSelectFragment target;

    public OtherStepOutSelectFragment_ViewBinding(OtherStepOutSelectFragment target, View source) {
        this.target = target;

        // The logistics field must be the app's MyAutoCompleteTextView, since the fragment sets an
        // adapter on it and calls dismissDropDown.
        target.actvLogistics = Utils.findRequiredViewAsType(source, R.id.actv_logistics, "field 'actvLogistics'", MyAutoCompleteTextView.class);
        target.mLogisticsNo = Utils.findRequiredViewAsType(source, R.id.logistics_no, "field 'mLogisticsNo'", EditText.class);
        target.mPostCost = Utils.findRequiredViewAsType(source, R.id.post_cost, "field 'mPostCost'", EditText.class);
        target.mRemarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'mRemarks'", EditText.class);
        // mTasks, mPrice and mSpStockoutReason are three separate Spinner ids; swapping them would
        // feed the wrong adapters in initialValue and refreshView.
        target.mTasks = Utils.findRequiredViewAsType(source, R.id.sp_step_out, "field 'mTasks'", Spinner.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.sp_step_out_price, "field 'mPrice'", Spinner.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.btn_step_stockout_begin, "field 'mSubmit'", Button.class);
        target.rbOptionPos = Utils.findRequiredViewAsType(source, R.id.rb_step_out_option_pos, "field 'rbOptionPos'", RadioButton.class);
        target.rbOptionGoods = Utils.findRequiredViewAsType(source, R.id.rb_step_out_option_goods, "field 'rbOptionGoods'", RadioButton.class);
        // The checkbox id is the generic "checkBox", so the layout must contain exactly the
        // intended view under that id.
        target.checkBoxs = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBoxs'", CheckBox.class);
        target.mSpStockoutReason = Utils.findRequiredViewAsType(source, R.id.sp_stockout_reason, "field 'mSpStockoutReason'", Spinner.class);
    }

    @Override
    public void unbind() {
        OtherStepOutSelectFragment target = this.target;
        // Reading and clearing target before touching the fields keeps a repeated unbind from
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here so the fragment holds no views after
        // unbind.
        target.actvLogistics = null;
        target.mLogisticsNo = null;
        target.mPostCost = null;
        target.mRemarks = null;
        target.mTasks = null;
        target.mPrice = null;
        target.mSubmit = null;
        target.rbOptionPos = null;
        target.rbOptionGoods = null;
        target.checkBoxs = null;
        target.mSpStockoutReason = null;
    }
}
