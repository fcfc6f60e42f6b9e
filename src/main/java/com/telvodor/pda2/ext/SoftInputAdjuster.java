/*
 * Keeps an activity's content above the soft keyboard by resizing the first child of the content
 * frame. The constructor records the status bar height and registers a global layout listener. On
 * each layout pass the listener compares the window's visible height with the root view's height.
 * It sets the child's height to the visible area while the keyboard is up, and back to the height
 * seen on the first layout once it hides.
 */
package com.telvodor.pda2.ext;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public final class SoftInputAdjuster {

    private int statusBarHeight;
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;
    private boolean firstLayout = true;
    private int originalHeight;

    private SoftInputAdjuster(Activity activity) {
        Resources resources = activity.getResources();
        int LightStatusBarId = resources.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resources.getDimensionPixelSize(LightStatusBarId);

        FrameLayout content = activity.findViewById(android.R.id.content);
        // The activity's layout must already be set, because the first child of the content frame
        // is the view that gets resized.
        contentView = content.getChildAt(0);
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    originalHeight = contentView.getHeight();
                    firstLayout = false;
                }
                possiblyResizeChildOfContent();
            }
        };

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        // The result is not kept; the registered listener holds a reference to the adjuster, so it
        // stays reachable through the view tree.
        new SoftInputAdjuster(activity);
    }

    private int getVisibleHeight() {
        Rect frame = new Rect();
        contentView.getWindowVisibleDisplayFrame(frame);
        return frame.bottom - frame.top;
    }

    private void possiblyResizeChildOfContent() {
        int visibleHeight = getVisibleHeight();
        // lastVisibleHeight starts at 0, so the first pass always runs; after that, only a change
        // in visible height triggers a relayout.
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int invisibleHeight = rootViewHeight - visibleHeight;

            // More than a quarter of the screen hidden means the soft keyboard is shown
            if (invisibleHeight > rootViewHeight / 4) {
                if (Build.VERSION.SDK_INT >= 19) {
                    // Root height minus invisible height is the visible height. For root 1920 and
                    // visible 1000, invisible is 920, which is above 480, so the height becomes
                    // 1000 plus the status bar height.
                    contentLayoutParams.height = rootViewHeight - invisibleHeight + statusBarHeight;
                } else {
                    contentLayoutParams.height = rootViewHeight - invisibleHeight;
                }
            } else {
                contentLayoutParams.height = originalHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
