/*
 * Shared no-argument function used as a lazy initializer: each call asks ScreenSize for a width
 * value, passing the application context and the factor 0.8.
 */
package com.telvodor.pda2.ui.dialog;

import com.telvodor.pda2.APP;

import app.util.ScreenSize;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DialogWidthRatio extends Lambda<Float> implements Function0<Float> {
    public static final DialogWidthRatio INSTANCE = new DialogWidthRatio();

    DialogWidthRatio() {
        super(0);
    }

    @Override
    public Float invoke() {
        return computeWidthRatio();
    }

    /**
     * Returns an unboxed float; invoke boxes it into a Float for the Function0 contract.
     */
    public final float computeWidthRatio() {
        return ScreenSize.getInstance().getScreenWidthRatio(APP.getAppContext(), 0.8d);
    }
}
