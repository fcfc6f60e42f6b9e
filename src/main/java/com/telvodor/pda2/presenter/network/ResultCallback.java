/*
 * Base class for network callbacks that records the JSON target type and an optional page
 * Lifecycle. At construction it reads T from the subclass's generic superclass, and NetClient2
 * passes that type to the JSON parser. It also holds the observer that NetClient2 registers to
 * deliver a result once the page resumes.
 */
package com.telvodor.pda2.presenter.network;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResultCallback<T> {

    private Lifecycle mLifecycle;

    private LifecycleObserver mObserver;

    public abstract void onSuccess(T result);

    public abstract void onError(int errorCode, String msg);

    public abstract String getInvoker();

    protected RequestParams mRequestParams;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ResultCallback() {
    }

    public ResultCallback(Lifecycle lifecycle) {
        setLifecycle(lifecycle);
    }

    /**
     * Needs a subclass that names T: new ResultCallback<LoginResult>() {...} yields LoginResult,
     * while a subclass of the raw type throws "Missing type parameter.".
     */
    protected static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /**
     * Initialized while the object is being built, so a subclass without a type argument fails in
     * its constructor.
     */
    private Type mType = getSuperclassTypeParameter(getClass());

    public Type getType() {
        return mType;
    }

    public void setRequestParams(RequestParams params) {
        mRequestParams = params;
    }

    public void setLifecycle(Lifecycle lifecycle) {
        mLifecycle = lifecycle;
    }

    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void setObserver(LifecycleObserver observer) {
        if (observer != null) {
            // LifecycleRegistry must be changed on the main thread, so from a worker the add is
            // posted to the main looper; it replays events up to the current state, so onResume
            // still fires if the page resumed first.
            if (isMainThread()) {
                mLifecycle.addObserver(observer);
            } else {
                mHandler.post(() -> addLifecycleObserver(observer));
            }
        }
        // mObserver is set at once even when the add is posted; passing null only clears the
        // reference, so callers remove the old observer from the lifecycle first.
        mObserver = observer;
    }

    private void addLifecycleObserver(LifecycleObserver observer) {
        mLifecycle.addObserver(observer);
    }

    public LifecycleObserver getObserver() {
        return mObserver;
    }

    /**
     * Called on ON_RESUME with the lifecycle owner; NetClient2 uses it to send a held result.
     */
    public interface NetLifeCycleObserver extends LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume(LifecycleOwner owner);
    }

}
