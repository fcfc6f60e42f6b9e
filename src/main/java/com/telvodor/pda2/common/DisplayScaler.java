/*
 * Rescales density values so that the screen width always equals a given number of dp, and
 * restores the system values. Both methods change the activity's and the application's
 * DisplayMetrics objects in place, so the change affects everything that reads them afterwards,
 * such as dp conversions during later view inflation.
 */
package com.telvodor.pda2.common;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.telvodor.pda2.APP;

public class DisplayScaler {
    /**
     * 计算对应的DisplayMetrics
     *
     * @param newDensity 设计宽度，屏幕宽度像素除以该值得到新的density
     */
    public static void scaleDisplay(Activity activity, float newDensity) {
        DisplayMetrics systemMetrics = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics appDisplayMetrics = APP.getInstance().getResources().getDisplayMetrics();
        DisplayMetrics aty = activity.getResources().getDisplayMetrics();
        int currentWidth = aty.widthPixels;
        int currentHeight = aty.heightPixels;
        // Example: a screen 1080 pixels wide with newDensity 360 gives density 3.0 and densityDpi
        // 480; scaledDensity keeps the system's ratio to density, so a system ratio of 1.1 gives
        // 3.3. newDensity must be positive.
        float targetDensity = currentWidth / newDensity;
        float targetScaleDensity = targetDensity * (systemMetrics.scaledDensity / systemMetrics.density);
        int targetDensityDpi = (int) (160 * targetDensity);

        aty.density = targetDensity;
        aty.scaledDensity = targetScaleDensity;
        aty.densityDpi = targetDensityDpi;

        aty = appDisplayMetrics;
        aty.density = targetDensity;
        aty.scaledDensity = targetScaleDensity;
        aty.densityDpi = targetDensityDpi;

    }

    /**
     * 还原DisplayMetrics
     */
    public static void restoreDisplay(Activity activity) {
        // Values come from Resources.getSystem, whose metrics scaleDisplay never changes.
        DisplayMetrics systemMetrics = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics appDisplayMetrics = APP.getInstance().getResources().getDisplayMetrics();
        DisplayMetrics aty = activity.getResources().getDisplayMetrics();

        aty.density = systemMetrics.density;
        aty.scaledDensity = systemMetrics.scaledDensity;
        aty.densityDpi = systemMetrics.densityDpi;

        appDisplayMetrics.density = systemMetrics.density;
        appDisplayMetrics.scaledDensity = systemMetrics.scaledDensity;
        appDisplayMetrics.densityDpi = systemMetrics.densityDpi;
    }
}
