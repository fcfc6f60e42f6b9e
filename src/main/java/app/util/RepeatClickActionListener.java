/*
 * Click listener that runs a Kotlin function at most once per interval for repeated clicks on the
 * same view, keeping its state in the static fields of RepeatClickUtils shared with every other
 * such listener.
 */
package app.util;

import android.view.View;

import kotlin.jvm.functions.Function0;

final class RepeatClickActionListener implements View.OnClickListener {
    final View view;
    final Function0 clickAction;

    RepeatClickActionListener(View view, Function0 function0) {
        this.view = view;
        this.clickAction = function0;
    }

    @Override
    public final void onClick(View it) {
        // A click on a view other than the last clicked one always runs and restarts the timer;
        // dropped clicks leave the stored time unchanged.
        if (this.view.hashCode() != RepeatClickUtils.INSTANCE.getLastClickCode()) {
            RepeatClickUtils.INSTANCE.setLastClickCode(this.view.hashCode());
            RepeatClickUtils.INSTANCE.setLastClickTime(System.currentTimeMillis());
            this.clickAction.invoke();
        } else if (System.currentTimeMillis() - RepeatClickUtils.INSTANCE.getLastClickTime() > RepeatClickUtils.INSTANCE.getInterval()) {
            RepeatClickUtils.INSTANCE.setLastClickTime(System.currentTimeMillis());
            this.clickAction.invoke();
        }
    }
}
