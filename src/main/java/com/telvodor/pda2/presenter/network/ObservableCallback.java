/*
 * Turns a parsed Response into the outcome of a jdeferred promise. A successful response resolves
 * it, and code -9999 hands the same params and callback to LoginManager.retryLogin. Any other
 * failure goes to onError, which hides the loading dialog, shows a toast and rejects the promise
 * with a NetError.
 */
package com.telvodor.pda2.presenter.network;

import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.service2.LoginManager;
import com.telvodor.pda2.ui.widget.LoadingDialogManager;

import app.ui.ToastUtils;

import org.jdeferred.impl.DeferredObject;

import java.lang.reflect.Type;

public class ObservableCallback<T extends Response> extends ResultCallback<T> {
    private final Type responseType;
    private final org.jdeferred.Deferred<T, NetError, Double> observable;

    public ObservableCallback(Lifecycle lifecycle, Class<T> responseType) {
        super(lifecycle);
        observable = new DeferredObject<>();
        this.responseType = responseType;
    }

    @Override
    public void onSuccess(T t) {
        if (t.success())
            observable.resolve(t);
        else if (t.code == -9999)
            new LoginManager().retryLogin(mRequestParams, this);
        else {
            // Codes below 10 are raised by ten before reaching fail callbacks, so 3 becomes 13 and
            // 0 becomes 10.
            if (t.code < 10) t.code += 10;
            onError(t.code, t.message);
        }
    }

    public ObservableWrapper<T> asObservable() {
        org.jdeferred.Deferred<T, NetError, Double> observable = this.observable;
        observable.promise();
        return new ObservableWrapper<>(observable);
    }

    @Override
    public String getInvoker() {
        return null;
    }

    @Override
    public Type getType() {
        return responseType;
    }

    @Override
    public void onError(int code, String message) {
        LoadingDialogManager.setShowing(false);
        ToastUtils.getInstance().showAndLog(message);
        observable.reject(new NetError(code, message));
    }
}
