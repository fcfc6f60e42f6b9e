/*
 * Butter Knife binding for BaseTransferFragment. The constructor looks up each annotated view in
 * the inflated layout and assigns it to the fragment field. unbind clears the same fields so the
 * fragment holds no views after its view is destroyed.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BaseTransferFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is set to null on unbind, and that marks the binding as
     * cleared.
     */
    private BaseTransferFragment target;

    public BaseTransferFragment_ViewBinding(BaseTransferFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has a different class, and the quoted field name appears in that message.
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
        target.mTvFromWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_from_position, "field 'mTvFromWarehouse'", TextView.class);
        target.mTvToWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_to_position, "field 'mTvToWarehouse'", TextView.class);
        target.mTvListHead = Utils.findRequiredViewAsType(source, R.id.tv_list_head, "field 'mTvListHead'", TextView.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mLlBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'mLlBtn'", LinearLayout.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
        target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before this.target is cleared, so the field resets below
        // still reach the fragment.
        BaseTransferFragment target = this.target;
        if (target == null) {
            // A second unbind call fails here instead of resetting fields on a null target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvType = null;
        target.mTvMode = null;
        target.mTvFromWarehouse = null;
        target.mTvToWarehouse = null;
        target.mTvListHead = null;
        target.mRvList = null;
        target.mLlBtn = null;
        target.mBtnSave = null;
        target.mBtnSubmit = null;
        target.mTvEmpty = null;
    }
}
