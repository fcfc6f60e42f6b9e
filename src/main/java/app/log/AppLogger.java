package app.log;

import android.util.Log;

/**
 * Logger that DebugLog hands its entries to: they go to logcat under their tag.
 */
public class AppLogger {

    public void log(String tag, String message) {
        Log.d(tag, message);
    }
}
