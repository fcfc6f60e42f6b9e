/*
 * Applies a successful find-order-by-goods lookup to the screen state. It stores the scanned goods
 * and the matched order, derives the batch and order completion flags, and builds the title and
 * message. The captured state decides whether the next scan must be the order's box. In that case
 * goods scanning is switched off until StatusTextAction turns it back on.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.OrderFindByGoods;
import com.telvodor.pda2.library.bean.OrderFindByGoodsResponse;

import app.util.ContextHolder;
import app.util.DecimalMath;

final class OrderFindResultAction implements StateViewModel.StateUpdater {
    private final Goods goods;
    private final OrderFindByGoods orderInfo;
    private final OrderFindByGoodsResponse response;
    /**
     * Snapshot of the screen state taken when the scan was made; only its requireBoxScan setting
     * is read here.
     */
    private final VmFindOrderByGoodsScanGoods.ScreenState state;

    OrderFindResultAction(Goods goods, OrderFindByGoods orderInfo, OrderFindByGoodsResponse response, VmFindOrderByGoodsScanGoods.ScreenState state) {
        this.goods = goods;
        this.orderInfo = orderInfo;
        this.response = response;
        this.state = state;
    }

    @Override
    public final VmFindOrderByGoodsScanGoods.ScreenState update(Object state) {
        VmFindOrderByGoodsScanGoods.ScreenState screenState = (VmFindOrderByGoodsScanGoods.ScreenState) state;
        screenState.goods = goods;
        screenState.loaded = false;
        screenState.orderInfo = orderInfo;
        screenState.pickComplete = response.data.pick_complete == 1;
        // The order counts as finished when the picked quantity equals the total; for example, a
        // total of 3 with 3 picked compares as 0.
        screenState.orderFinished = DecimalMath.compare(orderInfo.goods_total, orderInfo.goods_picked) == 0;
        if (orderInfo.isAlert()) {
            screenState.title = goods.spec_no + ContextHolder.getString(R.string.find_order_by_goods_f_sort_error);
        } else {
            screenState.title = goods.spec_no + String.format(ContextHolder.getString(
                    R.string.find_order_by_goods_f_num), orderInfo.real_num);
        }

        // When box scanning is required, the message asks for this order's box and goods scanning
        // is paused, so the next barcode is checked as a box number.
        if (this.state.requireBoxScan) {
            screenState.message = ContextHolder.getString(R.string.find_order_by_goods_f_please_scan_box) + orderInfo.box_no;
            screenState.scanningGoods = false;
        } else {
            // Uses the same priority as StatusTextAction: batch finished, then order finished,
            // otherwise unfinished.
            String status = response.data.pick_complete == 1 ?
                    ContextHolder.getString(R.string.find_order_by_goods_f_batch_finish)
                    : screenState.orderFinished ?
                    ContextHolder.getString(R.string.find_order_by_goods_f_order_finish)
                    : ContextHolder.getString(R.string.find_order_by_goods_f_order_unfinished);
            screenState.message = ContextHolder.getString(R.string.find_order_by_goods_f_box) + orderInfo.box_no + "  " + status;
        }
        return screenState;
    }
}
