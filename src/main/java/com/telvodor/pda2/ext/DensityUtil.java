/*
 * Converts dp and sp values to whole pixels with TypedValue.applyDimension. It uses either display
 * metrics read once from the application context or the metrics of a context the caller passes in.
 */
package com.telvodor.pda2.ext;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.telvodor.pda2.APP;

public final class DensityUtil {
    /**
     * Read once when the class is first loaded, so APP.getAppContext() must already return a
     * context at that point.
     */
    private static final DisplayMetrics DISPLAY_METRICS;

    static {
        Context context = APP.getAppContext();
        Resources resources = context.getResources();
        DISPLAY_METRICS = resources.getDisplayMetrics();
    }

    public static final int dipToPixels(int dipValue) {
        // The cast truncates: at density 1.5, 5 dp gives 7.5, which becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, DISPLAY_METRICS);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
