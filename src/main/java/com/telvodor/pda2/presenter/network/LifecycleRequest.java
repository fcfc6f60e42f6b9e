/*
 * Supplies ErpApiService with a fixed Lifecycle built through the of factory, and getLifecycle
 * throws IllegalStateException rather than hand out a null one.
 */
package com.telvodor.pda2.presenter.network;

import androidx.lifecycle.Lifecycle;

public class LifecycleRequest extends ErpApiService {
private final Lifecycle lifecycle;

    private LifecycleRequest(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public static LifecycleRequest of(Lifecycle lifecycle) {
        return new LifecycleRequest(lifecycle);
    }

    @Override
    public Lifecycle getLifecycle() {
        if (lifecycle == null) throw new IllegalStateException("NetRequest lifecycle is null");
        return lifecycle;
    }
}
