/*
 * Wires OtherStepOutReviewFragment's two view fields to views found by id in the given root, and
 * nulls them again on unbind. The target reference is cleared on the first unbind, so a second
 * call throws.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class OtherStepOutReviewFragment_ViewBinding implements Unbinder {

    private OtherStepOutReviewFragment target;

    public OtherStepOutReviewFragment_ViewBinding(OtherStepOutReviewFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the id is missing or the view
        // has another type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.ll_step_stockout_review, "field 'mSummaryView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OtherStepOutReviewFragment target = this.target;
        // unbind works only once; after the first call target is null and any further call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mSummaryView = null;
    }
}
