package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.downShelfMovePosition;

import com.telvodor.pda2.APP;

import app.util.ScreenSize;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WidthRatioProvider extends Lambda<Float> implements Function0<Float> {
    public static final WidthRatioProvider INSTANCE = new WidthRatioProvider();

    WidthRatioProvider() {
        super(0);
    }

    @Override
    public Float invoke() {
        return Float.valueOf(getRatio());
    }

    /**
     * Uses ratio 0.8 with the application context; the dialog caches the result and truncates it
     * to int for the window width.
     */
    public final float getRatio() {
        return ScreenSize.getInstance().getScreenWidthRatio(APP.getAppContext(), 0.8d);
    }
}
