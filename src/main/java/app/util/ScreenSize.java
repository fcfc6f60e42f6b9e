/*
 * A lazily created singleton that reads the display's pixel height and width from the given
 * context's resources, optionally scaled by a ratio.
 */
package app.util;

import android.content.Context;

public class ScreenSize {
    private static ScreenSize instance;

    private ScreenSize() {
    }

    public static ScreenSize getInstance() {
        if (instance == null) {
            instance = new ScreenSize();
        }
        return instance;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenHeightRatio(Context context, double ratio) {
        // The cast truncates toward zero, e.g. 1080 × 0.333 = 359.64 gives 359.
        return (int) (context.getResources().getDisplayMetrics().heightPixels * ratio);
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenWidthRatio(Context context, double ratio) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
    }
}
