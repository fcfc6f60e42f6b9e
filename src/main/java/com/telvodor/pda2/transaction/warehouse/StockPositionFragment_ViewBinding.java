/*
 * Butter Knife view binding for StockPositionFragment: copies the six annotated views out of the
 * fragment layout and clears them on unbind. The page inputs, buttons and checkbox are not bound
 * here; initPages finds them in the separately inflated page views. A missing or mistyped view
 * makes the constructor throw an exception naming the field.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StockPositionFragment_ViewBinding implements Unbinder {
    private StockPositionFragment target;

    public StockPositionFragment_ViewBinding(StockPositionFragment target, View source) {
        this.target = target;

        target.mStockInfo = Utils.findRequiredViewAsType(source, R.id.base_stock_info, "field 'mStockInfo'", TextView.class);
        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", RadioGroup.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTvQk = Utils.findRequiredViewAsType(source, R.id.tv_qk, "field 'mTvQk'", RadioButton.class);
        target.mTvGp = Utils.findRequiredViewAsType(source, R.id.tv_gp, "field 'mTvGp'", RadioButton.class);
        target.tvExpireDateCorrect = Utils.findRequiredViewAsType(source, R.id.tv_expire_date_correct, "field 'tvExpireDateCorrect'", TextView.class);
    }

    @Override
    public void unbind() {
        StockPositionFragment target = this.target;
        // Unbinding twice throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled after target, so the fragment no longer points at views of a
        // destroyed layout.
        target.mStockInfo = null;
        target.mTablayout = null;
        target.mViewPager = null;
        target.mTvQk = null;
        target.mTvGp = null;
        target.tvExpireDateCorrect = null;
    }
}
