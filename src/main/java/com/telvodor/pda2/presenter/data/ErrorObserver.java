/*
 * Holds the callback and failed result that dispatchError attaches to a lifecycle that was not
 * resumed when the reply arrived.
 */
package com.telvodor.pda2.presenter.data;

import androidx.lifecycle.LifecycleObserver;

public final class ErrorObserver implements LifecycleObserver {

    public final DataCollectionUtil.ResultCallback2 callback;
    public final DataCollectionUtil.Result2 result;

    public ErrorObserver(DataCollectionUtil.ResultCallback2 callback, DataCollectionUtil.Result2 result) {
        this.callback = callback;
        this.result = result;
    }
}
