/*
 * Looks up the fragment's four annotated views in the inflated layout by id, assigns them to its
 * fields, and clears them again on unbind.
 */
package com.telvodor.pda2.ui.fragment;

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

        // findRequiredViewAsType throws an exception naming the field if the id is absent or the
        // view has a different type.
        target.tvErrorInfo = Utils.findRequiredViewAsType(source, R.id.tv_error_info, "field 'tvErrorInfo'", TextView.class);
        target.etSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'etSearchContent'", ClearEditView.class);
        target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", AutoLogButton.class);
    }

    @Override
    public void unbind() {
        SmartRefundStockInFragment target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the fragment holds no view references after its layout is gone.
        target.tvErrorInfo = null;
        target.etSearchContent = null;
        target.ivScan = null;
        target.btnSearch = null;
    }
}
