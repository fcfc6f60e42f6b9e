/*
 * Rejects clicks that come too soon after the last accepted one. It keeps one static timestamp
 * shared by every caller in the process.
 */
package app.click;

import java.util.Calendar;

public class ClickThrottle {

    private static long lastClickTime = 0;

    public static boolean isTooFrequent() {
        return isTooFrequentWithin(300);
    }

    public static boolean isTooFrequentWithin(int milliseconds) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The check is strictly greater than the limit, and the timestamp moves only when a click
        // is accepted. With 300 ms, an accept at 1000 rejects 1200 and accepts 1301.
        if (currentTime - lastClickTime > milliseconds) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }
}
