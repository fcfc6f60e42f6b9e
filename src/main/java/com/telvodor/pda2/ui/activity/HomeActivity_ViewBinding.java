/*
 * Looks up seventeen views of a HomeActivity by resource id and stores each in the matching field
 * of that activity, then clears those fields again in unbind. The constructor fills the fields and
 * keeps the activity as its only state. unbind may run only once, because it drops that reference
 * and a second call throws. Each lookup requires the view to exist with the given type, so a
 * layout change that removes or retypes one of these ids makes construction fail rather than leave
 * a field null.
 */
package com.telvodor.pda2.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telvodor.pda2.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view has to be set before
   * this form is used.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id is searched for under source; each quoted field string only names the field in the
   * error raised when its lookup fails.
   */
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDlRoot = Utils.findRequiredViewAsType(source, R.id.dl_root, "field 'mDlRoot'", DrawerLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.mVpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'mVpContainer'", ViewPager2.class);
    // mLlNavView receives the RelativeLayout found by rl_nav_view, so its declared type in
    // HomeActivity has to accept a RelativeLayout.
    target.mLlNavView = Utils.findRequiredViewAsType(source, R.id.rl_nav_view, "field 'mLlNavView'", RelativeLayout.class);
    target.mIvUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'mIvUser'", ImageView.class);
    target.mTvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'mTvUser'", TextView.class);
    target.mLlWarehouse = Utils.findRequiredViewAsType(source, R.id.ll_warehouse, "field 'mLlWarehouse'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.rlMenuUpdateInformation = Utils.findRequiredViewAsType(source, R.id.rl_menu_update_information, "field 'rlMenuUpdateInformation'", LinearLayout.class);
    target.rlMenuFeedback = Utils.findRequiredViewAsType(source, R.id.rl_menu_feedback, "field 'rlMenuFeedback'", LinearLayout.class);
    target.rlPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.rl_privacy_policy, "field 'rlPrivacyPolicy'", LinearLayout.class);
    target.rlMenuSetting = Utils.findRequiredViewAsType(source, R.id.rl_menu_setting, "field 'rlMenuSetting'", LinearLayout.class);
    target.rlChangeHomePage = Utils.findRequiredViewAsType(source, R.id.rl_change_home_page, "field 'rlChangeHomePage'", LinearLayout.class);
    target.tvChangePage = Utils.findRequiredViewAsType(source, R.id.tv_change_page, "field 'tvChangePage'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.rlMenuExit = Utils.findRequiredViewAsType(source, R.id.rl_menu_exit, "field 'rlMenuExit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Clearing target before the fields turns a repeated unbind into an IllegalStateException
    // instead of a second pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in HomeActivity that reaches any of these views sees null.
    target.mToolbar = null;
    target.mDlRoot = null;
    target.tabLayout = null;
    target.mVpContainer = null;
    target.mLlNavView = null;
    target.mIvUser = null;
    target.mTvUser = null;
    target.mLlWarehouse = null;
    target.mTvTitle = null;
    target.rlMenuUpdateInformation = null;
    target.rlMenuFeedback = null;
    target.rlPrivacyPolicy = null;
    target.rlMenuSetting = null;
    target.rlChangeHomePage = null;
    target.tvChangePage = null;
    target.tvVersion = null;
    target.rlMenuExit = null;
  }
}
