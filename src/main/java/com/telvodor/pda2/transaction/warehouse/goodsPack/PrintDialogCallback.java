package com.telvodor.pda2.transaction.warehouse.goodsPack;

import i.Unit;
import i.q.a.Function0;
import i.q.b.Lambda;

/**
 * Called back by the batch print dialog; it finishes the box through pcPrintFinish.
 */
final class PrintDialogCallback extends Lambda implements Function0<Unit> {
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
