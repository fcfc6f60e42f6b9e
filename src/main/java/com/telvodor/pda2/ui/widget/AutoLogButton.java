/*
 * Button that writes a FileLogger entry with its current text before running any click or
 * long-click listener set on it. Each setter wraps the given listener, so even a null listener
 * still logs. With a null listener, a long click reports that it was not handled.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import app.log.FileLogger;

/**
 * 根据标签上的文字打印日志在FileLogger当中
 */
public class AutoLogButton extends AppCompatButton {
    public AutoLogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void logClick(OnClickListener oldListener, View view) {
        FileLogger.log("AutoLog", "clickButton:" + getText());
        if (oldListener != null) {
            oldListener.onClick(view);
        }
    }

    private boolean logLongClick(OnLongClickListener oldListener, View view) {
        FileLogger.log("AutoLog", "longClickButton" + getText());
        return oldListener != null && oldListener.onLongClick(view);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(v -> logClick(l, v));
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(v -> logLongClick(l, v));
    }

}
