/*
 * Gives each listener instance its own timestamp and forwards a click to onThrottledClick only
 * when more than 1000 ms have passed since the last forwarded one.
 */
package app.click;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // The very first click always passes, because lastClickTime starts at 0.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;

            onThrottledClick();
        }
    }

    public abstract void onThrottledClick();
}
