/*
 * Binds the stock-in header fragment's view fields to their views by resource id and clears them
 * again on unbind. The constructor fills every field from the given root view. unbind nulls the
 * same fields and drops the target, so it can run only once per binding.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class BatchPurchaseStockinFragment_ViewBinding implements Unbinder {
  private BatchPurchaseStockinFragment target;

  /**
   * Each lookup is required: a missing id or a view of the wrong type fails here, with the field
   * name in the message, instead of failing later on use.
   */
  public BatchPurchaseStockinFragment_ViewBinding(BatchPurchaseStockinFragment target,
      View source) {
    this.target = target;

    target.spStockinTaskNo = Utils.findRequiredViewAsType(source, R.id.sp_stocin_no, "field 'spStockinTaskNo'", Spinner.class);
    target.actvWarehouse = Utils.findRequiredViewAsType(source, R.id.actv_warehouse, "field 'actvWarehouse'", MyAutoCompleteTextView.class);
    target.actvLogistics = Utils.findRequiredViewAsType(source, R.id.actv_logistics, "field 'actvLogistics'", MyAutoCompleteTextView.class);
    target.etLogsiticsNo = Utils.findRequiredViewAsType(source, R.id.et_logistic_no, "field 'etLogsiticsNo'", EditText.class);
    target.etPostFee = Utils.findRequiredViewAsType(source, R.id.et_post_fee, "field 'etPostFee'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.butStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'butStart'", Button.class);
    target.actvProvider = Utils.findRequiredViewAsType(source, R.id.actv_provider, "field 'actvProvider'", MyAutoCompleteTextView.class);
    target.mBtnSelectBill = Utils.findRequiredViewAsType(source, R.id.btn_select_bill, "field 'mBtnSelectBill'", Button.class);
    target.llLogistics = Utils.findRequiredViewAsType(source, R.id.ll_logistics, "field 'llLogistics'", LinearLayout.class);
    target.llProvider = Utils.findRequiredViewAsType(source, R.id.ll_provider, "field 'llProvider'", LinearLayout.class);
    target.llPostFee = Utils.findRequiredViewAsType(source, R.id.ll_post_fee, "field 'llPostFee'", LinearLayout.class);
    target.tvQueryProvider = Utils.findRequiredViewAsType(source, R.id.tv_query_provider, "field 'tvQueryProvider'", TextView.class);
  }

  @Override
  public void unbind() {
    BatchPurchaseStockinFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views after the fragment's view is destroyed.
    target.spStockinTaskNo = null;
    target.actvWarehouse = null;
    target.actvLogistics = null;
    target.etLogsiticsNo = null;
    target.etPostFee = null;
    target.etRemark = null;
    target.butStart = null;
    target.actvProvider = null;
    target.mBtnSelectBill = null;
    target.llLogistics = null;
    target.llProvider = null;
    target.llPostFee = null;
    target.tvQueryProvider = null;
  }
}
