/*
 * Turns a failed lookup into screen state: the title is cleared, the error text becomes the
 * message, and the order is marked unfinished unless the error code reports the batch as
 * completed.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods;

import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.presenter.network.NetError;

final class ScanErrorAction implements StateViewModel.StateUpdater {
    private final NetError result;

    ScanErrorAction(NetError result){
        this.result = result;
    }

    @Override
    public final Object update(Object state){
        VmFindOrderByGoodsScanGoods.ScreenState screenState = (VmFindOrderByGoodsScanGoods.ScreenState)state;
        screenState.orderFinished = false;
        screenState.title = "";
        screenState.message = result.message;
        // Error code 10001 marks the pick batch as completed
        if(result.code == 10001){
            // Once pickComplete is set, the view model refuses further goods scans.
            screenState.pickComplete = true;
            screenState.orderFinished = true;
        }
        return screenState;
    }
}
