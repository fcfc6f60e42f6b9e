/*
 * ButterKnife binder that fills HomeOperateFragment's llMark and mRvList from the views with ids
 * ll_mark and rv_list in the source view, and sets both to null on unbind.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class HomeOperateFragment_ViewBinding implements Unbinder {
    private HomeOperateFragment target;

    public HomeOperateFragment_ViewBinding(HomeOperateFragment target, View source) {
        this.target = target;

        target.llMark = Utils.findRequiredViewAsType(source, R.id.ll_mark, "field 'llMark'", LinearLayout.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeOperateFragment target = this.target;
        // Calling unbind a second time throws IllegalStateException, because the target reference
        // was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llMark = null;
        target.mRvList = null;
    }
}
