/*
 * Builds the fragment's SnListAdapter on demand: the single shared instance is handed to Kotlin's
 * lazy, which calls invoke once on first access, so each fragment gets its own new adapter.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.addSN;

final class SnAdapterFactory extends kotlin.jvm.internal.Lambda<com.telvodor.pda2.transaction.warehouse.takeStock.addSN.SnListAdapter> implements kotlin.jvm.functions.Function0<com.telvodor.pda2.transaction.warehouse.takeStock.addSN.SnListAdapter> {
    public static final com.telvodor.pda2.transaction.warehouse.takeStock.addSN.SnAdapterFactory INSTANCE = new SnAdapterFactory();
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public final com.telvodor.pda2.transaction.warehouse.takeStock.addSN.SnListAdapter invoke() {
        return new SnListAdapter();
    }

    SnAdapterFactory() {
        super(0);
    }
}
