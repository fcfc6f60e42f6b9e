/*
 * Keeps one process-wide Context and Application for resource lookups from code that has no
 * Context of its own. The string getters use the context field when it is set and fall back to the
 * application only when context is null. clear drops just the context, so after it lookups go
 * through the application.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

public class ContextHolder {

    private Context context;
    private Application application;


    public static void clear() {
        getInstance().context = null;
    }

    public static ContextHolder getInstance() {
        return Holder.instance;
    }

    public static String getString(int resId) {
        if (getInstance().context == null && getInstance().application != null) {
            return getInstance().application.getString(resId);
        }
        return getInstance().context.getString(resId);
    }

    public static String getStringWithArgs(int resId, Object... args) {
        if (getInstance().context == null && getInstance().application != null) {
            return getInstance().application.getString(resId, args);
        }
        return getInstance().context.getString(resId, args);
    }

    public static void setContext(Context context) {
        getInstance().context = context;
    }

    public static void setApplication(Application application) {
        getInstance().application = application;
    }

    private ContextHolder() {
    }

    /**
     * The nested holder class is initialized on the first getInstance call, which the JVM makes
     * lazy and thread-safe without locking.
     */
    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        public static final ContextHolder instance = new ContextHolder();
    }
}
