/*
 * Shows a message in a semi-transparent square loading dialog sized from the screen width, which
 * outside touches cannot dismiss. showIfAlive and dismissIfAlive act only while the Activity the
 * dialog was built with is neither finishing nor destroyed. cancel notifies an optional listener
 * before closing.
 */
package com.telvodor.pda2.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.telvodor.pda2.R;

public class LoadingDialog extends AppCompatDialog {

    public interface OnCancelListener {
        void onCancel();
    }

    private final TextView messageText;
    private LoadingDialog.OnCancelListener cancelListener;
    private Activity activity;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);

        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        setContentView(root);

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int measuredHeight = measureHeight(root, size.x);
        // The side is two sevenths of the screen width, enlarged when the content is taller. For
        // example, a width of 1080 gives 1080 / 7 = 154, times 2 = 308, and a measured height of
        // 350 raises it to 360.
        int dialogSize = size.x / 7 * 2;
        //如果默认的宽度比测量的高度小 就把高度放大点 防止出现滚动条
        if (dialogSize < measuredHeight) {
            dialogSize = measuredHeight + 10;
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = dialogSize;
        layoutParams.height = dialogSize;
        layoutParams.alpha = 0.8f;
        getWindow().setAttributes(layoutParams);
        messageText = (TextView) root.findViewById(R.id.loading_tv);
        // Calls super directly. The override below also forces false, so callers cannot turn
        // outside-touch cancel on.
        super.setCanceledOnTouchOutside(false);
    }

    private int measureHeight(View root, int defaultWidth) {
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(defaultWidth,
                View.MeasureSpec.AT_MOST));
        return root.getMeasuredHeight();
    }

    /**
     * 判断activity是否存活
     */
    private boolean isActivityAlive() {
        // A non-Activity context leaves activity null, so showIfAlive never shows and
        // dismissIfAlive never dismisses such a dialog.
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity != null && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void cancel() {
        // The listener runs before the framework cancel, and that includes cancels from the back
        // key.
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        super.cancel();
    }

    public void setMessage(String msg) {
        messageText.setText(msg);
    }

    public void setCancelListener(LoadingDialog.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void showIfAlive() {
        if (isActivityAlive()) {
            show();
        }
    }

    public void dismissIfAlive() {
        if (isActivityAlive()) {
            dismiss();
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(false);
    }
}
