/*
 * Holds the throttle state shared by all repeat-click listeners, namely the last clicked view's
 * hashCode and the time its click last ran, and attaches those listeners to views. Because this
 * state is static and single, the throttle tracks only the most recent view across the whole app.
 */
package app.util;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 防重复点击：同一个View两次点击间隔超过 CLICK_INTERVAL_MILLIS 才响应
 */
public final class RepeatClickUtils {
    private static int lastClickCode;
    private static long lastClickTime;
    /**
     * Interval in milliseconds; a repeat click on the same view fires only when strictly more than
     * this has passed.
     */
    private static long CLICK_INTERVAL_MILLIS = 1000L;

    public static final RepeatClickUtils INSTANCE = new RepeatClickUtils();

    private RepeatClickUtils() {
    }

    public final int getLastClickCode() {
        return lastClickCode;
    }

    public final long getLastClickTime() {
        return lastClickTime;
    }

    public final long getInterval() {
        return CLICK_INTERVAL_MILLIS;
    }

    public final void setLastClickCode(int value) {
        lastClickCode = value;
    }

    public final void setLastClickTime(long value) {
        lastClickTime = value;
    }

    public static void setOnRepeatClickListener(View view, View.OnClickListener onClickListener) {
        view.setOnClickListener(new RepeatClickListener(view, onClickListener));
    }

    public static void setOnRepeatClickAction(View view, Function0<Unit> clickAction) {
        view.setOnClickListener(new RepeatClickActionListener(view, clickAction));
    }
}
