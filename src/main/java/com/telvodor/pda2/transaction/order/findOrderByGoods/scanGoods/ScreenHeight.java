/*
 * Supplies the screen height for BottomDetailDialog's lazy delegate. It is a stateless shared
 * function that, on each invoke, asks ScreenSize for the height using the application context.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods;

import com.telvodor.pda2.APP;

import app.util.ScreenSize;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ScreenHeight extends Lambda<Integer> implements Function0<Integer> {
    public static final ScreenHeight instance = new ScreenHeight();

    ScreenHeight() {
        super(0);
    }

    @Override
    public Integer invoke() {
        return Integer.valueOf(readScreenHeight());
    }

    public final int readScreenHeight() {
        return ScreenSize.getInstance().getScreenHeight(APP.getAppContext());
    }
}
