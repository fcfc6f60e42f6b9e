/*
 * Positive-button listener for the print-status change dialog: it runs the supplied action and
 * then dismisses the dialog, so an exception thrown by the action leaves the dialog open.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.orderDetailPrint;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

final class ConfirmListener implements DialogInterface.OnClickListener {
    final Function0 function;

    ConfirmListener(Function0 function) {
        this.function = function;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.function.invoke();
        dialogInterface.dismiss();
    }
}
