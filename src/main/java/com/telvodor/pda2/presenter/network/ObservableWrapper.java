package com.telvodor.pda2.presenter.network;

import com.telvodor.pda2.library.bean.Response;

import j.b.c;
import j.b.d_2;
import j.b.e_2;

/**
 * Forwards each registration to the delegate and returns the delegate's result, not this wrapper.
 */
public class ObservableWrapper<T extends Response> implements e_2<T, NetError, Double> {
    e_2<T, NetError, Double> delegate;

    public ObservableWrapper(e_2<T, NetError, Double> delegate) {
        this.delegate = delegate;
    }

    @Override
    public e_2<T, NetError, Double> b(c<T> callback) {
        return delegate.b(callback);
    }

    @Override
    public e_2<T, NetError, Double> c(j.b.a<T, NetError> callback) {
        return delegate.c(callback);
    }

    @Override
    public e_2<T, NetError, Double> d(d_2<NetError> errorCallback) {
        return delegate.d(errorCallback);
    }
}
