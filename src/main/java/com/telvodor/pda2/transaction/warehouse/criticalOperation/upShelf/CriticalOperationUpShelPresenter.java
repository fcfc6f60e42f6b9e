/*
 * Drives the up-shelf screen for one critical-operation task. initWithData reads the task id,
 * warehouse and mode from the arguments and loads the task's goods; TaskDetailCallback then stores
 * them in goodsList and selects the first unscanned item. Each scanned barcode is sent as a
 * position for the selected item, and PositionCheckCallback marks that item scanned. Once all
 * items are scanned, checkFinish submits each item's from position and scanned position. Each
 * item's scan_type moves through 0 (unscanned), 1 (selected) and 2 (scanned); with isExecuteTask
 * false, scans and selection are ignored and the list is only shown.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.upShelf;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.view.CriticalOperationUpShelfView;
import com.telvodor.pda2.presenter.network.ErpApiService;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class CriticalOperationUpShelPresenter extends BasePresenter2<CriticalOperationUpShelfView> {
    private Integer taskId;
    private Warehouse warehouse;
    private boolean isExecuteTask = true;
    /**
     * Package-private so the callback classes can replace the list and read or change the
     * selection.
     */
    ArrayList<Goods> goodsList;
    Goods selectGoods;

    public CriticalOperationUpShelPresenter(CriticalOperationUpShelfView view) {
        super(view);
    }

    /**
     * Static accessor through which the callback classes reach the presenter's view.
     */
    public static final CriticalOperationUpShelfView access$getMView$p(CriticalOperationUpShelPresenter presenter) {
        return presenter.mView;
    }

    /**
     * Reached only through checkFinish after every item is scanned. Each goods item becomes a map
     * whose to_position_id is the position id saved by PositionCheckCallback, and a null taskId
     * sends nothing.
     */
    private final void commit() {
        if (taskId != null) {
            int id = taskId.intValue();

            ArrayList<Goods> goodsList = this.goodsList;
            Collection<Map<String, Object>> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(goodsList, 10));
            for (Goods goods : goodsList) {
                collection.add(MapsKt.mapOf(TuplesKt.to("spec_id", goods.spec_id), TuplesKt.to("from_position_id", goods.from_position_id), TuplesKt.to("to_position_id", goods.scan_position_id)));
            }
            List list = CollectionsKt.toList(collection);

            mView.showLoadingView(true);
            mRepository.submitAdventUpTask(String.valueOf(id), list, new CommitCallback(this));
        }
    }

    /**
     * A scan is dropped without a message or a request when no warehouse or warehouse id is known.
     */
    private final void positionCheck(String positionNo) {
        if (selectGoods == null) {
            mView.toast("请先选中货品");
            return;
        }
        Warehouse warehouse = this.warehouse;
        String warehouse_id = null;
        if (warehouse != null) {
            warehouse_id = warehouse.warehouse_id;
        }

        if (warehouse_id != null) {
            mView.showLoadingView(true);
            ErpApiService mRepository = this.mRepository;
            Goods selectGoods = this.selectGoods;
            String zoneId = null;
            if (selectGoods != null) {
                zoneId = selectGoods.zone_id;
            }
            mRepository.updateAdventTaskPosition(warehouse_id, positionNo, zoneId, new PositionCheckCallback(this, positionNo));
        }
    }

    private final void queryTaskDetailList(Integer id) {
        if (id != null) {
            int taskId = id.intValue();

            mView.showLoadingView(true);
            mRepository.queryAdventUpDetail(String.valueOf(taskId), new TaskDetailCallback(this));
        }

    }

    public final void checkFinish() {
        List<Goods> list = goodsList;
        if (list != null) {
            // Submit only once every goods item has a scanned position
            boolean completed = true;
            for (Goods goods : list) {
                if (goods.scan_type != 2) {
                    completed = false;
                    break;
                }
            }
            // The isEmpty check stops an empty task from submitting, because the loop above leaves
            // completed true when there are no items.
            if (completed && !list.isEmpty()) {
                commit();
            }
        }
    }

    /**
     * Picks the first item still at scan_type 0. When none is left, selectGoods becomes null and
     * later scans only produce the select-first toast.
     */
    public final void currentSelectGoods() {
        if (isExecuteTask) {
            Goods currentGoods = null;
            List<Goods> list = goodsList;
            if (list != null) {
                for (Object obj : list) {
                    Goods select = (Goods) obj;
                    if (select.scan_type == 0) {
                        currentGoods = select;
                        break;
                    }
                }
            }
            this.selectGoods = currentGoods;
            if (currentGoods != null) {
                currentGoods.scan_type = 1;
            }
        }
    }

    @Override
    public void initWithData(Bundle data) {
        super.initWithData(data);
        // Bundle.getInt yields 0 for a missing key, so a bundle without taskId still queries task
        // 0. Only a null bundle leaves taskId null and skips the query.
        taskId = data != null ? Integer.valueOf(data.getInt("taskId")) : null;
        warehouse = data != null ? (Warehouse) data.getParcelable("warehouse") : null;
        isExecuteTask = data != null ? data.getBoolean("isExecuteTask", true) : true;

        Warehouse warehouse = this.warehouse;
        if (warehouse != null) {
            this.mView.setWarehouseName(warehouse.name);
        }
        queryTaskDetailList(taskId);
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        if (isExecuteTask)
            positionCheck(barcode);
    }

    public final void selectGoodsItem(int position) {
        if (isExecuteTask) {
            List<Goods> list = goodsList;
            if (list != null) {
                int index = 0;
                for (Object obj : list) {
                    int nextIndex = index + 1;
                    Goods goods = (Goods) obj;
                    if (index == position) {
                        goods.scan_type = 1;
                        selectGoods = goods;
                    } else if (goods.scan_type != 2) {
                        // Other unscanned rows fall back to 2 if they already hold a scan
                        // position, else to 0. For example, rows A(1), B(0), C(2) with position 1,
                        // where A has an empty scan_position_id, become A(0), B(1), C(2).
                        goods.scan_type = goods.scan_position_id.length() > 0 ? 2 : 0;
                    }
                    index = nextIndex;
                }
            }
            mView.refreshList(goodsList);
        }
    }
}
