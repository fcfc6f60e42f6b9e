/*
 * Applies a confirmed count from the manual inventory dialog to one goods row, then updates the
 * totals and that row.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.singleGoods;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

final class NumInputConfirmListener implements EditNumRemarkDialog.OnConfirmListener {
    final Goods goods;
    final ItemClickHandler handler;
    final int position;

    NumInputConfirmListener(Goods goods, ItemClickHandler handler, int position) {
        this.goods = goods;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public final void onConfirm(String inputNum, String remark) {
        Goods target = goods;
        if (inputNum == null) {
            // A null entry becomes "0", keeping input_num parseable as a BigDecimal for
            // onBackPressed.
            inputNum = "0";
        }

        target.input_num = inputNum;
        // Totals are recomputed first, then the single row is refreshed.
        handler.fragment.presenter.computeBottomNum();
        handler.fragment.notifyItemChange(position);
    }
}
