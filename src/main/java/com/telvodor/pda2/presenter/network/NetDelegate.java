/*
 * Runs network calls on one shared thread pool and keeps each pending NetClient2 in a map keyed by
 * its invoker tag, so the call can be cancelled later. enqueue builds the client from the request
 * and callback, registers it, then gives its task to the executor. The observable variants wrap an
 * ObservableCallback and return its promise. cancel and cancelAll cancel the stored clients and
 * drop them from the map, while remove only drops the entry. Empty tags are keyed as "unknown", so
 * untagged calls share one slot.
 */
package com.telvodor.pda2.presenter.network;

import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.library.bean.Response;

import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import java8.util.stream.StreamSupport;

/**
 * 网络请求代理
 */

public class NetDelegate {

    private static class SingletonHolder {
        private static final NetDelegate instance = new NetDelegate();
    }

    public static NetDelegate getInstance() {
        return SingletonHolder.instance;
    }

    private NetDelegate() {
        // Five fixed threads run at most five calls at once, and up to 128 more wait in the queue.
        // A task offered beyond that is refused by the pool's default rejection policy. Core size
        // equals max size, so the idle timeout never removes a thread.
        executor = new ThreadPoolExecutor(5, 5, 1000, TimeUnit.SECONDS, new LinkedBlockingQueue<>(128),
                (Runnable r) -> newThread(r));
        netClients = new ConcurrentHashMap<>();
    }

    /**
     * put overwrites the entry, so a second call from the same invoker replaces the first in the
     * map without cancelling it.
     */
    private void register(String invoker, NetClient2 netClient) {
        if (StringUtils.isEmpty(invoker)) invoker = "unknown";
        netClients.put(invoker, netClient);
    }

    private Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        log("create new thread:" + thread.getName());
        return thread;
    }

    private void log(String msg) {
        FileLogger.log("NetDelegate", msg);
    }

    /**
     * 取消一个网络调用
     */
    public void cancel(String tag) {
        // Uses the same "unknown" key as register so that an untagged call can still be found.
        if (tag == null || tag.length() == 0) tag = "unknown";
        NetClient2 client = netClients.get(tag);
        if (client != null) {
            client.cancel();
            netClients.remove(tag);
            log("cancel--->task:" + tag);
        }
    }

    /**
     * 取消所有网络调用
     */
    public void cancelAll() {
        log("cancel all task");
        StreamSupport.stream(netClients.entrySet()).forEach(v -> v.getValue().cancel());
        netClients.clear();
    }

    /**
     * 移除任务
     */
    protected void remove(String tag) {
        if (StringUtils.isEmpty(tag)) tag = "unknown";
        netClients.remove(tag);
        log("remove--->task:" + tag);
    }

    public <T> void execute(final RequestParams request, final ResultCallback<T> callback) {
        enqueue(request, callback, true);
    }

    /**
     * Both fields are assigned only in the private constructor, which the holder class runs once.
     */
    private static Executor executor;
    private static ConcurrentHashMap<String, NetClient2<?>> netClients;

    public <T> void enqueue(RequestParams request, ResultCallback<T> callback, boolean post) {
        // The client is registered before it is queued, so cancel can find it even before a
        // worker thread picks it up.
        NetClient2<T> client = new NetClient2<>(this, callback, post);
        client.setParams(request);
        register(callback.getInvoker(), client);
        executor.execute(client.getTask());
    }

    public <T extends Response> ObservableWrapper<T> requestObservable(Lifecycle lifecycle, RequestParams params, Class<T> responseType) {
        return requestObservableWithFlag(lifecycle, params, true, responseType);
    }

    public <T extends Response> ObservableWrapper<T> requestObservableWithFlag(Lifecycle lifecycle,
                                                                               final RequestParams params,
                                                                               boolean post,
                                                                               Class<T> responseType) {
        ObservableCallback<T> callback = new ObservableCallback<>(lifecycle, responseType);
        enqueue(params, callback, post);
        return callback.asObservable();
    }
}
