package com.telvodor.pda2.ui.dialog;

import android.content.Context;

/**
 * Quantity dialog of the default-position transfer: the same form as AllocationDialog, editing
 * the goods' num (the last argument is the row position, not a mode).
 */
public class AllocationNumDialog extends AllocationDialog {

    public AllocationNumDialog(Context context) {
        super(context);
    }

    @Override
    public void bindData(String stockNum, String allocateNum, String num, int position) {
        super.bindData(stockNum, allocateNum, num, 1);
    }
}
