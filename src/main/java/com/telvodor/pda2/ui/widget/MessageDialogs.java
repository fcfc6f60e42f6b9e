/*
 * Shows an AlertDialog with an optional title and message and up to two buttons, and returns a
 * jdeferred promise. The first button resolves it with an empty string and the second rejects it.
 * Any other dismissal, including a dialog with no buttons, rejects it. Extra button labels beyond
 * two are ignored.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.click.ThrottledClickListener;
import app.util.text.StringUtils;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class MessageDialogs {

    public static Promise<String, String, String> showMessageDialog(Context context, String title, String msg, String... buttons) {

        DeferredObject<String, String, String> promise = new DeferredObject<>();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (StringUtils.isNotEmpty(title)) {
            builder.setTitle(title);
        }
        if (StringUtils.isNotEmpty(msg)) {
            builder.setMessage(msg);
        }

        if (buttons.length >= 1) {
            builder.setPositiveButton(buttons[0], new ThrottledClickListener((dialog, which) -> {
                promise.resolve("");
            }));
        }

        if (buttons.length >= 2) {
            builder.setNegativeButton(buttons[1], new ThrottledClickListener((dialog, which) -> {
                promise.reject("");
            }));
        }

        // Runs after a button click as well; the pending check stops a second settlement of a
        // promise the button already settled.
        builder.setOnDismissListener(dialog -> {
            if (!promise.isPending()) {
                return;
            }
            promise.reject("");
        });

        builder.show();

        promise.promise();

        return promise;
    }
}
