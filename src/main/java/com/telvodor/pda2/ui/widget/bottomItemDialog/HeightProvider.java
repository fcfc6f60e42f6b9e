/*
 * Kotlin no-argument function used as a lazy initializer; each invoke reads the current screen
 * height in pixels through the application context.
 */
package com.telvodor.pda2.ui.widget.bottomItemDialog;

import com.telvodor.pda2.APP;

import app.util.ScreenSize;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HeightProvider extends Lambda<Integer> implements Function0<Integer> {
    public static final HeightProvider INSTANCE = new HeightProvider();

    @Override
    public Integer invoke() {
        return getHeightPixels();
    }

    public final int getHeightPixels() {
        return ScreenSize.getInstance().getScreenHeight(APP.getAppContext());
    }

    HeightProvider() {
        super(0);
    }
}
