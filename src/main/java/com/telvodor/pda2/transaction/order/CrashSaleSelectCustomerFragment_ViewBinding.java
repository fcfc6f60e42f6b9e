/*
 * Butter Knife binder for CrashSaleSelectCustomerFragment. It assigns the input, search link, list
 * and toolbar views by id, and clears them on unbind, which throws if the bindings were already
 * cleared.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class CrashSaleSelectCustomerFragment_ViewBinding implements Unbinder {

    private CrashSaleSelectCustomerFragment target;

    public CrashSaleSelectCustomerFragment_ViewBinding(CrashSaleSelectCustomerFragment target, View source) {
        this.target = target;

        target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
        target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        target.mRlList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRlList'", RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        CrashSaleSelectCustomerFragment target = this.target;
        // Repeated unbind is rejected by checking the target, which is nulled before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtInput = null;
        target.mTvSearch = null;
        target.mRlList = null;
        target.mToolbar = null;
    }
}
