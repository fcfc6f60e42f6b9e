/*
 * Shared no-argument function that builds a new PurchaseSelectAdapter each time it is invoked,
 * passed to LazyKt.lazy so the adapter is created on first use.
 */
package com.telvodor.pda2.ui.dialog;

import com.telvodor.pda2.adapter.PurchaseSelectAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdapterFactory extends Lambda<PurchaseSelectAdapter> implements Function0<PurchaseSelectAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    AdapterFactory() {
        super(0);
    }

    @Override
    public final PurchaseSelectAdapter invoke() {
        return new PurchaseSelectAdapter();
    }
}
