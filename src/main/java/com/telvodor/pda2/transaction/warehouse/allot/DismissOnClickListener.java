/*
 * Dialog button listener that only dismisses its dialog; one shared instance serves as the cancel
 * button of the exit confirmation.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {

    public static final DismissOnClickListener instance = new DismissOnClickListener();

    DismissOnClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
