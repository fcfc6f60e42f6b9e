/*
 * Binds the five views of SmartRefundStockInFragment. The constructor finds each view by id in the
 * source view and assigns it to the target's field; findRequiredViewAsType fails with the quoted
 * field name when a view is missing or of the wrong type. unbind clears those fields and the
 * target reference.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.AutoLogButton;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class SmartRefundStockInFragment_ViewBinding implements Unbinder {
  private SmartRefundStockInFragment target;

  public SmartRefundStockInFragment_ViewBinding(SmartRefundStockInFragment target, View source) {
    this.target = target;

    target.tvErrorInfo = Utils.findRequiredViewAsType(source, R.id.tv_error_info, "field 'tvErrorInfo'", TextView.class);
    target.tvIdentityWarehouseError = Utils.findRequiredViewAsType(source, R.id.tv_error_identity_warehouse, "field 'tvIdentityWarehouseError'", TextView.class);
    target.etSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'etSearchContent'", ClearEditView.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", AutoLogButton.class);
  }

  @Override
  public void unbind() {
    SmartRefundStockInFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binding no longer holds the
    // fragment.
    this.target = null;

    target.tvErrorInfo = null;
    target.tvIdentityWarehouseError = null;
    target.etSearchContent = null;
    target.ivScan = null;
    target.btnSearch = null;
  }
}
