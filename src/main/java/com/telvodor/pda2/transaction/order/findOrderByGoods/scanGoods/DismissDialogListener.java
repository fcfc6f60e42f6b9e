/*
 * Dialog button handler, shared through one instance, that closes the dialog whichever button was
 * pressed.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    DismissDialogListener() {
    }
}
