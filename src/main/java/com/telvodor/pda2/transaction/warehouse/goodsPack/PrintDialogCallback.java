/*
 * Completion action that SubmitCallback hands to the batch print dialog; when invoked, it finishes
 * the box through the presenter's pcPrintFinish and returns Unit.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PrintDialogCallback extends Lambda<Unit> implements Function0<Unit> {
    final SubmitCallback callback;

    PrintDialogCallback(SubmitCallback callback) {
        super(0);
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        this.callback.presenter.pcPrintFinish();
        return Unit.INSTANCE;
    }
}
