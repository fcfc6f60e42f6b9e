package com.telvodor.pda2.transaction.order;

import com.telvodor.pda2.adapter.ElectronicSortingAdapter;

import app.prefs.SettingsManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared factory for the lazy sorting adapter. It reads goods_info_key (default 2) on each invoke,
 * and the Lazy invokes it once per fragment.
 */
final class ElectronicSortListFragment$ElectronicSortAdapterFactory extends Lambda<ElectronicSortingAdapter> implements Function0<ElectronicSortingAdapter> {
    public static final ElectronicSortListFragment$ElectronicSortAdapterFactory INSTANCE = new ElectronicSortListFragment$ElectronicSortAdapterFactory();

    ElectronicSortListFragment$ElectronicSortAdapterFactory() {
        super(0);
    }

    @Override
    public final ElectronicSortingAdapter invoke() {
        return new ElectronicSortingAdapter(SettingsManager.getInstance().getInt("goods_info_key", 2));
    }
}
