/*
 * Applies the same throttling as the function-based listener but forwards to a
 * View.OnClickListener, passing the view it was built with rather than the clicked argument.
 */
package app.util;

import android.view.View;

final class RepeatClickListener implements View.OnClickListener {
    final View view;
    final View.OnClickListener onClickListener;

    RepeatClickListener(View view, View.OnClickListener onClickListener) {
        this.view = view;
        this.onClickListener = onClickListener;
    }

    @Override
    public final void onClick(View it) {
        // With the 1000 ms interval: view A clicked at 0 ms fires, again at 500 ms is dropped, at
        // 1200 ms fires; a click on view B in between fires and makes A's next click fire too.
        if (this.view.hashCode() != RepeatClickUtils.INSTANCE.getLastClickCode()) {
            RepeatClickUtils.INSTANCE.setLastClickCode(this.view.hashCode());
            RepeatClickUtils.INSTANCE.setLastClickTime(System.currentTimeMillis());
            this.onClickListener.onClick(this.view);
        } else if (System.currentTimeMillis() - RepeatClickUtils.INSTANCE.getLastClickTime() > RepeatClickUtils.INSTANCE.getInterval()) {
            RepeatClickUtils.INSTANCE.setLastClickTime(System.currentTimeMillis());
            this.onClickListener.onClick(this.view);
        }
    }
}
