/*
 * Presents a form for a storage location's capacity and its warning value, and passes both as
 * strings to a caller-supplied callback on confirm. onCreate sets the layout and makes the window
 * transparent and 85% of the screen wide, then initView wires the two buttons and the message
 * line. fillValues can prefill both fields, and it shares the hasMessage flag with initView so
 * that the message line stays hidden once values are given. The confirm path checks the capacity
 * field, then the warning field, hides the keyboard, calls the callback if one is set and
 * dismisses.
 */
package com.telvodor.pda2.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ui.widget.NumEditText;

import app.ui.ToastUtils;
import app.util.KeyboardUtils;
import app.util.RepeatClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * 维护货位容量及预警值
 */
public final class MaintainCapacityDialog extends AppCompatDialog {
    /**
     * Only fillValues sets this. While it is false, initView makes tvMessage visible, and
     * fillValues hides it. The line therefore shows only for dialogs opened without prefilled
     * values.
     */
    private boolean hasMessage;
    /**
     * Gets the capacity text first and the warning text second, both as raw field contents. It may
     * stay null; confirm then just closes the dialog.
     */
    private Function2<? super String, ? super String, Unit> onClickListener;

    public MaintainCapacityDialog(Activity act) {
        super(act);
        Intrinsics.checkParameterIsNotNull(act, "act");
    }

    /**
     * Every view here is looked up by id, so this needs the layout that onCreate sets. Both
     * buttons go through RepeatClickUtils rather than a plain click listener.
     */
    private final void initView() {
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((Button) this.findViewById(ResourceIds.btCancel), new Function0() {
            @Override
            public Object invoke() {
                this.handleCancel();
                return Unit.INSTANCE;
            }

            // Closes without calling the callback, hiding the keyboard against the capacity field
            // first.
            public final void handleCancel() {
                KeyboardUtils.hideKeyboard((NumEditText) MaintainCapacityDialog.this.findViewById(ResourceIds.etCapacityNum));
                MaintainCapacityDialog.this.dismiss();
            }
        });
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((Button) this.findViewById(ResourceIds.btConfirm), new Function0() {
            @Override
            public Object invoke() {
                this.handleConfirm();
                return Unit.INSTANCE;
            }

            // Checks in a fixed order. An empty capacity field stops with a prompt before the
            // warning field is read, so at most one prompt appears per tap and the dialog stays
            // open. Only zero-length text counts as empty, and the content is not parsed as a
            // number here.
            public final void handleConfirm() {
                AppCompatEditText editText = (NumEditText) MaintainCapacityDialog.this.findViewById(ResourceIds.etCapacityNum);
                Intrinsics.checkExpressionValueIsNotNull(editText, "etCapacityNum");
                CharSequence text = editText.getText();
                boolean isEmpty = String.valueOf(text).length() == 0;
                if (isEmpty) {
                    ToastUtils.getInstance().showAndLog("请输入货位容量");
                } else {
                    editText = (NumEditText) MaintainCapacityDialog.this.findViewById(ResourceIds.etAlertNum);
                    Intrinsics.checkExpressionValueIsNotNull(editText, "etAlertNum");
                    text = editText.getText();
                    isEmpty = String.valueOf(text).length() == 0;
                    if (isEmpty) {
                        ToastUtils.getInstance().showAndLog("请输入货位预警值");
                    } else {
                        KeyboardUtils.hideKeyboard((NumEditText) MaintainCapacityDialog.this.findViewById(ResourceIds.etCapacityNum));
                        // The fields are read again instead of reusing the earlier text, so the
                        // callback gets what they hold at this moment. For example, capacity "50"
                        // and warning "10" arrive as invoke("50", "10").
                        Function2 listener = MaintainCapacityDialog.getListener(MaintainCapacityDialog.this);
                        if (listener != null) {
                            editText = (NumEditText) MaintainCapacityDialog.this.findViewById(ResourceIds.etCapacityNum);
                            Intrinsics.checkExpressionValueIsNotNull(editText, "etCapacityNum");
                            text = editText.getText();
                            String capacity = String.valueOf(text);
                            AppCompatEditText alertEdit = (NumEditText) MaintainCapacityDialog.this.findViewById(ResourceIds.etAlertNum);
                            Intrinsics.checkExpressionValueIsNotNull(alertEdit, "etAlertNum");
                            CharSequence alertText = alertEdit.getText();
                            listener.invoke(capacity, String.valueOf(alertText));
                        }

                        // Runs whether or not a callback is set, so a confirm that passes both
                        // checks always closes the dialog.
                        MaintainCapacityDialog.this.dismiss();
                    }
                }
            }
        });
        // The message line is forced visible only when no values were filled in yet; a later
        // fillValues call hides it again.
        if (!this.hasMessage) {
            TextView messageView = (TextView) this.findViewById(ResourceIds.tvMessage);
            Intrinsics.checkExpressionValueIsNotNull(messageView, "tvMessage");
            messageView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Views are looked up by id, so this relies on the layout from onCreate being in place. A null
     * argument throws before anything is set.
     */
    public final void fillValues(String capacity, String alertNum) {
        Intrinsics.checkParameterIsNotNull(capacity, "capacity");
        Intrinsics.checkParameterIsNotNull(alertNum, "alertNum");
        this.hasMessage = true;
        NumEditText numEdit = (NumEditText) this.findViewById(ResourceIds.etCapacityNum);
        numEdit.setText(capacity);
        numEdit = (NumEditText) this.findViewById(ResourceIds.etAlertNum);
        numEdit.setText(alertNum);
        TextView messageView = (TextView) this.findViewById(ResourceIds.tvMessage);
        Intrinsics.checkExpressionValueIsNotNull(messageView, "tvMessage");
        messageView.setVisibility(View.GONE);
    }

    public final void setConfirmListener(Function2<? super String, ? super String, Unit> onClickListener) {
        Intrinsics.checkParameterIsNotNull(onClickListener, "onClickListener");
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_maintain_capacity);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The back key may close the dialog, which dismisses it without calling the callback.
        this.setCancelable(true);
        window = this.getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            Intrinsics.checkExpressionValueIsNotNull(window, "window!!");
            WindowManager windowManager = window.getWindowManager();
            Intrinsics.checkExpressionValueIsNotNull(windowManager, "m");
            Display display = windowManager.getDefaultDisplay();
            window = this.getWindow();
            WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;
            Point point = new Point();
            display.getSize(point);
            if (params != null) {
                // Width is 85% of the display width, cut to an int. For example, a 720 px wide
                // screen gives 612 px.
                params.width = (int) (point.x * 0.85);
            }

            window = this.getWindow();
            if (window != null) {
                window.setAttributes(params);
            }

            // Called last so that the views of the layout set above exist when initView looks them
            // up.
            this.initView();
        }
    }

    /**
     * The anonymous click handlers use this static accessor to read the callback at click time, so
     * a callback set after onCreate still takes effect.
     */
    public static final Function2 getListener(MaintainCapacityDialog dialog) {
        return dialog.onClickListener;
    }
}
