/*
 * Butter Knife binding for StockInquireAdjustFragment: it fills the pager and the four tab views
 * from the fragment's root view, and unbind clears them. The page controls are not bound here
 * because they live in layouts that initViews inflates itself.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StockInquireAdjustFragment_ViewBinding implements Unbinder {
  private StockInquireAdjustFragment target;

  public StockInquireAdjustFragment_ViewBinding(StockInquireAdjustFragment target,
      View source) {
    this.target = target;

    target.mVpPage = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'mVpPage'", ViewPager.class);
    target.mTvCheckTitle = Utils.findRequiredViewAsType(source, R.id.tv_check_title, "field 'mTvCheckTitle'", TextView.class);
    target.mLlCheckBack = Utils.findRequiredViewAsType(source, R.id.ll_check_back, "field 'mLlCheckBack'", LinearLayout.class);
    target.mTvAllocateTitle = Utils.findRequiredViewAsType(source, R.id.tv_allocate_title, "field 'mTvAllocateTitle'", TextView.class);
    target.mLlAllocateBack = Utils.findRequiredViewAsType(source, R.id.ll_allocate_back, "field 'mLlAllocateBack'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StockInquireAdjustFragment target = this.target;
    // Calling unbind twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpPage = null;
    target.mTvCheckTitle = null;
    target.mLlCheckBack = null;
    target.mTvAllocateTitle = null;
    target.mLlAllocateBack = null;
  }
}
