/*
 * Binds the fragment's view fields. The constructor looks each one up by id in source and assigns
 * it directly, which is why those fields cannot be private, and unbind sets them all to null. A
 * missing view, or one of the wrong type, makes findRequiredViewAsType throw with the field named
 * in its message. unbind clears target first, so a second call throws IllegalStateException
 * instead of running twice.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class ArrivalGoodsSortingFragment_ViewBinding implements Unbinder {

    /**
     * Null after unbind; it also serves as the already-unbound flag.
     */
    private ArrivalGoodsSortingFragment target;

    public ArrivalGoodsSortingFragment_ViewBinding(ArrivalGoodsSortingFragment target, View source) {

        this.target = target;

        // The string argument is only used in the exception message when the lookup fails.
        target.mEtInput1 = Utils.findRequiredViewAsType(source, R.id.et_input1, "field 'mEtInput1'", EditText.class);
        target.mCbSoundBox = Utils.findRequiredViewAsType(source, R.id.cb_sound_box, "field 'mCbSoundBox'", CheckBox.class);

        target.mTvBillNo = Utils.findRequiredViewAsType(source, R.id.tv_bill_no, "field 'mTvBillNo'", TextView.class);
        target.mTvPayDate = Utils.findRequiredViewAsType(source, R.id.tv_pay_date, "field 'mTvPayDate'", TextView.class);
        target.mTvBoxNo = Utils.findRequiredViewAsType(source, R.id.tv_box_no, "field 'mTvBoxNo'", TextView.class);
        target.mTvBillStatus = Utils.findRequiredViewAsType(source, R.id.tv_bill_status, "field 'mTvBillStatus'", TextView.class);

        // mRvList must exist here, since initWithValue later sets its layout manager and adapter.
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mEtInput2 = Utils.findRequiredViewAsType(source, R.id.et_input2, "field 'mEtInput2'", EditText.class);
        target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        target.mBtnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'mBtnSearch'", Button.class);
        target.mTvAllNum = Utils.findRequiredViewAsType(source, R.id.tv_all_num, "field 'mTvAllNum'", TextView.class);
        target.mTvArrivalNum = Utils.findRequiredViewAsType(source, R.id.tv_arrival_num, "field 'mTvArrivalNum'", TextView.class);

        target.mLlView1 = Utils.findRequiredViewAsType(source, R.id.ll_view1, "field 'mLlView1'", LinearLayout.class);
        target.mLlView2 = Utils.findRequiredViewAsType(source, R.id.ll_view2, "field 'mLlView2'", LinearLayout.class);
        target.mRgScanType = Utils.findRequiredViewAsType(source, R.id.rg_scan_type, "field 'mRgScanType'", RadioGroup.class);
    }

    @Override
    public void unbind() {

        // Copied to a local so the fields can still be cleared after this.target is set to null.
        ArrivalGoodsSortingFragment target = this.target;

        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Once these are null, the fragment no longer holds the views.
        target.mEtInput1 = null;
        target.mCbSoundBox = null;

        target.mTvBillNo = null;
        target.mTvPayDate = null;
        target.mTvBoxNo = null;
        target.mTvBillStatus = null;

        target.mRvList = null;
        target.mEtInput2 = null;
        target.mBtnSubmit = null;
        target.mBtnSearch = null;
        target.mTvAllNum = null;
        target.mTvArrivalNum = null;

        target.mLlView1 = null;
        target.mLlView2 = null;
        target.mRgScanType = null;
    }
}
