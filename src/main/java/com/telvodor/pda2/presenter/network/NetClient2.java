/*
 * Sends one HTTP POST and delivers the parsed result to a ResultCallback on the main thread. The
 * caller sets the RequestParams, takes the Runnable from getTask and runs it on a background
 * thread. The run writes the encoded parameters, reads the body (decoding gzip when the server
 * says so) and parses it as JSON into the callback's type. Results go to a main-looper Handler,
 * which drops them after cancel and otherwise removes the request from the NetDelegate and calls
 * onSuccess or onError. When the callback has a Lifecycle that is not resumed, delivery waits for
 * ON_RESUME through an observer, and the session cookie is static and shared by every instance.
 */
package com.telvodor.pda2.presenter.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.Constants;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;

import app.log.FileLogger;
import app.util.text.StringUtils;
import app.log.DebugLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

public class NetClient2<T> {
    private final ResultCallback<T> mCallback;
    private final NetDelegate mDelegate;
    private RequestParams mParams;
    /**
     * Set by cancel and read on the main thread by mHandler, which then drops any result that
     * still arrives.
     */
    private boolean mCanceled = false;
    private static final int SUCCESS = 0;
    private static final int FAILED = 1;
    private static final String TAG = "NetClient2";

    /**
     * Session cookie shared by all instances: the first name=value pair of the last Set-Cookie
     * seen on a 200 response, sent with every later request.
     */
    public static String mCookie;
    /**
     * Created lazily by getTask; cancel reads it, so getTask must have been called before cancel.
     */
    private NetTask task;

    public NetClient2(NetDelegate delegate, ResultCallback<T> callback, boolean isLog) {
        this.mDelegate = delegate;
        this.mCallback = callback;
        // With mIsLog true, full responses are logged. With false, logWithTagAndSave receives both
        // the full line and a version that hides the result.
        mIsLog = isLog;
    }

    private boolean mIsLog;

    private void log(String msg) {
        FileLogger.logWithTag(TAG, msg);
    }

    private void log(String msg, String msgExpo) {
        FileLogger.logWithTagAndSave(TAG, msg, msgExpo);
    }

    /**
     * 通过强制中断当前线程中断任务
     */
    public void cancel() {
        this.mCanceled = true;
        // The thread is known only once run has started; before that, cancel only sets mCanceled,
        // and the handler drops the result later.
        Thread thread = task.getThread();
        if (null != thread) {
            FileLogger.logWithTag(TAG, "cancel:" + thread);
            // Interrupting does not stop the request at once; run notices it at its next
            // Thread.interrupted check.
            thread.interrupt();
        }
    }

    public Runnable getTask() {
        // Returns the same NetTask on every call, so one client runs one request.
        if (task == null) {
            task = new NetTask();
        }
        return task;
    }

    public void setParams(RequestParams params) {
        mParams = params;
    }

    public class NetTask implements Runnable {

        /**
         * Written by run on the executing thread and read by cancel from another thread.
         */
        private Thread mThread;

        @Override
        public void run() {
            mThread = Thread.currentThread();
            HttpURLConnection connection = null;
            BufferedInputStream in = null;
            BufferedOutputStream writer = null;
            try {
                // mParams must be set through setParams before run, since the URL, the body and
                // the logging all read it.
                URL url = new URL(mParams.getBaseUrl());
                connection = (HttpURLConnection) url.openConnection();

                // Thread.interrupted clears the flag. The failure is reported and run returns.
                if (Thread.interrupted()) {
                    tellTaskFailed(-2, "cancel");
                    return;
                }

                setRequestHeaders(connection, mParams.isFormPost(),
                        GoodsDataRepository.getInstance().getString("b1", ""));
                // Connecting and each read wait at most 10 s. A read must time out by itself, since
                // the interrupt from cancel cannot end a blocked socket read.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.connect();

                // The interrupt is checked again after each blocking step: connect, writing the
                // body, reading the headers, and each chunk of the body.
                if (Thread.interrupted()) {
                    tellTaskFailed(-2, "cancel");
                    return;
                }

                if (mParams.hasParams()) {
                    // 写入请求参数
                    writer = new BufferedOutputStream(connection.getOutputStream());
                    // The body is mParams.encodeParams() as UTF-8 bytes and is sent only when
                    // hasParams is true.
                    byte[] requestData = mParams.encodeParams().getBytes("UTF-8");
                    writer.write(requestData);
                    writer.flush();
                }

                if (Thread.interrupted()) {
                    tellTaskFailed(-2, "cancel");
                    return;
                }

                int resCode = connection.getResponseCode();
                if (resCode == HttpURLConnection.HTTP_OK) {
                    String cookVal = connection.getHeaderField("Set-Cookie");
                    if (cookVal != null) {
                        // Keeps only the part before the first semicolon, so "SID=ab12; Path=/"
                        // becomes "SID=ab12"; without Set-Cookie the old cookie stays.
                        mCookie = cookVal.split(";")[0];
                    }
                    String encoding = connection.getHeaderField("Content-Encoding");

                    if (Thread.interrupted()) {
                        tellTaskFailed(-2, "cancel");
                        return;
                    }

                    // Only an exact "gzip" value turns on decompression; any other encoding is
                    // read as it is.
                    if (encoding != null && encoding.equals("gzip")) {
                        in = new BufferedInputStream(new GZIPInputStream(connection.getInputStream()));
                    } else {
                        in = new BufferedInputStream(connection.getInputStream());
                    }

                    ByteArrayOutputStream bst = new ByteArrayOutputStream();
                    // The body is copied into memory in chunks of 20480 bytes and decoded as UTF-8
                    // once it is complete.
                    byte[] bytes = new byte[1024 * 20];
                    int len;
                    while ((len = in.read(bytes)) != -1) {
                        bst.write(bytes, 0, len);

                        if (Thread.interrupted()) {
                            tellTaskFailed(-2, "cancel");
                            return;
                        }
                    }
                    String result = new String(bst.toByteArray(), "UTF-8");
                    bst.close();

                    // Constants.FALSE_FLAG sends the request and the response to DebugLog instead
                    // of the file log.
                    if (Constants.FALSE_FLAG) {
                        DebugLog.logRequest(mParams.buildUrl());
                        DebugLog.logResponse(result);
                    } else {
                        if (mIsLog) {
                            log("request:" + mParams.buildUrl() + " result:" + result);
                        } else {
                            log("request:" + mParams.buildUrl() + " result:" + result, "request:" + mParams.buildUrl()
                                    + " result:包含隐私数据暂不显示 ");
                        }
                    }

                    try {
                        // The body is parsed into mCallback.getType(); a parse failure is reported
                        // as code -1.
                        tellTaskSuccess(JSON.parseObject(result, mCallback.getType()));
                    } catch (Exception e) {
                        tellTaskFailed(-1, "数据格式错误！");
                    }
                } else {
                    // Any status other than 200 is reported with the HTTP status as the error
                    // code, so a 404 gives code 404.
                    tellTaskFailed(resCode, "网络错误：" + resCode);
                    log("request:" + mParams.buildUrl() + " net code:" + resCode);
                }
            } catch (Exception e) {
                // ConnectException is a subclass of SocketException, so it has to be tested before
                // the SocketException branch; otherwise every connect failure would get code 5
                // instead of 3.
                if (e instanceof SocketTimeoutException) {
                    tellTaskFailed(2, "网络请求超时,请重试");
                } else if (e instanceof ConnectException) {
                    tellTaskFailed(3, "网络连接失败,请重试");
                } else if (e instanceof UnknownHostException) {
                    tellTaskFailed(4, "网络连接失败,请重试");
                } else if (e instanceof SocketException) {
                    tellTaskFailed(5, "网络连接失败,请重试");
                } else {
                    // Failure codes from run: -2 cancel, -1 bad JSON, 2 timeout, 3 connect
                    // failure, 4 unknown host, 5 other socket errors, 6 anything else.
                    tellTaskFailed(6, "网络异常,请重试");
                }

                log("request:" + mParams.buildUrl() + "---exception:" + e);
            } finally {
                // The streams are closed and the connection released whatever the outcome, and
                // errors from closing are ignored.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e1) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e1) {
                    }
                }
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e1) {
                    }
                }
            }
        }

        private void tellTaskFailed(int resCode, String msg) {
            // A callback without a Lifecycle, or one whose owner is resumed, gets the result
            // posted at once.
            if (mCallback.getLifecycle() == null || mCallback.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                Message message = mHandler.obtainMessage();
                message.what = FAILED;
                message.obj = msg;
                message.arg1 = resCode;
                message.sendToTarget();
            } else {
                // When the owner is destroyed, the result is dropped and the callback is never
                // called.
                if (mCallback.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    // 页面恢复后再回调结果
                    ResultCallback.NetLifeCycleObserver observer = owner -> sendFailure(msg, resCode, owner);
                    mCallback.setObserver(observer);
                }

            }
        }

        private void sendFailure(String msg, int resCode, LifecycleOwner owner) {
            Message message = mHandler.obtainMessage();
            message.what = FAILED;
            message.obj = msg;
            message.arg1 = resCode;
            message.sendToTarget();
            // Removing and clearing the observer after the first resume keeps the result from
            // being delivered again on later resumes.
            mCallback.getLifecycle().removeObserver(mCallback.getObserver());
            mCallback.setObserver(null);
        }

        private void tellTaskSuccess(Object obj) {
            if (mCallback.getLifecycle() == null || mCallback.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                Message message = mHandler.obtainMessage();
                message.what = SUCCESS;
                message.obj = obj;
                message.sendToTarget();
            } else {
                if (mCallback.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    // 页面恢复后再回调结果
                    ResultCallback.NetLifeCycleObserver observer = owner -> sendSuccess(obj, owner);
                    mCallback.setObserver(observer);
                }
            }
        }

        private void sendSuccess(Object obj, LifecycleOwner owner) {
            Message message = mHandler.obtainMessage();
            message.what = SUCCESS;
            message.obj = obj;
            message.sendToTarget();
            mCallback.getLifecycle().removeObserver(mCallback.getObserver());
            mCallback.setObserver(null);
        }

        @SuppressWarnings("deprecation")
        private void setRequestHeaders(HttpURLConnection conn, boolean formPost, String tenantId) throws ProtocolException {
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Every request is a POST with output enabled, even when there are no parameters to
            // write.
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("Connection", "Keep-Alive");

            // formPost chooses form encoding; otherwise the body is labelled as JSON, in UTF-8
            // either way.
            if (formPost) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            } else {
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            }

            conn.setRequestProperty("User-Agent", "Sunny/1.0");

            if (mCookie != null) {
                conn.setRequestProperty("Cookie", mCookie);
            }

            // The tenant_id header is added only when the saved "b1" value is not empty.
            if (StringUtils.isNotEmpty(tenantId)) {
                conn.setRequestProperty("tenant_id", tenantId);
            }
        }

        public Thread getThread() {
            return mThread;
        }
    }

    /**
     * 处理网络请求结果
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A canceled request never reaches the callback or the delegate, even if its result
            // was already queued.
            if (mCanceled) {
                FileLogger.logInfo("网络请求被cancel了");
                return;
            }
            // The request is removed from the delegate, keyed by the callback's invoker, before
            // the callback runs.
            mDelegate.remove(mCallback.getInvoker());

            // The callback gets the params of this request, so onSuccess and onError can read them
            // through mRequestParams.
            mCallback.setRequestParams(mParams);

            try {
                switch (msg.what) {
                    case SUCCESS:
                        // The cast is unchecked; msg.obj is the object parsed with the callback's
                        // own type.
                        mCallback.onSuccess((T) msg.obj);

                        break;
                    case FAILED:
                        mCallback.onError(msg.arg1, String.valueOf(msg.obj));
                        break;
                }
            } catch (Exception e) {
                // Exceptions thrown by onSuccess or onError are logged with their stack trace and
                // turned into onError with code -10.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                FileLogger.logWithTag(TAG, sw.toString());
                mCallback.onError(-10, "数据处理异常!");
            }
        }
    };
}
