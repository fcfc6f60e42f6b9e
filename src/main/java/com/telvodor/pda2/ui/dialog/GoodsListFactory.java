/*
 * A Kotlin no-argument function used as the lazy initializer for GoodsSelectDialog's adapter; each
 * invoke builds a new ScanGoodsAdapter, and arity 0 is passed to Lambda.
 */
package com.telvodor.pda2.ui.dialog;

import com.telvodor.pda2.adapter.ScanGoodsAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoodsListFactory extends Lambda<ScanGoodsAdapter> implements Function0<ScanGoodsAdapter> {
    public static final GoodsListFactory INSTANCE = new GoodsListFactory();

    @Override
    public final ScanGoodsAdapter invoke() {
        return new ScanGoodsAdapter();
    }

    GoodsListFactory() {
        super(0);
    }
}
