/*
 * Binds BoxCodeInSubmitFragment's five view fields to views in a root view and releases them, in
 * the same binder style as the other stock-in pages.
 */
package com.telvodor.pda2.transaction.stockin;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class BoxCodeInSubmitFragment_ViewBinding implements Unbinder {
    private BoxCodeInSubmitFragment target;

    /**
     * Utils.findRequiredViewAsType throws if an id is missing or the view has another type, so the
     * layout must provide all five views.
     */
    public BoxCodeInSubmitFragment_ViewBinding(BoxCodeInSubmitFragment target, View view) {
        this.target = target;
        target.boxListView = Utils.findRequiredViewAsType(view, R.id.boxListView, "field 'boxListView'", ListView.class);
        target.empty_view = Utils.findRequiredViewAsType(view, R.id.empty_view, "field 'empty_view'", TextView.class);
        target.ll_searchPos = Utils.findRequiredViewAsType(view, R.id.ll_searchPos, "field 'll_searchPos'", LinearLayout.class);
        target.inputPosition = Utils.findRequiredViewAsType(view, R.id.summary_edit_view, "field 'inputPosition'", ClearEditView.class);
        target.searchPosition = Utils.findRequiredViewAsType(view, R.id.summary_button_search, "field 'searchPosition'", Button.class);
    }

    @Override
    public void unbind() {
        BoxCodeInSubmitFragment target = this.target;
        // A second unbind throws, because the first call clears the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // After this, the fragment's list, input and button fields are null until the views
            // are bound again.
            this.target = null;
            target.boxListView = null;
            target.empty_view = null;
            target.ll_searchPos = null;
            target.inputPosition = null;
            target.searchPosition = null;
        }
    }
}
