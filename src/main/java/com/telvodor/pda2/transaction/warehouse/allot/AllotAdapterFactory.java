/*
 * Supplies a new AllotItemAdapter on each invoke, as the no-argument Kotlin function that
 * LazyKt.lazy needs; the shared instance holds no state.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AllotAdapterFactory extends Lambda<AllotItemAdapter> implements Function0<AllotItemAdapter> {

    public static final AllotAdapterFactory instance = new AllotAdapterFactory();

    AllotAdapterFactory() {
        super(0);
    }

    @Override
    public final AllotItemAdapter invoke() {
        return new AllotItemAdapter();
    }
}
