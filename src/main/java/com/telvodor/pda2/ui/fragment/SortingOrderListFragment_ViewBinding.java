/*
 * Copies the single list view from the inflated layout into the order list fragment's field, and
 * clears it on unbind, which can run once.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SortingOrderListFragment_ViewBinding implements Unbinder {
    private SortingOrderListFragment target;

    public SortingOrderListFragment_ViewBinding(SortingOrderListFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        SortingOrderListFragment target = this.target;
        // A second unbind throws rather than passing silently, because the target reference was
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
