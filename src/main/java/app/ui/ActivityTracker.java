/*
 * Holds one current Activity in a lazily created singleton; callers set and clear it. The static
 * hideKeyboard reaches that activity's focused view and input method service through it.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ActivityTracker {

    /**
     * The static field keeps the current activity reachable until clearActivity is called.
     */
    @SuppressLint("StaticFieldLeak")
    private static ActivityTracker instance = null;
    private Activity activity = null;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Requires setActivity to have been called with an activity that has not been cleared since.
     * Returns without doing anything when no view in that activity has focus.
     */
    public static void hideKeyboard() {
        View view = getInstance().activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)getInstance().activity.getSystemService(getInstance().activity.INPUT_METHOD_SERVICE);
        // The focused view's window token tells the input method which window's keyboard to hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
    }
    /**
     * Drops the reference, so the static instance no longer holds the tracked activity.
     */
    public void clearActivity() {
        this.activity = null;
    }
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

}
