/*
 * Sends crash reports, collected data and user feedback as signed JSON POST requests and reports
 * each outcome through a ResultCallback2. The public entry points clear the shared cancelled flag
 * and queue work on a static thread pool that the first getInstance call builds. Each task builds
 * a string map and hands it to postRequest, which signs and sends it, parses the reply into
 * Result2 and routes it through dispatchSuccess or dispatchError. Those dispatchers either call
 * back at once or, when a Lifecycle is given and is not resumed, park the result in an observer
 * added on the main thread.
 */
package com.telvodor.pda2.presenter.data;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.APP;

import app.device.DeviceUtils;
import app.log.CryptoUtils;
import app.log.FileLogger;
import app.prefs.KeyValueStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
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

    /**
     * Shared by every request. cancelAll sets it, and uploadData, submitFeedback and
     * reportErrorWithType each clear it before queuing, so a cancel affects only requests that
     * reach the check in postRequest before the next submission.
     */
    private static volatile boolean cancelled;
    public static DataCollectionUtil instance;
    /**
     * Created by the constructor, so it exists only after getInstance has run; the instance
     * methods that use it can only be reached through that call.
     */
    private static ExecutorService executor;
    public static int collectionType;

    static {
        // Loads the native library that supplies getAppId and getAppKey when the class is
        // initialized, before any request can be signed.
        System.loadLibrary("native-lib");
    }

    public native static String getAppId();

    public native static String getAppKey();

    private DataCollectionUtil() {
        // Two core threads, at most three, with idle extras dropped after 100 s and a queue capped
        // at 128. A third thread starts only once the queue is full. When three threads are busy
        // and 128 tasks are waiting, execute throws RejectedExecutionException under the default
        // policy.
        executor = new ThreadPoolExecutor(2, 3, 100L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(128), r -> {
            Thread thread = new Thread(r);
            FileLogger.logInfo("create new data collection thread:" + thread.getName());
            return thread;
        });
    }

    public static void cancelAll() {
        FileLogger.logInfo("cancel all data collection task");
        cancelled = true;
    }

    public static String getDeviceInfo() {
        return DeviceUtils.getDeviceId(APP.getAppContext(), new DeviceId());
    }

    public static DataCollectionUtil getInstance() {
        if (instance == null) {
            instance = new DataCollectionUtil();
        }
        return instance;
    }

    /**
     * Runs on the executor. It posts with no lifecycle, so either callback runs on the worker
     * thread and only logs.
     */
    private void uploadCrash(String error, String error_type) {
        KeyValueStore store = new PrefStore();
        String sid = store.getString("b1", "sid");
        Map<String, String> params = new HashMap<>();
        params.put("type", collectionType + "");
        params.put("version", store.getString("ee1", "0"));
        params.put("sid", sid);
        params.put("user", store.getString("b5", "user"));
        params.put("error", error);
        params.put("error_type", error_type);
        params.put("device_info", DeviceUtils.getDeviceInfoJson(getDeviceInfo()));
        params.put("log_info", FileLogger.getInstance().readLog(100 * 1024));
        postRequest("mobile_api/crash", params, null, new ResultCallback2() {
            @Override
            public void onSuccess(Result2 result) {
                FileLogger.logInfo("上传成功");
            }

            @Override
            public void onError(Result2 result) {
                FileLogger.logInfo("" + result.msg);
            }
        });
    }

    /**
     * Blocks its worker thread until the reply is read. One timestamp feeds both the digest and
     * the timestamp header. The digest covers app id, app key, the JSON body and that timestamp,
     * so the body written below must be the same serialization. A server code of 0 goes to
     * dispatchSuccess, any other code goes to dispatchError with the server's Result2, a non-200
     * status gives -1, a cancel gives -2, and any exception, including a failed parse, gives -1.
     */
    private static void postRequest(String action, Map<String, String> params, Lifecycle lifecycle, ResultCallback2 callback) {
        OutputStreamWriter out = null;
        InputStream responseStream = null;
        ByteArrayOutputStream baos = null;
        try {
            String timestamp = System.currentTimeMillis() + "";
            String digest = CryptoUtils.md5Hex(getAppId() + getAppKey() + JSON.toJSONString(params) + timestamp);

            URL url = new URL("https://collector.example/" + action);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            conn.setRequestProperty("product", getAppId());
            conn.setRequestProperty("timestamp", timestamp);
            conn.setRequestProperty("digest", digest);
            conn.setRequestProperty("version", "1");

            out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
            out.write(JSON.toJSONString(params));
            out.flush();

            // Checked after the body is sent but before the response is awaited, so a cancelled
            // request may still have reached the server.
            if (cancelled) {
                dispatchError(lifecycle, callback, new Result2(-2, "任务已取消"));
                return;
            }

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                FileLogger.logInfo("上传异常:" + conn.getResponseCode());
                dispatchError(lifecycle, callback, new Result2(-1, "网络访问异常" + conn.getResponseCode()));
                return;
            }

            responseStream = conn.getInputStream();
            baos = new ByteArrayOutputStream();
            // Reads the reply in 20 KB chunks until end of stream; the String below decodes it
            // with the platform default charset.
            byte[] buffer = new byte[20 * 1024];
            int read;
            while ((read = responseStream.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            String response = new String(baos.toByteArray());
            FileLogger.logInfo(response);

            Result2 result = JSON.parseObject(response, Result2.class);
            if (result.code != 0) {
                dispatchError(lifecycle, callback, result);
            } else {
                dispatchSuccess(lifecycle, callback, result);
            }

        } catch (Exception e) {
            e.printStackTrace();
            dispatchError(lifecycle, callback, new Result2(-1, "数据处理异常"));
        } finally {
            try {
                if (baos != null) baos.close();
                if (responseStream != null) responseStream.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no lifecycle, or a RESUMED one, the callback runs at once on the calling worker thread.
     * Otherwise, unless the lifecycle is DESTROYED, the observer is added through the main looper,
     * because Lifecycle.addObserver must be called on the main thread. A DESTROYED lifecycle drops
     * the result with no callback.
     */
    private static void dispatchError(Lifecycle lifecycle, ResultCallback2 callback, Result2 result) {
        if (null != lifecycle && lifecycle.getCurrentState() != Lifecycle.State.RESUMED) {
            if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                new Handler(Looper.getMainLooper()).post(() -> lifecycle.addObserver(new ErrorObserver(callback, result)));
            }
        } else {
            callback.onError(result);
        }
    }

    private static void dispatchSuccess(Lifecycle lifecycle, ResultCallback2 callback, Result2 result) {
        if (null != lifecycle && lifecycle.getCurrentState() != Lifecycle.State.RESUMED) {
            if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                new Handler(Looper.getMainLooper()).post(() -> lifecycle.addObserver(new SuccessObserver(callback, result)));
            }
        } else {
            callback.onSuccess(result);
        }
    }

    /**
     * No lifecycle is passed, so the callback always runs on the worker thread.
     */
    public void uploadData(String base, String action_info, String device_info, ResultCallback2 callback) {
        cancelled = false;
        executor.execute(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("base", base);
            params.put("action_info", action_info);
            params.put("device_info", device_info);
            postRequest("mobile_api/dcUpLoad", params, null, callback);
        });
    }

    /**
     * Unlike uploadData, this passes the caller's lifecycle through, so a screen that is paused
     * when the reply arrives gets the result through a SuccessObserver or ErrorObserver.
     */
    public void submitFeedback(String contact, String feedback, String lines, String sid, String user, Lifecycle lifecycle, ResultCallback2 callback) {
        cancelled = false;
        executor.execute(() -> {
            KeyValueStore store = new PrefStore();
            Map<String, String> params = new HashMap<>();
            params.put("type", collectionType + "");
            params.put("version", store.getString("ee1", "0"));
            params.put("sid", sid);
            params.put("user", user);
            params.put("device_info", DeviceUtils.getDeviceInfoJson(getDeviceInfo()));
            params.put("contact", contact);
            params.put("feedback", feedback);
            params.put("log_info", FileLogger.getInstance().readLogFile(1887436, lines));
            postRequest("mobile_api/feedback", params, lifecycle, callback);
        });
    }

    public void reportError(String error) {
        reportErrorWithType(error, "1");
    }

    public void reportErrorWithType(String error, String errorType) {
        cancelled = false;
        executor.execute(() -> uploadCrash(error, errorType));
    }

    /**
     * Code 0 means success; results built locally use -1 for network or processing failures and -2
     * for a cancelled request.
     */
    public static class Result2 {
        public int code;
        public String msg;

        Result2() {

        }

        Result2(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    public interface ResultCallback2 {
        void onSuccess(Result2 result);

        void onError(Result2 result);
    }
}
