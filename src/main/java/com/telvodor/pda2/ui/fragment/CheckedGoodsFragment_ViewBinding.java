/*
 * Butter Knife binding for CheckedGoodsFragment. It finds the list and the two count text views by
 * id when created, and sets them to null on unbind.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class CheckedGoodsFragment_ViewBinding implements Unbinder {
    private CheckedGoodsFragment target;

    public CheckedGoodsFragment_ViewBinding(CheckedGoodsFragment target, View source) {
        this.target = target;

        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mTvKindNum = Utils.findRequiredViewAsType(source, R.id.tv_kind_num, "field 'mTvKindNum'", TextView.class);
        target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    }

    @Override
    public void unbind() {
        CheckedGoodsFragment target = this.target;
        // unbind can run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvList = null;
        target.mTvKindNum = null;
        target.mTvTotalNum = null;
    }
}
