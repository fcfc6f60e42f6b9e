/*
 * Downloads an APK over HTTP into the public Downloads folder on a worker thread. It reports
 * progress, completion, failure or cancellation to a ProgressListener. The worker posts messages
 * to a Handler, which calls the listener on the thread that built this manager. Callers set the
 * source with setDownloadSource, run the Runnable from createDownloadTask on a new thread, and may
 * interrupt it through cancelDownload. showBackgroundNotification swaps in a listener that drives
 * a notification and installs on completion; it relies on showNotification having built the
 * notification objects first.
 */
package com.telvodor.pda2.update;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.ui.ToastUtils;
import app.log.FileLogger;

public class DownloadManager {
    private static final int MSG_PROGRESS = 0;
    private static final int MSG_COMPLETE = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_CANCEL = 3;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String url;
    private long fileSize;
    private ProgressListener listener;
    private Context context;
    private Thread downloadThread;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so listener
     * callbacks run there. listener is read per message, so a replaced listener receives all later
     * messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    if (listener != null) {
                        // obj is the boxed running byte total, and parsing its text gives back the
                        // long.
                        long size = Long.parseLong(msg.obj.toString());
                        listener.onProgress(msg.arg1, size);
                    }
                    break;
                case MSG_COMPLETE:
                    if (listener != null) {
                        listener.onComplete(msg.obj.toString());
                    }
                    break;
                case MSG_ERROR:
                    if (listener != null) {
                        // obj here is the caught exception, so errorMsg is its string form.
                        listener.onResult(false, String.valueOf(msg.obj));
                    }
                    break;
                case MSG_CANCEL:
                    if (listener != null) {
                        // Cancellation arrives as onResult(true, null); a finished download is
                        // reported through onComplete instead.
                        listener.onResult(true, null);
                    }
                    break;
            }
        }
    };

    public DownloadManager(Context context, ProgressListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only sets the interrupt; the worker notices it at its next check and sends MSG_CANCEL. This
     * does nothing if the task has not started running yet, because downloadThread is set inside
     * run.
     */
    public void cancelDownload() {
        if (downloadThread != null) {
            downloadThread.interrupt();
            Log.v(DownloadManager.class.getName(), "interrupt success!");
        }
    }

    public Runnable createDownloadTask() {
        return new DownloadRunnable();
    }

    /**
     * From Android N the APK is passed as a FileProvider content URI with a read grant; older
     * versions take a plain file URI. FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity
     * context.
     */
    public void installApk(String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(context, "com.telvodor.pda2.fileprovider", new File(fileName));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(new File(fileName));
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only builds and stores the notification; nothing is posted until progress arrives in
     * background mode.
     */
    public void showNotification(int iconRes, String title, String msg) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(iconRes);
        notificationBuilder.setContentText(msg);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setAutoCancel(false);
    }

    public void setDownloadSource(String url, long fileSize) {
        this.url = url;
        this.fileSize = fileSize;
    }

    /**
     * In background mode, progress updates notification 123321 with a 0–100 bar, and completion
     * cancels it and installs the APK. Failure shows a toast and cancels it. The notification
     * fields must already be set by showNotification.
     */
    public void showBackgroundNotification() {
        listener = null;

        listener = new ProgressListener() {
            @Override
            public void onComplete(String fileName) {
                notificationManager.cancel(123321);
                installApk(fileName);
            }

            @Override
            public void onResult(boolean success, String errorMsg) {
                if (!success) {
                    ToastUtils.getInstance().showToast(context, "更新失败！");
                }
                notificationManager.cancel(123321);
            }

            @Override
            public void onProgress(int progress, long receiveSize) {
                notificationBuilder.setProgress(100, progress, false);
                notificationManager.notify(123321, notificationBuilder.build());
            }
        };
    }

    public interface ProgressListener {
        void onComplete(String fileName);

        void onResult(boolean success, String errorMsg);

        void onProgress(int progress, long receiveSize);
    }

    class DownloadRunnable implements Runnable {
        @Override
        public void run() {
            // Recorded so cancelDownload can interrupt this worker.
            downloadThread = Thread.currentThread();
            HttpURLConnection connection = null;
            BufferedInputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            try {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // The saved file takes the text after the last slash, so a url ending in /pda.apk
                // saves pda.apk and overwrites any file of that name.
                String apkFileName = url.substring(url.lastIndexOf("/") + 1);

                File outputFile = new File(dir, apkFileName);

                // Thread.interrupted also clears the flag; a check between each setup step lets a
                // cancel stop the work before the next blocking call.
                if (Thread.interrupted()) {
                    handler.sendEmptyMessage(MSG_CANCEL);
                    return;
                }

                connection = (HttpURLConnection) new URL(url).openConnection();

                if (Thread.interrupted()) {
                    handler.sendEmptyMessage(MSG_CANCEL);
                    return;
                }

                inputStream = new BufferedInputStream(connection.getInputStream());

                if (Thread.interrupted()) {
                    handler.sendEmptyMessage(MSG_CANCEL);
                    return;
                }

                outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

                // oneFileSize is one hundredth of the expected size. For example, 2,000,000 bytes
                // gives 20,000, so one 20,480-byte read passes it and advances progress by one.
                long totalReceiveSize = 0, oneFileSize = fileSize / 100;
                int tmpReceiveSize = 0, progress = 0, len;
                byte[] buffer = new byte[20 * 1024];
                // read returns -1 at end of stream, which ends the loop.
                while ((len = inputStream.read(buffer)) > 0) {
                    // A cancel during the transfer closes the output and deletes the partial file
                    // before it is reported.
                    if (Thread.interrupted()) {
                        outputStream.close();
                        outputFile.delete();
                        handler.sendEmptyMessage(MSG_CANCEL);
                        return;
                    }

                    outputStream.write(buffer, 0, len);
                    outputStream.flush();
                    totalReceiveSize += len;

                    tmpReceiveSize += len;
                    Log.v(getClass().getName(), "receive:" + totalReceiveSize);
                    // one progress step per hundredth of the expected file size
                    if (tmpReceiveSize < oneFileSize) {
                        continue;
                    } else {
                        // Bytes beyond the threshold are dropped by this reset, and each crossing
                        // adds exactly one percent however much data arrived.
                        tmpReceiveSize = 0;
                        Log.v(getClass().getName(), "progress:" + ++progress);
                        handler.obtainMessage(MSG_PROGRESS, progress, 0, totalReceiveSize).sendToTarget();
                    }

                }
                Log.v(getClass().getName(), "download success!");

                // Sets the file to owner read-write and world read before completion is announced.
                Runtime.getRuntime().exec(new String[]{"chmod", "644", outputFile.getAbsolutePath()});
                // Completion is posted before the streams are closed; the finally block closes
                // them again and ignores errors.
                handler.obtainMessage(MSG_COMPLETE, outputFile.getAbsolutePath()).sendToTarget();

                outputStream.close();
                inputStream.close();
                connection.disconnect();
            } catch (Exception e) {
                FileLogger.log(DownloadRunnable.class.getName(), "download fail:" + e);
                // Any exception, including I/O failures, reaches the listener through MSG_ERROR.
                handler.obtainMessage(MSG_ERROR, e).sendToTarget();
            } finally {
                try {
                    if (outputStream != null) outputStream.close();
                } catch (Exception ignored) {
                }
                try {
                    if (inputStream != null) inputStream.close();
                } catch (Exception ignored) {
                }
                if (connection != null) connection.disconnect();
            }
        }
    }
}
