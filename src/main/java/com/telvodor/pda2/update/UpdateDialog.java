/*
 * Shows a progress dialog for an app update and drives a DownloadManager from it. show builds the
 * dialog, sets the notification text and source size, then starts the download on a new thread.
 * Listener callbacks update the bar and labels, install the APK on completion and close the
 * dialog. The user can move the download to a notification or cancel it, unless the update is
 * forced.
 */
package com.telvodor.pda2.update;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.UpdateInfo;

import app.ui.ToastUtils;
import app.log.FileLogger;

public class UpdateDialog extends AppCompatDialog implements View.OnClickListener {
    private DownloadManager downloadManager;
    private Activity activity;
    private String sizeText;
    private TextView rightText;
    private TextView leftText;
    private LinearLayout bottomLine;
    private ProgressBar progressBar;

    /**
     * activity stays null when the context is not an Activity, and dismissSafely then skips its
     * lifecycle checks.
     */
    public UpdateDialog(Context context) {
        super(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initView();
    }

    /**
     * showNotification must run before the user can pick background mode, which uses the
     * notification it builds; force == 1 marks a forced update.
     */
    public static void show(Context context, UpdateInfo updateInfo) {
        FileLogger.logInfo("立即更新");
        UpdateDialog updateDialog = new UpdateDialog(context);
        updateDialog.setNotificationText(context.getResources().getString(R.string.update_dialog_f_title), context.getResources().getString(R.string.update_dialog_f_content, updateInfo.versionName));
        updateDialog.setTitle(context.getResources().getString(R.string.update_dialog_f_sub_title));
        updateDialog.prepareDownload(updateInfo.url, updateInfo.fileSize);
        updateDialog.startDownload(updateInfo.force == 1);
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download, null);
        progressBar = root.findViewById(R.id.download_progress);
        leftText = root.findViewById(R.id.download_left);
        rightText = root.findViewById(R.id.download_right);
        bottomLine = root.findViewById(R.id.bottom_line);
        root.findViewById(R.id.download_backgroud).setOnClickListener(this);
        root.findViewById(R.id.download_cancel).setOnClickListener(this);

        setContentView(root);

        // These callbacks run on the thread that built the DownloadManager, which is this
        // constructor's thread, through its Handler.
        DownloadManager.ProgressListener progressListener = new DownloadManager.ProgressListener() {
            @Override
            public void onComplete(String fileName) {
                progressBar.setProgress(100);
                leftText.setText("100" + "%");
                // sizeText comes from prepareDownload, so that must run before any callback
                // arrives.
                rightText.setText(sizeText + "/" + sizeText);
                downloadManager.installApk(fileName);
                dismissSafely();
            }

            @Override
            public void onResult(boolean success, String errorMsg) {
                if (!success) {
                    ToastUtils.getInstance().showToast(getContext(), "更新失败！");
                }
                // This also runs on cancel, which arrives as success, so cancelling closes the
                // dialog without a toast.
                dismissSafely();
            }

            @Override
            public void onProgress(int progress, long receiveSize) {
                progressBar.setProgress(progress);
                leftText.setText(progress + "%");
                String receiveText = Formatter.formatFileSize(getContext(), receiveSize);
                rightText.setText(receiveText + "/" + sizeText);
            }
        };
        downloadManager = new DownloadManager(getContext(), progressListener);
    }

    private void setNotificationText(String title, String msg) {
        downloadManager.showNotification(R.mipmap.ic_launcher, title, msg);
    }

    /**
     * The size is formatted once here and reused by every progress label.
     */
    private void prepareDownload(String url, Long fileSize) {
        sizeText = Formatter.formatFileSize(getContext(), fileSize);
        downloadManager.setDownloadSource(url, fileSize);
        rightText.setText("0B/" + sizeText);
    }

    /**
     * A forced update hides bottom_line and blocks back-button dismissal; the dialog is shown
     * before the worker starts.
     */
    private void startDownload(boolean isForce) {
        if (isForce) {
            bottomLine.setVisibility(View.GONE);
            setCancelable(false);
        }
        show();
        Runnable runnable = downloadManager.createDownloadTask();
        new Thread(runnable).start();
    }

    /**
     * Skips dismissing when the host Activity is finishing or, on API 17 and later where
     * isDestroyed exists, destroyed.
     */
    public void dismissSafely() {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity != null && activity.isDestroyed()) {
                return;
            }
        }
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Background mode swaps the listener for notification updates and closes the dialog while the
     * download keeps running. Any other clicked view only interrupts the download, and the dialog
     * closes when the cancel message arrives.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_backgroud) {
            downloadManager.showBackgroundNotification();
            dismiss();
        } else {
            downloadManager.cancelDownload();
        }
    }
}
