/*
 * Applies the quantity typed into the manual count dialog to the tapped goods, then has the
 * presenter recompute the totals and the fragment redraw that row.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.position;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

final class ManualInputConfirmListener implements EditNumRemarkDialog.OnConfirmListener {
    final Goods goods;
    final ItemClickHandler handler;
    final int position;

    ManualInputConfirmListener(Goods goods, ItemClickHandler handler, int position) {
        this.goods = goods;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public final void onConfirm(String count, String note) {
        // A null count is stored as "0"; the note argument is not used.
        goods.input_num = count == null ? "0" : count;
        this.handler.fragment.presenter.computeBottomNum();
        this.handler.fragment.notifyItemChange(this.position);
    }
}
