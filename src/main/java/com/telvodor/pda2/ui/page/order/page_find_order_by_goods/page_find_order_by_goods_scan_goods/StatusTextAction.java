/*
 * Returns the screen to goods scanning after the correct box has been scanned, rebuilding the
 * message from the box number and the current completion flags. One shared instance is used
 * because the action holds no fields.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;

import app.util.ContextHolder;

final class StatusTextAction implements StateViewModel.StateUpdater {
    static final StatusTextAction INSTANCE = new StatusTextAction();

    private StatusTextAction() {

    }

    @Override
    public VmFindOrderByGoodsScanGoods.ScreenState update(Object state) {
        VmFindOrderByGoodsScanGoods.ScreenState screenState = (VmFindOrderByGoodsScanGoods.ScreenState)state;
        // Priority: batch finished first, then order finished, otherwise the unfinished text.
        String status = screenState.pickComplete ?
                ContextHolder.getString(R.string.find_order_by_goods_f_batch_finish)
                : screenState.orderFinished ?
                ContextHolder.getString(R.string.find_order_by_goods_f_order_finish)
                : ContextHolder.getString(R.string.find_order_by_goods_f_order_unfinished);
        screenState.message = ContextHolder.getString(R.string.find_order_by_goods_f_box) + screenState.orderInfo.box_no + "  " + status;
        // Setting scanningGoods back to true sends the next barcode to the goods lookup instead of
        // the box check.
        screenState.scanningGoods = true;
        return screenState;
    }
}
