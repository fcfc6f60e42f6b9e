/*
 * Lazy initializer that builds the OrderDetailPrintAdapter for StallOrderDetailPrinterFragment;
 * the Lazy runs it once, on the first getAdapter call, so the fragment keeps a single adapter.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.orderDetailPrint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdapterFactory extends Lambda<OrderDetailPrintAdapter> implements Function0<OrderDetailPrintAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    AdapterFactory() {
        super(0);
    }

    @Override
    public final OrderDetailPrintAdapter invoke() {
        return new OrderDetailPrintAdapter();
    }
}
