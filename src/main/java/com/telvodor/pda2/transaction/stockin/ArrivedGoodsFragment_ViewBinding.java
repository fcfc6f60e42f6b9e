/*
 * Binds and releases the arrival fragment's views by id. The constructor looks up each required
 * view in the inflated layout, checks its class and assigns it to the matching field. unbind
 * clears those fields along with the stored target. A binding can be unbound once; a second call
 * fails.
 */
package com.telvodor.pda2.transaction.stockin;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class ArrivedGoodsFragment_ViewBinding implements Unbinder {
    private ArrivedGoodsFragment target;

    /**
     * findRequiredViewAsType throws when a view is missing or has the wrong class, and the quoted
     * field name appears in that error message.
     */
    public ArrivedGoodsFragment_ViewBinding(ArrivedGoodsFragment target, View source) {
        this.target = target;

        target.mPageVp = Utils.findRequiredViewAsType(source, R.id.vp_arrived_goods_page, "field 'mPageVp'", ViewPager.class);
        target.mLlQuickPurchase = Utils.findRequiredViewAsType(source, R.id.ll_quick_purchase, "field 'mLlQuickPurchase'", LinearLayout.class);
        target.mLlPurchaseAll = Utils.findRequiredViewAsType(source, R.id.ll_purchase_all, "field 'mLlPurchaseAll'", LinearLayout.class);
        target.mLlPurchasePart = Utils.findRequiredViewAsType(source, R.id.ll_purchase_part, "field 'mLlPurchasePart'", LinearLayout.class);
        target.mTvQuickPurchase = Utils.findRequiredViewAsType(source, R.id.tv_quick_purchase, "field 'mTvQuickPurchase'", TextView.class);
        target.mTvPurchaseAll = Utils.findRequiredViewAsType(source, R.id.tv_purchase_all, "field 'mTvPurchaseAll'", TextView.class);
        target.mTvPurchasePart = Utils.findRequiredViewAsType(source, R.id.tv_purchase_part, "field 'mTvPurchasePart'", TextView.class);
        target.mIvLineQuickPurchase = Utils.findRequiredViewAsType(source, R.id.iv_quick_purchase, "field 'mIvLineQuickPurchase'", ImageView.class);
        target.mIvLinePurchaseAll = Utils.findRequiredViewAsType(source, R.id.iv_purchase_all, "field 'mIvLinePurchaseAll'", ImageView.class);
        target.mIvLinePurchasePart = Utils.findRequiredViewAsType(source, R.id.iv_purchase_part, "field 'mIvLinePurchasePart'", ImageView.class);
        target.mTvNoRight = Utils.findRequiredViewAsType(source, R.id.tv_no_right, "field 'mTvNoRight'", TextView.class);
    }

    @Override
    public void unbind() {
        ArrivedGoodsFragment target = this.target;
        // The target is cleared on the first call, so any later call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released while the fragment object stays alive.
        target.mPageVp = null;
        target.mLlQuickPurchase = null;
        target.mLlPurchaseAll = null;
        target.mLlPurchasePart = null;
        target.mTvQuickPurchase = null;
        target.mTvPurchaseAll = null;
        target.mTvPurchasePart = null;
        target.mIvLineQuickPurchase = null;
        target.mIvLinePurchaseAll = null;
        target.mIvLinePurchasePart = null;
        target.mTvNoRight = null;
    }
}
