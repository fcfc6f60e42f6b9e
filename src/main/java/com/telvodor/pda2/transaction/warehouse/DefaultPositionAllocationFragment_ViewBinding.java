/*
 * Connects the six view fields of DefaultPositionAllocationFragment to views in the inflated
 * layout by resource id, and unbind clears those same fields again.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.AutoLogText;

public class DefaultPositionAllocationFragment_ViewBinding implements Unbinder {
    private DefaultPositionAllocationFragment target;

    /**
     * Each lookup fails with an exception naming the field if the id is missing from the layout or
     * the view has the wrong type, so a layout change surfaces at bind time.
     */
    public DefaultPositionAllocationFragment_ViewBinding(DefaultPositionAllocationFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
        target.callIn = Utils.findRequiredViewAsType(source, R.id.allocation_call_in, "field 'callIn'", Spinner.class);
        target.callOut = Utils.findRequiredViewAsType(source, R.id.allocation_call_out, "field 'callOut'", Spinner.class);
        target.mSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummary'", TextView.class);
        target.mSureSubmit = Utils.findRequiredViewAsType(source, R.id.tv_sure_refund_goods, "field 'mSureSubmit'", AutoLogText.class);
    }

    @Override
    public void unbind() {
        DefaultPositionAllocationFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its reference to the fragment before clearing the fragment's view
        // fields.
        this.target = null;

        target.mListView = null;
        target.emptyView = null;
        target.callIn = null;
        target.callOut = null;
        target.mSummary = null;
        target.mSureSubmit = null;
    }
}
