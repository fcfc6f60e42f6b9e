package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * Stand-in for the JPush SDK (not served by Maven Central). There is no push server here: this
 * keeps the device's push state (running or stopped, the alias, the notification limit) in the
 * app's preferences file "jpush" and answers alias changes on the main thread, as the SDK does.
 * Only the members the app calls are here.
 */
public class JPushInterface {

    private static final String PREFS = "jpush";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_NOTIFICATION_NUMBER = "latest_notification_number";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    /**
     * The SDK counts app use here; there is nothing to count without its server.
     */
    public static void onResume(Context context) {
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        prefs(context).edit().putInt(KEY_NOTIFICATION_NUMBER, maxNum).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, true);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    /**
     * An empty alias removes the current one.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (alias == null || alias.isEmpty()) {
            editor.remove(KEY_ALIAS);
        } else {
            editor.putString(KEY_ALIAS, alias);
        }
        editor.apply();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.gotResult(0, alias, Collections.emptySet()));
        }
    }
}
