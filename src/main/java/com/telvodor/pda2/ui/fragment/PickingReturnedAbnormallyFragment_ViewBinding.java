/*
 * Fills the four view fields of PickingReturnedAbnormallyFragment from the given root view by id,
 * and nulls them again on unbind.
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

public class PickingReturnedAbnormallyFragment_ViewBinding implements Unbinder {
  private PickingReturnedAbnormallyFragment target;

  public PickingReturnedAbnormallyFragment_ViewBinding(PickingReturnedAbnormallyFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTvDataTime = Utils.findRequiredViewAsType(source, R.id.tv_data_time, "field 'mTvDataTime'", TextView.class);
    target.mLlCalendar = Utils.findRequiredViewAsType(source, R.id.ll_calendar, "field 'mLlCalendar'", LinearLayout.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    PickingReturnedAbnormallyFragment target = this.target;
    // A second unbind throws, because the first one cleared target. The fields are then nulled so
    // the fragment keeps no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDataTime = null;
    target.mLlCalendar = null;
    target.mEtInput = null;
    target.mBtnSubmit = null;
  }
}
