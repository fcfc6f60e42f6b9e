/*
 * Writes a confirmed dialog quantity into the tapped Goods, then has the presenter recompute the
 * totals and the fragment redraw that row, using the goods, handler and index captured at click
 * time.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.goodsDetail;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

final class NumInputCallback implements EditNumRemarkDialog.OnConfirmListener {
    final Goods goods;

    final ItemClickHandler handler;

    final int position;

    @Override
    public final void onConfirm(String num, String remark) {
        Goods target = this.goods;
        // A null entry is stored as "0", which onBackPressed reads as not counted.
        if (num == null) {
            num = "0";
        }

        target.input_num = num;
        this.handler.fragment.presenter.computeBottomNum();
        this.handler.fragment.notifyItemChange(this.position);
    }

    NumInputCallback(Goods goods, ItemClickHandler handler, int position) {
        this.goods = goods;
        this.handler = handler;
        this.position = position;
    }
}
