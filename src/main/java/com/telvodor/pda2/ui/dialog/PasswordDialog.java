/*
 * Asks for a password to force an outbound order through and hands the typed text to a callback.
 * onCreate sets the layout, makes the window transparent and 85% of the screen wide, and turns off
 * back-key cancel. initView then sets the title and wires two buttons guarded by RepeatClickUtils.
 * Cancel hides the keyboard and dismisses. Confirm hides the keyboard and passes the text, leaving
 * the dialog open.
 */
package com.telvodor.pda2.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ui.widget.AutoLogText;

import app.util.KeyboardUtils;
import app.util.RepeatClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 出库单校验密码输入对话框
 */
public final class PasswordDialog extends AppCompatDialog {
    /**
     * May stay null. Confirm then only hides the keyboard, and the dialog stays open.
     */
    private Function1<? super String, Unit> listener;

    public PasswordDialog(Activity act) {
        super(act);
        Intrinsics.checkParameterIsNotNull(act, "act");
    }

    /**
     * Replaces whatever title the layout holds with the fixed prompt text.
     */
    private final void initView() {
        ((TextView) this.findViewById(ResourceIds.tv_title)).setText("出库单存在异常，输入强制出库密码进行出库");
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((AutoLogText) this.findViewById(ResourceIds.tv_cancel), new Function0() {
            @Override
            public Object invoke() {
                this.handleCancel();
                return Unit.INSTANCE;
            }

            public final void handleCancel() {
                KeyboardUtils.hideKeyboard((EditText) PasswordDialog.this.findViewById(ResourceIds.et_input_password));
                PasswordDialog.this.dismiss();
            }
        });
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((AutoLogText) this.findViewById(ResourceIds.tv_confirm), new Function0() {
            @Override
            public Object invoke() {
                this.handleConfirm();
                return Unit.INSTANCE;
            }

            // 不关闭对话框，由监听方处理
            public final void handleConfirm() {
                KeyboardUtils.hideKeyboard((EditText) PasswordDialog.this.findViewById(ResourceIds.et_input_password));
                Function1 passwordListener = PasswordDialog.getListener(PasswordDialog.this);
                if (passwordListener != null) {
                    EditText passwordEdit = (EditText) PasswordDialog.this.findViewById(ResourceIds.et_input_password);
                    Intrinsics.checkExpressionValueIsNotNull(passwordEdit, "et_input_password");
                    // The text is passed untrimmed and may be empty; nothing is checked here.
                    passwordListener.invoke(passwordEdit.getText().toString());
                }

            }
        });
    }

    /**
     * Replaces any earlier callback; a null argument throws.
     */
    public final void setPasswordListener(Function1<? super String, Unit> onClickListener) {
        Intrinsics.checkParameterIsNotNull(onClickListener, "onClickListener");
        this.listener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_input_password);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The back key cannot close it, so only the cancel button or an explicit dismiss call
        // closes it.
        this.setCancelable(false);
        window = this.getWindow();
        // A missing window throws a NullPointerException, so the setup below assumes a window
        // exists.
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
                // 85% of the display width, cut to an int. For example, 720 px gives 612 px.
                params.width = (int) (point.x * 0.85);
            }

            window = this.getWindow();
            if (window != null) {
                window.setAttributes(params);
            }

            this.initView();
        }
    }

    /**
     * The confirm handler reads this at click time, so setPasswordListener works whether it is
     * called before or after the dialog is shown.
     */
    public static final Function1 getListener(PasswordDialog dialog) {
        return dialog.listener;
    }
}
