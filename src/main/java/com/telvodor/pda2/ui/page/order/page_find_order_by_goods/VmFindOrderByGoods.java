/*
 * Drives the pick-wall search page for the current warehouse. When the lifecycle is ready it loads
 * the warehouse's pick walls with an empty search number; typed or scanned wall numbers run a
 * manual search through searchByInput. Results either fill the pickWalls list in state or, for a
 * single manual hit, open the batch-binding page directly with the wall serialized as JSON. The
 * menu offers a settings page and shows the warehouse name.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.library.bean.PickWallResponse;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.ui.widget.LoadingDialogManager;
import com.telvodor.pda2.ui.widget.Scaffold;

import app.ui.ToastUtils;
import app.util.ContextHolder;
import app.util.text.StringUtils;
import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class VmFindOrderByGoods extends StateViewModel<VmFindOrderByGoods.FindOrderState> {

    public static class FindOrderState {
        public List<Scaffold.MenuEntry> menuItems;
        public String pickWallNo;
        /**
         * Created here so each search result can clear and refill it in place.
         */
        public List<PickWallResponse.PickWallListBean> pickWalls = new ArrayList<>();
        /**
         * Read once from GoodsDataRepository in createState; every request and navigation takes
         * warehouse_id from it.
         */
        private Warehouse warehouse;
    }

    private void searchPickWall(boolean fromInput, String searchNo) {
        // Without a current warehouse no request is sent and the state stays unchanged.
        if (getCurrentValue().warehouse != null) {
            LoadingDialogManager.setShowing(true);
            requestHelper.queryPickWallsObservable(getCurrentValue().warehouse.warehouse_id, searchNo)
                    .done(result -> {
                        // The dialog is hidden as soon as a result arrives, before any navigation
                        // or state update.
                        LoadingDialogManager.setShowing(false);
                        // Manual search: no match shows a hint, a single match opens at once; other results fill the list
                        if (fromInput && (ListUtils.isEmpty(result.data) || result.data.size() <= 1)) {
                            if (ListUtils.isEmpty(result.data)) {
                                ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.find_order_by_goods_f_not_find_pick_wall));
                            } else {
                                openBindingBatch(result.data.get(0));
                            }
                        } else {
                            // The initial load and manual searches with two or more hits replace
                            // the list; for example, three walls found for input "A1" all appear,
                            // and an empty initial result clears the list.
                            updateState(state -> {
                                state.pickWalls.clear();
                                if (ListUtils.isNotEmpty(result.data)) {
                                    state.pickWalls.addAll(result.data);
                                }
                                return state;
                            });
                        }
                    });
        }
    }

    @Override
    protected void onLifecycleReady(Lifecycle lifecycle) {
        super.onLifecycleReady(lifecycle);
        // An empty search number is sent, and fromInput false keeps even a single result in the
        // list instead of opening it.
        searchPickWall(false, "");
    }

    @Override
    protected FindOrderState createState(Bundle args) {
        FindOrderState state = new FindOrderState();
        state.warehouse = GoodsDataRepository.getInstance().getCurrentWarehouse();
        state.menuItems = new ArrayList<>();
        state.menuItems.add(new Scaffold.MenuEntry(1, ContextHolder.getString(R.string.p_setting)));
        // Entry 2 shows the warehouse name with true as its third argument; onMenuItemClick acts
        // only on id 1.
        state.menuItems.add(new Scaffold.MenuEntry(2, state.warehouse.name, true));
        return state;
    }

    @Override
    public void onBarcodeScanned(String barcode) {
        super.onBarcodeScanned(barcode);
        // The scanned code is stored as the wall number first, so searchByInput reads it back from
        // state.
        updateState(state -> {
            state.pickWallNo = barcode;
            return state;
        });
        searchByInput();
    }

    public void openBindingBatchAt(int position) {
        // position indexes the pickWalls list currently held in state.
        openBindingBatch(getCurrentValue().pickWalls.get(position));
    }

    private void openBindingBatch(PickWallResponse.PickWallListBean pickWall) {
        // Records operation code 909 before the binding-batch page opens.
        DCDBHelper.getInstants(appContext).addOp("909");
        Bundle argments = new Bundle();
        // VmBindingBatch reads pickWallInfo and warehouseId back from these arguments in its
        // createState.
        argments.putString("pickWallInfo", JSON.toJSONString(pickWall));
        argments.putString("warehouseId", getCurrentValue().warehouse.warehouse_id);
        RouteUtil.openPageWithArgs(RouteUtil.PageRoute.FIND_ORDER_BY_GOODS_BINDING_BATCH, argments);
    }

    public boolean onMenuItemClick(int id) {
        // Returns true only when the click opens the settings page; other ids report the click as
        // not handled.
        if (id == 1) {
            RouteUtil.openPage(RouteUtil.PageRoute.FIND_ORDER_BY_GOODS_SETTING);
            return true;
        }
        return false;
    }

    public void searchByInput() {
        String pickWallNo = getCurrentValue().pickWallNo;
        // An empty or null wall number shows a hint and sends no request.
        if (StringUtils.isEmpty(pickWallNo)) {
            ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.find_order_by_goods_f_input_pick_wall_no_first));
        } else {
            searchPickWall(true, pickWallNo);
        }
    }

    public void openSortingTask() {
        Bundle argmennts = new Bundle();
        // The sorting-task page receives only the warehouse id.
        argmennts.putString("warehouseId", getCurrentValue().warehouse.warehouse_id);
        RouteUtil.openPageWithArgs(RouteUtil.PageRoute.SELECT_SORTING_TASK, argmennts);
    }
}
