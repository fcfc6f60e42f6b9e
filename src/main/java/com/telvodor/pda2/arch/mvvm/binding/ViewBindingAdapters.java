/*
 * Static helpers for wiring views. bindClickListener wraps a caller's listener in a
 * DebouncedClickListener whose onThrottledClick logs a label for the clicked view to FileLogger
 * before forwarding the view. loadImage hands the image view, its context and a URL to the
 * ImageLoader singleton.
 */
package com.telvodor.pda2.arch.mvvm.binding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;
import app.click.DebouncedClickListener;
import app.log.FileLogger;

public class ViewBindingAdapters {

    public interface ViewClickListener {
        void onClick(View view);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position);
    }


    /**
     * The log label is resolved in order: the tag's toString, then a TextView's text, then the
     * view's class name plus its window position, e.g. an untagged ImageView at (40, 300) logs
     * "onClick:android.widget.ImageView x:40 y:300".
     */
    public static void bindClickListener(View target, final ViewClickListener listener, final Object tag) {
        if (listener != null) {
            target.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick() {
                    String tagStr = "";
                    if (tag != null) tagStr = tag.toString();
                    if (TextUtils.isEmpty(tagStr)) {
                        if (target instanceof TextView) {
                            tagStr = ((TextView) target).getText().toString();
                        }
                    }
                    if (TextUtils.isEmpty(tagStr)) {
                        int[] location = new int[2];
                        target.getLocationInWindow(location);
                        tagStr = target.getClass().getName() + " x:" + location[0] + " y:" + location[1];
                    }

                    FileLogger.logInfo("onClick:" + tagStr);
                    listener.onClick(target);
                }
            });
        } else {
            // A null listener removes any click listener set on the view earlier.
            target.setOnClickListener(null);
        }
    }


    public static void loadImage(ImageView pv, String url) {
        ImageLoader.getInstance().loadImage(pv.getContext(), url, pv);
    }

}
