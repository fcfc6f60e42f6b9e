/*
 * Builds the SnListAdapter for BoxGoodsAddSNFragment's lazy field, so each fragment gets a new
 * adapter when it first needs one.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack.addSN;

final class SnAdapterFactory extends kotlin.jvm.internal.Lambda<SnListAdapter> implements kotlin.jvm.functions.Function0<SnListAdapter> {
    public static final SnAdapterFactory INSTANCE = new SnAdapterFactory();

    @Override
    public final SnListAdapter invoke() {
        return new SnListAdapter();
    }

    SnAdapterFactory() {
        super(0);
    }
}
