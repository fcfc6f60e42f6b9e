/*
 * Exposes a request's promise to callers, forwarding done, always and fail directly to the wrapped
 * promise. Each of these returns the wrapped promise rather than this wrapper, so later calls in a
 * chain go straight to it.
 */
package com.telvodor.pda2.presenter.network;

import com.telvodor.pda2.library.bean.Response;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DelegatingPromise;

public class ObservableWrapper<T extends Response> extends DelegatingPromise<T, NetError, Double> {
    Promise<T, NetError, Double> delegate;

    public ObservableWrapper(Promise<T, NetError, Double> delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public Promise<T, NetError, Double> done(DoneCallback<T> callback) {
        return delegate.done(callback);
    }

    @Override
    public Promise<T, NetError, Double> always(org.jdeferred.AlwaysCallback<T, NetError> callback) {
        return delegate.always(callback);
    }

    @Override
    public Promise<T, NetError, Double> fail(FailCallback<NetError> errorCallback) {
        return delegate.fail(errorCallback);
    }
}
