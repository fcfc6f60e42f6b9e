/*
 * Supplies a new ScanSelectGoodsAdapter as a no-argument function, and the dialog hands the shared
 * INSTANCE to a lazy holder so its adapter is built on first use.
 */
package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.downShelfMovePosition;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdapterFactory extends Lambda<ScanSelectGoodsAdapter> implements Function0<ScanSelectGoodsAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    AdapterFactory() {
        super(0);
    }

    @Override
    public final ScanSelectGoodsAdapter invoke() {
        return new ScanSelectGoodsAdapter();
    }
}
