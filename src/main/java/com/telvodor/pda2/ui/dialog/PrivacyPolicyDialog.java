/*
 * Shows the bundled privacy policy page in a WebView and reports agree or disagree to a callback.
 * onCreate sets the layout, makes the window transparent and 85% of the screen wide, and bounds
 * the policy container. initView then wires three controls guarded by RepeatClickUtils and loads
 * the page. Agree and disagree call the callback with true or false and dismiss. The close icon
 * and the back key dismiss without calling it, so in those cases the caller gets no answer.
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
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.DensityUtil;
import com.telvodor.pda2.ui.widget.AdaptiveLinearLayout;

import app.util.RepeatClickUtils;
import app.util.ScreenSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 隐私政策对话框
 */
public final class PrivacyPolicyDialog extends AppCompatDialog {

    /**
     * Kept so that the WebView is built with the activity as its context.
     */
    private Activity activity;
    /**
     * Gets true for agree and false for disagree. It may be null; both buttons then just close the
     * dialog.
     */
    private Function1<? super Boolean, Unit> listener;

    public PrivacyPolicyDialog(Activity act) {
        super(act);
        Intrinsics.checkParameterIsNotNull(act, "act");
        this.activity = act;
    }

    /**
     * Creates the WebView in code and adds it to a frame from the layout, so it must run after
     * setContentView. The page comes from the app's assets folder, not the network.
     */
    private final void loadPrivacyPolicy() {
        WebView webView = new WebView(this.activity);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        ((FrameLayout) this.findViewById(ResourceIds.fl_privacy_policy)).addView(webView);
    }

    private final void initView() {
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((ImageView) this.findViewById(ResourceIds.ivCancel), new Function0() {
            @Override
            public Object invoke() {
                this.handleClose();
                return Unit.INSTANCE;
            }

            // Dismisses without a callback, the same as the back key.
            public final void handleClose() {
                PrivacyPolicyDialog.this.dismiss();
            }

        });
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((TextView) this.findViewById(ResourceIds.tvNotAgree), new Function0() {
            @Override
            public Object invoke() {
                this.handleDisagree();
                return Unit.INSTANCE;
            }

            public final void handleDisagree() {
                Function1 privacyListener = PrivacyPolicyDialog.getListener(PrivacyPolicyDialog.this);
                if (privacyListener != null) {
                    privacyListener.invoke(Boolean.FALSE);
                }

                PrivacyPolicyDialog.this.dismiss();
            }

        });
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((TextView) this.findViewById(ResourceIds.tvAgree), new Function0() {
            @Override
            public Object invoke() {
                this.handleAgree();
                return Unit.INSTANCE;
            }

            // Reports agreement before dismissing, so the callback runs while the dialog is still
            // showing.
            public final void handleAgree() {
                Function1 privacyListener = PrivacyPolicyDialog.getListener(PrivacyPolicyDialog.this);
                if (privacyListener != null) {
                    privacyListener.invoke(Boolean.TRUE);
                }

                PrivacyPolicyDialog.this.dismiss();
            }

        });
        this.loadPrivacyPolicy();
    }

    public final void setPrivacyListener(Function1<? super Boolean, Unit> onClickListener) {
        Intrinsics.checkParameterIsNotNull(onClickListener, "onClickListener");
        this.listener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_privacy_policy);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // A back-key cancel dismisses without calling the callback.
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
                // 85% of the display width, cut to an int. For example, 1080 px gives 918 px.
                params.width = (int) (point.x * 0.85);
            }

            // Once the width is applied, the container gets limits of 85% of the screen height and
            // 500 dp, and initView runs last.
            window = this.getWindow();
            if (window != null) {
                window.setAttributes(params);
            }

            ((AdaptiveLinearLayout) this.findViewById(ResourceIds.all_privacy_policy)).setLimits(ScreenSize.getInstance().getScreenHeightRatio(APP.getAppContext(), 0.85), DensityUtil.dipToPixels(500));
            this.initView();
        }
    }

    /**
     * The agree and disagree handlers read this at click time, so a callback set after show still
     * applies.
     */
    public static final Function1 getListener(PrivacyPolicyDialog dialog) {
        return dialog.listener;
    }
}
