package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;

import app.util.ContextHolder;

/**
 * Has no fields, so one shared instance serves every use. It is applied after a matching box scan,
 * rebuilds the box status message and switches back to goods scanning.
 */
final class StatusTextAction implements StateViewModel.StateUpdater {
    static final StatusTextAction INSTANCE = new StatusTextAction();

    private StatusTextAction() {

    }

    @Override
    public VmFindOrderByGoodsScanGoods.ScreenState update(Object state) {
        VmFindOrderByGoodsScanGoods.ScreenState ctx = (VmFindOrderByGoodsScanGoods.ScreenState)state;
        // Priority: batch finished first, then order finished, otherwise the unfinished text.
        String status = ctx.pickComplete ?
                ContextHolder.getString(R.string.find_order_by_goods_f_batch_finish)
                : ctx.orderFinished ?
                ContextHolder.getString(R.string.find_order_by_goods_f_order_finish)
                : ContextHolder.getString(R.string.find_order_by_goods_f_order_unfinished);
        ctx.message = ContextHolder.getString(R.string.find_order_by_goods_f_box) + ctx.orderInfo.box_no + "  " + status;
        ctx.scanningGoods = true;
        return ctx;
    }
}
