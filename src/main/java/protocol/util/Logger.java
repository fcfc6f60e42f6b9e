/*
 * Writes a debug-level message to the Android log under the given tag.
 */
package protocol.util;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
