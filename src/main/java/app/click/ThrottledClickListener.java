/*
 * Wraps a dialog button callback and drops any click that arrives within interval milliseconds of
 * the last forwarded one. Each instance keeps its own timestamp.
 */
package app.click;

import android.content.DialogInterface;

import java.util.Calendar;

public class ThrottledClickListener implements DialogInterface.OnClickListener {

    private ClickCallback callback = null;
    private long lastClickTime = 0;

    public int interval = 300;

    public ThrottledClickListener(ClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns this so the call can be chained after the constructor, e.g. new
     * ThrottledClickListener(cb).setInterval(500).
     */
    public ThrottledClickListener setInterval(int interval) {
        this.interval = interval;
        return this;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The timestamp advances even when callback is null, so a click with no callback still
        // uses up the window.
        if (currentTime - lastClickTime > interval) {
            lastClickTime = currentTime;
            if (callback != null) {
                callback.onClick(dialog, which);
            }
        }
    }

    public interface ClickCallback {
        void onClick(DialogInterface dialog, int which);
    }
}
