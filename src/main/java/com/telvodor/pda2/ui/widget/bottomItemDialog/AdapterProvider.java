/*
 * Kotlin no-argument function used as a lazy initializer; each invoke builds a new, empty
 * ItemAdapter.
 */
package com.telvodor.pda2.ui.widget.bottomItemDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdapterProvider extends Lambda<ItemAdapter> implements Function0<ItemAdapter> {
    public static final AdapterProvider INSTANCE = new AdapterProvider();

    @Override
    public final ItemAdapter invoke() {
        return new ItemAdapter();
    }

    AdapterProvider() {
        super(0);
    }
}
