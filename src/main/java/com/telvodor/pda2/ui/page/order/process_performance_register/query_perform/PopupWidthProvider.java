/*
 * Supplies the screen width in pixels for the given activity as a no-argument function, so
 * StationSelectPopup can wrap it in a Lazy and read the width once, the first time it is needed.
 */
package com.telvodor.pda2.ui.page.order.process_performance_register.query_perform;

import android.app.Activity;

import app.util.ScreenSize;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PopupWidthProvider extends Lambda<Integer> implements Function0<Integer> {
    final Activity activity;

    @Override
    public Integer invoke() {
        return this.computeWidth();
    }

    public final int computeWidth() {
        return ScreenSize.getInstance().getScreenWidth(this.activity.getApplicationContext());
    }

    PopupWidthProvider(Activity activity) {
        super(0);
        this.activity = activity;
    }

}
