/*
 * Shared no-argument function that returns a new BatchExpireAdapter on each call; it is handed to
 * LazyKt.lazy so a dialog builds its adapter only when first asked for it.
 */
package com.telvodor.pda2.ui.dialog;

import com.telvodor.pda2.adapter.BatchExpireAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoodsAdapterFactory extends Lambda<BatchExpireAdapter> implements Function0<BatchExpireAdapter> {
    public static final GoodsAdapterFactory INSTANCE = new GoodsAdapterFactory();

    GoodsAdapterFactory() {
        super(0);
    }

    @Override
    public final BatchExpireAdapter invoke() {
        return new BatchExpireAdapter();
    }
}
