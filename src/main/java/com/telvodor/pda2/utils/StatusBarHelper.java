package com.telvodor.pda2.utils;

import android.app.Activity;
import android.view.Window;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Status bar with dark text, as the other pages set it up, and the height of a shown navigation bar.
 */
public class StatusBarHelper {

    public static void setupStatusBar(Activity activity) {
        ImmersionBar.with(activity).statusBarDarkFont(true).init();
    }

    public static void apply(Activity activity) {
        setupStatusBar(activity);
    }

    /**
     * 0 when the activity shows no navigation bar.
     */
    public static int getNavigationBarHeight(Activity activity, Window window) {
        return ImmersionBar.hasNavigationBar(activity) ? ImmersionBar.getNavigationBarHeight(activity) : 0;
    }
}
