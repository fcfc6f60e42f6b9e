/*
 * Sends diagnostic data to a remote HTTP service: crash reports, data-collection payloads and user
 * feedback. Each of the three is queued as a task on a shared thread pool, where postRequest signs
 * a JSON body with an MD5 digest of app id, key, body and timestamp. The task then posts the body
 * and parses the reply into ApiResult. Code 0 goes to onSuccess; any other code, or a network or
 * processing failure, goes to onError, through the lifecycle-aware dispatch methods. getInstance
 * must run before the instance methods are used, since the constructor creates the executor.
 * cancelAll sets a shared flag that each new submission clears again.
 */
package com.telvodor.pda2.presenter.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.library.utils.Encryption;
import com.telvodor.pda2.library.utils.Logger;
import com.telvodor.pda2.utils.DeviceInfoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataCollectionUtil {

    static {
        // Runs once when the class is initialised; the native getAppId and getAppKey need this
        // library loaded.
        System.loadLibrary("native-lib");
    }

    public static native String getAppId();

    public static native String getAppKey();

    public static final String URL_PREFIX = "https://api.example/";
    public static DataCollectionUtil instance;
    private static ExecutorService executor;
    /**
     * Volatile because it is written on the caller's thread and read on worker threads.
     */
    private static volatile boolean cancelled;
    /**
     * Sent as the "type" field of crash and feedback payloads; as a static int it is 0 until
     * assigned.
     */
    public static int dataType;

    private DataCollectionUtil() {
        // Two core threads; a third starts only when the 128-slot queue is full, and it ends after
        // 100 idle seconds. With 3 threads busy and 128 tasks queued, execute throws
        // RejectedExecutionException under the default abort policy.
        executor = new ThreadPoolExecutor(2, 3,
                100, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128),
                runnable -> {
                    Thread thread = new Thread(runnable);
                    Logger.log("create new data collection thread:" + thread.getName());
                    return thread;
                });
    }

    /**
     * Stops no threads or queued tasks; it only affects posts that reach the check after their
     * body is sent, and the next submission resets the flag.
     */
    public static void cancelAll() {
        Logger.log("cancel all data collection task");
        cancelled = true;
    }

    /**
     * Lazily creates the single instance, whose constructor also builds the executor.
     */
    public static DataCollectionUtil getInstance() {
        if (instance == null) {
            instance = new DataCollectionUtil();
        }
        return instance;
    }

    public void reportError(final String errorInfo) {
        // Reports with error type "1".
        reportErrorWithType(errorInfo, "1");
    }

    public void reportErrorWithType(final String errorInfo, final String type) {
        cancelled = false;
        Runnable runnable = () -> uploadCrashLog(errorInfo, type);
        executor.execute(runnable);
    }

    public void uploadDataCollection(final String base, final String actionInfo, final String deviceInfo, final ResultCallback callback) {
        cancelled = false;
        Runnable runnable = () -> {
            Map<String, String> postData = new HashMap<>();
            postData.put("base", base);
            postData.put("action_info", actionInfo);
            postData.put("device_info", deviceInfo);
            // No lifecycle is passed, so the callback always runs directly on the worker thread.
            postRequest("mobile_api/dcUpLoad", postData, null, callback);
        };
        executor.execute(runnable);
    }

    public void sendFeedback(final String contact, final String feedback, final String logFilter, final String warehouseCode,
                             final String user, final Lifecycle lifecycle, final ResultCallback callback) {
        cancelled = false;
        Runnable runnable = () -> {
            ConfigStore configStore = new ConfigPrefs();
            Map<String, String> data = new HashMap<>();
            data.put("type", "" + DataCollectionUtil.dataType);
            data.put("version", configStore.getString("ee1", "0"));
            data.put("sid", warehouseCode);
            data.put("user", user);
            data.put("device_info", DeviceInfoUtils.getDeviceInfo());
            data.put("contact", contact);
            data.put("feedback", feedback);
            // The log text is filtered by logFilter before it is sent.
            data.put("log_info", Logger.getInstance().getLog(1887436, logFilter));
            // The lifecycle lets the callback wait until the owner is resumed, or be dropped once
            // it is destroyed.
            postRequest("mobile_api/feedback", data, lifecycle, callback);
        };
        executor.execute(runnable);
    }

    private void uploadCrashLog(String errorInfo, String type) {
        ConfigStore configStore = new ConfigPrefs();
        // The literal defaults "sid" and "user" are sent when those keys are absent.
        String sid = configStore.getString("b1", "sid");
        Map<String, String> data = new HashMap<>();
        data.put("type", "" + DataCollectionUtil.dataType);
        data.put("version", configStore.getString("ee1", "0"));
        data.put("sid", sid);
        data.put("user", configStore.getString("b5", "user"));
        data.put("error", errorInfo);
        data.put("error_type", type);
        data.put("device_info", DeviceInfoUtils.getDeviceInfo());
        data.put("log_info", Logger.getInstance().getLog(102400));
        // The outcome of a crash upload is only logged.
        postRequest("mobile_api/crash", data, null, new ResultCallback() {
            @Override
            public void onSuccess(ApiResult result) {
                Logger.log("上传成功");
            }

            @Override
            public void onError(ApiResult result) {
                Logger.log(result.message + "");
            }
        });
    }

    /**
     * With no lifecycle, or a resumed one, the callback runs now on the worker thread. Otherwise a
     * SuccessNotifier goes to lifecycle.addObserver, unless the owner is destroyed, in which case the result
     * is dropped.
     */
    private static void dispatchSuccess(Lifecycle lifecycle, ResultCallback callback, ApiResult result) {
        if (lifecycle != null && lifecycle.getCurrentState() != Lifecycle.State.RESUMED) {
            if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                new Handler(Looper.getMainLooper()).post(() -> lifecycle.addObserver(new SuccessNotifier(callback, result)));
            }
        } else {
            callback.onSuccess(result);
        }
    }

    /**
     * Same routing as dispatchSuccess, but for failures, using ErrorNotifier.
     */
    private static void dispatchError(Lifecycle lifecycle, ResultCallback callback, ApiResult result) {
        if (lifecycle != null && lifecycle.getCurrentState() != Lifecycle.State.RESUMED) {
            if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                new Handler(Looper.getMainLooper()).post(() -> lifecycle.addObserver(new ErrorNotifier(callback, result)));
            }
        } else {
            callback.onError(result);
        }
    }

    private static void postRequest(String path, Map<String, String> data, Lifecycle lifecycle, ResultCallback callback) {
        HttpURLConnection connection = null;
        try {
            String timestamp = System.currentTimeMillis() + "";
            // The digest covers app id, key, JSON body and timestamp; the body is serialised again
            // from the same map for the write, and the same timestamp goes into the header.
            String digest = Encryption.md5(getAppId() + getAppKey() + JSON.toJSONString(data) + timestamp);

            URL url = new URL(URL_PREFIX + path);
            connection = (HttpURLConnection) url.openConnection();//创建连接对象
            connection.setDoInput(true);
            connection.setUseCaches(false);
            //设置请求的Method
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            //设置请求数据格式（设置字符格式）
            connection.setRequestProperty("Charset", "UTF-8");
            //表示请求数据类型为json
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setRequestProperty("product", getAppId());
            connection.setRequestProperty("timestamp", timestamp);
            connection.setRequestProperty("digest", digest);
            connection.setRequestProperty("version", "1");

            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            String postData = JSON.toJSONString(data);
            writer.write(postData);
            writer.flush();
            writer.close();
            // Cancellation is checked only after the body is sent, so the server may already have
            // the data; it is reported locally as code -2.
            if (cancelled) {
                dispatchError(lifecycle, callback, new ApiResult(-2, "任务已取消"));
                return;
            }
            // Any status other than 200 becomes code -1, with the status appended to the message.
            if (connection.getResponseCode() == 200) {//获得输入流
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                int len;
                byte[] buf = new byte[20 * 1024];
                while ((len = inputStream.read(buf)) != -1) {
                    byteArrayOutputStream.write(buf, 0, len);
                }
                inputStream.close();
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String result = new String(byteArrayOutputStream.toByteArray());
                Logger.log(result);
                ApiResult apiResult = JSON.parseObject(result, ApiResult.class);
                // Only code 0 counts as success; other server codes keep the server's message.
                if (apiResult.code == 0) {
                    dispatchSuccess(lifecycle, callback, apiResult);
                } else {
                    dispatchError(lifecycle, callback, apiResult);
                }
            } else {
                Logger.log("上传异常:" + connection.getResponseCode());
                dispatchError(lifecycle, callback, new ApiResult(-1, "网络访问异常" + connection.getResponseCode()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a parse failure, becomes code -1.
            dispatchError(lifecycle, callback, new ApiResult(-1, "数据处理异常"));
        } finally {
            // Disconnect runs on every path, including the early return after cancellation.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Depending on the lifecycle, a callback may run on the worker thread or later, through a
     * lifecycle observer.
     */
    public interface ResultCallback {
        void onSuccess(ApiResult result);

        void onError(ApiResult result);
    }

    /**
     * Code 0 is server success, -1 a network or processing failure, -2 a local cancellation; other
     * values come from the server.
     */
    public static class ApiResult {
        public int code;
        public String message;

        ApiResult(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * No-arg constructor that JSON.parseObject uses to build the result from the response
         * body.
         */
        ApiResult() {

        }
    }
}
