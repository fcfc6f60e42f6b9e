/*
 * Drives the batch-binding page opened with a pick wall and a warehouse id. A scanned or typed
 * wall number is sent with the selected position and the pick wall's wall_id in a bind request. A
 * non-null bind result is serialized to JSON and opens the goods-scanning page, and each response
 * hides the loading dialog shown during the request.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_bind_batch;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.library.bean.BindPickBatchResponse;
import com.telvodor.pda2.library.bean.PickWallResponse;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.ui.widget.LoadingDialogManager;
import com.telvodor.pda2.ui.widget.Scaffold;

import app.ui.ActivityTracker;
import app.ui.ToastUtils;
import app.util.ContextHolder;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VmBindingBatch extends StateViewModel<VmBindingBatch.BindingBatchState> {
    /**
     * Called with each bind response; it hides the dialog that submitBinding raised and navigates
     * only when data is present.
     */
    private void handleBindResponse(BindPickBatchResponse result) {
        LoadingDialogManager.setShowing(false);
        if (result.data != null) {
            // Records operation code 910 before the scan-goods page opens.
            DCDBHelper.getInstants(appContext).addOp("910");
            Bundle arguments = new Bundle();
            arguments.putString("pickInfo", JSON.toJSONString(result.data));
            RouteUtil.openPageWithArgs(RouteUtil.PageRoute.FIND_ORDER_BY_GOODS_SCAN_GOODS, arguments);
        }
    }

    public static class BindingBatchState {
        public List<Scaffold.MenuEntry> menuItems;
        public String wallNo;
        private String warehouseId;
        public int position;
        /**
         * Parsed in createState from the pickWallInfo JSON string that VmFindOrderByGoods put in
         * the arguments.
         */
        public PickWallResponse.PickWallListBean pickWall;
    }

    @Override
    public void onBarcodeScanned(String barcode) {
        super.onBarcodeScanned(barcode);

        updateState(itemState -> {
            itemState.wallNo = barcode;
            return itemState;
        });

        // The scan stores the code as wallNo and submits at once, so a scan needs no separate
        // confirm step.
        submitBinding();
    }

    @Override
    protected BindingBatchState createState(Bundle args) {
        BindingBatchState state = new BindingBatchState();
        state.menuItems = new ArrayList<>();
        state.menuItems.add(new Scaffold.MenuEntry(1, GoodsDataRepository.getInstance().getCurrentWarehouse().name, true));
        // Position starts at 0 until onPositionSelected changes it.
        state.position = 0;
        state.warehouseId = args.getString("warehouseId");
        state.pickWall = JSON.parseObject(args.getString("pickWallInfo"), PickWallResponse.PickWallListBean.class);
        return state;
    }

    public void closeScanner() {
        RouteUtil.closePage();
    }

    public void submitBinding() {
        // The keyboard is hidden before validation, so it closes both when the hint shows and when
        // the request is sent.
        ActivityTracker.hideKeyboard();
        BindingBatchState state = getCurrentValue();
        String wallNo = state.wallNo;
        if (StringUtils.isEmpty(wallNo)) {
            ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.binding_batch_f_input_hint_first));
        } else {
            LoadingDialogManager.setShowing(true);
            // Sends the warehouse id, wall id, selected position and wall number; for example,
            // position 2 with wallNo "W05" submits exactly those two values alongside the ids.
            requestHelper.queryBindPickObservable(state.warehouseId, state.pickWall.wall_id, state.position, wallNo)
                    .done(this::handleBindResponse);
        }
    }

    /**
     * Only updates state; nothing is sent until the next scan or submitBinding call.
     */
    public void onPositionSelected(int position) {
        updateState(state -> {
            state.position = position;
            return state;
        });
    }
}
