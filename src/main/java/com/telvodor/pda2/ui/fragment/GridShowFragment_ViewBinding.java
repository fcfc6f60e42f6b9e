/*
 * ButterKnife binder that looks up the gv_list GridView in the source view and stores it in the
 * fragment's mGvList, then sets that field to null on unbind.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class GridShowFragment_ViewBinding implements Unbinder {
    private GridShowFragment target;

    public GridShowFragment_ViewBinding(GridShowFragment target, View source) {
        this.target = target;

        target.mGvList = Utils.findRequiredViewAsType(source, R.id.gv_list, "field 'mGvList'", GridView.class);
    }

    @Override
    public void unbind() {
        GridShowFragment target = this.target;
        // A second unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGvList = null;
    }
}
