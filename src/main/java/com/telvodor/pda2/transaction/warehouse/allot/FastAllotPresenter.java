/*
 * Drives a fast transfer of stock between two warehouses on a scanning device. Each scan is
 * checked against the chosen out and in warehouse indexes. It is then classified, either from
 * barcodeTypeMap or by identifyTransferMove, whose ScanTypeCallback caches the type and calls
 * goNextStep. Goods scans reach afterSearchedOneGoods directly or via GoodsListCallback for
 * out-position scans, and either bump a staged quantity or fetch positions through
 * GoodsPositionCallback. In-position scans resolve a position id and submit only the current item.
 * allotGoodsList, the currentItem flags, scanOutPositionNo, queryGoodsByPosition and
 * defaultPosition are shared with those callbacks; until initWithData or changeWarehouse sets the
 * indexes, scans only toast.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.AllotItemEntity;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.view.FastAllotView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;

import app.prefs.SettingsManager;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class FastAllotPresenter extends BasePresenter2<FastAllotView> {

    /**
     * Items staged for transfer; the callbacks in this package add and remove entries, and each
     * path that adds or bumps an entry marks only that entry as current.
     */
    final List<AllotItemEntity> allotGoodsList = new ArrayList<>();
    /**
     * Index into mRepository.getWarehouses(); -1 until set, and onScanBarcode refuses scans while
     * it is negative.
     */
    private int inWarehouseIndex = -1;
    /**
     * Caches each barcode's operate_type so a repeat scan skips the identifyTransferMove round
     * trip; ScanTypeCallback stores "" when the reply carries no type.
     */
    final Map<String, String> barcodeTypeMap;
    private GoodsSearcher mGoodsSearchUtils;
    /**
     * True after an out-position scan so GoodsPositionCallback takes the from position matching
     * scanOutPositionNo instead of offering a choice; false after a goods scan.
     */
    boolean queryGoodsByPosition;
    /**
     * Written by GoodsListCallback with the last scanned out-position barcode.
     */
    String scanOutPositionNo = "";
    private int outWarehouseIndex = -1;
    /**
     * Sent as is_set_default, "1" or "0", in every submitted map.
     */
    boolean defaultPosition;


    public FastAllotPresenter(FastAllotView view) {
        super(view);
        mGoodsSearchUtils = new GoodsSearcher(view, this);
        barcodeTypeMap = new LinkedHashMap<>();
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    // Gives the callbacks of this package access to the protected view.
    static FastAllotView viewOf(FastAllotPresenter presenter) {
        return presenter.mView;
    }

    /**
     * The out warehouse id goes first and the in warehouse id second; each map needs spec_id, num,
     * from_position_id, to_position_id and is_set_default, and CommitCallback later drops the
     * submitted spec_ids from allotGoodsList.
     */
    void commitGoodsList(List<? extends Map<String, String>> barcodes) {
        mView.showLoadingView(true);
        mRepository.submitTransferMove(
                mRepository.getWarehouses().get(outWarehouseIndex).warehouse_id,
                mRepository.getWarehouses().get(inWarehouseIndex).warehouse_id,
                (List<Map<String, String>>) barcodes,
                new CommitCallback(this, barcodes));
    }

    /**
     * Type "0" is a goods barcode and "1" an out position; both set queryGoodsByPosition before
     * routing. Type "2" is an in position. Any other value, including a cached "", does nothing.
     */
    void goNextStep(String type, String barcode) {
        switch (type) {
            case "0":
                this.queryGoodsByPosition = false;
                this.scanGoodsBarcode(barcode);
                break;
            case "1":
                this.queryGoodsByPosition = true;
                this.scanAllotOutPositionBarcode(barcode);
                break;
            case "2":
                this.scanAllotInPositionBarcode(barcode);
                break;
            default:
                break;
        }
    }

    private void scanAllotInPositionBarcode(String barcode) {
        // An in position applies to an already staged item, so an empty list stops here.
        if (allotGoodsList.isEmpty()) {
            mView.toast("请先扫描货品条码/调出货位");
            return;
        }

        Object candidate;
        Iterator iterator = allotGoodsList.iterator();

        // Finds the first entry with currentItem set; candidate ends as null when none is marked.
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }

            candidate = iterator.next();
        } while (!((AllotItemEntity) candidate).currentItem);

        AllotItemEntity currentGoods = (AllotItemEntity) candidate;

        if (currentGoods == null) {
            mView.toast("请先选择调入的货品");
        } else {
            mView.showLoadingView(true);

            // The barcode is looked up within the in warehouse; InPositionScanCallback then
            // commits only currentGoods.
            mRepository.queryPositionIdByNo(mRepository.getWarehouses().get(inWarehouseIndex).warehouse_id, barcode, new InPositionScanCallback(this, barcode, currentGoods));
        }
    }

    private void scanAllotOutPositionBarcode(String barcode) {
        mView.showLoadingView(true);
        mRepository.queryTransferMovePositionSpec(mRepository.getWarehouses().get(outWarehouseIndex).warehouse_id, barcode, new GoodsListCallback(this, barcode));

    }

    private void scanGoodsBarcode(String barcode) {
        // Searches by the out warehouse's warehouse_no with an empty second argument.
        mGoodsSearchUtils.search(mRepository.getWarehouses().get(outWarehouseIndex).warehouse_no, "", barcode);
    }

    /**
     * Equal indexes are accepted here and rejected later in onScanBarcode.
     */
    public void changeWarehouse(int outIndex, int inIndex) {
        outWarehouseIndex = outIndex;
        inWarehouseIndex = inIndex;
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        super.afterSearchedOneGoods(goods);

        // Only a stock_num of exactly "0" stops the scan; a null goods passes and is matched with
        // a null spec_id.
        if (Intrinsics.areEqual("0", goods != null ? goods.stock_num : null)) {
            mView.toast("扫描货品在调出仓库无库存，无法调拨");
            return;
        }

        Object candidate;
        Iterator iterator = allotGoodsList.iterator();
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
        } while (!Intrinsics.areEqual(((AllotItemEntity) candidate).goods.spec_id, goods != null ? goods.spec_id : null));

        AllotItemEntity currentGoods = (AllotItemEntity) candidate;
        if (currentGoods != null) {

            // A repeat scan adds out_target_num to the staged allocate_num and is refused when
            // compareDecimal reports the sum larger than the from position's stock_num, leaving
            // allocate_num unchanged.
            String addString = CommonExtKt.addString(currentGoods.goods.allocate_num, goods != null ? goods.out_target_num : null);

            if (CommonExtKt.compareDecimal(addString, currentGoods.fromPosition.stock_num) > 0) {
                mView.toast("调出数量不允许超过当前货品的库存总量");
                return;
            }
            currentGoods.goods.allocate_num = addString;
            Iterable items = this.allotGoodsList;
            Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
            Iterator itemIterator = items.iterator();

            while (itemIterator.hasNext()) {
                Object item = itemIterator.next();
                AllotItemEntity it = (AllotItemEntity) item;
                // Marks only the bumped entry as current so the next in-position scan applies to
                // it.
                it.currentItem = Intrinsics.areEqual(it, currentGoods);
                destination.add(item);
            }

            mView.refreshList(this.allotGoodsList, this.allotGoodsList.indexOf(currentGoods));
        } else {

            String fromWarehouseID = mRepository.getWarehouses().get(outWarehouseIndex).warehouse_id;
            String toWarehouseID = mRepository.getWarehouses().get(inWarehouseIndex).warehouse_id;

            mView.showLoadingView(true);
            // The in warehouse id is passed before the out id here, the reverse order of
            // submitTransferMove; GoodsPositionCallback builds and stages the new entry.
            mRepository.queryTransferMove(toWarehouseID, fromWarehouseID, goods != null ? goods.spec_id : null, new GoodsPositionCallback(this, goods));
        }
    }

    public void commitAll() {
        // Submits every staged item that has both positions as one batch; items missing either
        // position are left out without a message.
        if (allotGoodsList.isEmpty()) {
            mView.toast("请扫描添加货品再提交");
            return;
        }

        // only goods with both an out and an in position can be committed
        List<AllotItemEntity> positionedGoods = new ArrayList<>();
        for (AllotItemEntity entity : allotGoodsList) {
            if (entity.fromPosition != null && entity.toPosition != null) {
                positionedGoods.add(entity);
            }
        }

        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(positionedGoods, 10));
        for (AllotItemEntity entity : positionedGoods) {
            destination.add(MapsKt.mapOf(TuplesKt.to("spec_id", entity.goods.spec_id), TuplesKt.to("num", entity.goods.allocate_num),
                    TuplesKt.to("from_position_id", entity.fromPosition.position_id),
                    TuplesKt.to("to_position_id", entity.toPosition.position_id),
                    TuplesKt.to("is_set_default", defaultPosition ? "1" : "0")));
        }

        List goodsList = CollectionsKt.toList(destination);
        // Non-empty staging with no fully positioned item ends here with a prompt for an in
        // position.
        if (goodsList.isEmpty()) {
            mView.toast("请扫描调入货位/选择调入货位");
            return;
        }
        commitGoodsList(goodsList);
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);


        List<Warehouse> warehouses = mRepository.getWarehouses();
        String out_warehouse = SettingsManager.getInstance().getString("out_warehouse");
        String in_warehouse = SettingsManager.getInstance().getString("in_warehouse");
        // Saved warehouse names are matched by name; a miss gives -1, so out falls back to the
        // first warehouse and in to the last. For example, three warehouses with no saved names
        // give out 0 and in 2, while a single warehouse gives 0 for both, which onScanBarcode then
        // rejects as the same warehouse.
        int index_out_warehouse = warehouses.stream().map(warehouse -> warehouse.name).collect(Collectors.toList()).indexOf(out_warehouse);
        int index_in_warehouse = warehouses.stream().map(warehouse -> warehouse.name).collect(Collectors.toList()).indexOf(in_warehouse);
        int warehouse_out = index_out_warehouse >= 0 ? index_out_warehouse : 0;
        int warehouse_in = index_in_warehouse >= 0 ? index_in_warehouse : warehouses.size() - 1;
        outWarehouseIndex = warehouse_out;
        inWarehouseIndex = warehouse_in;

        mView.initWarehouseInfo(warehouses, warehouse_out, warehouse_in);

    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        int index = outWarehouseIndex;
        // Checks run in order: out index, in index, same warehouse, cached type, then a server
        // lookup.
        if (index < 0) {
            mView.toast("请重新选择调出仓库");
        } else {
            index = inWarehouseIndex;
            if (index < 0) {
                mView.toast("请重新选择调入仓库");
            } else if (outWarehouseIndex == inWarehouseIndex) {
                mView.toast("调出、调入仓库不能同一个仓库，请重新选择仓库");
            } else if (this.barcodeTypeMap.get(barcode) != null) {
                this.goNextStep(barcodeTypeMap.get(barcode), barcode);
            } else {
                mView.showLoadingView(true);
                // identifyTransferMove takes the in warehouse id before the out id;
                // ScanTypeCallback caches the type and continues through goNextStep.
                mRepository.identifyTransferMove(mRepository.getWarehouses().get(inWarehouseIndex).warehouse_id, mRepository.getWarehouses().get(outWarehouseIndex).warehouse_id, barcode, new ScanTypeCallback(this, barcode));


            }
        }
    }

    public void setDefaultPosition(boolean defaultPosition) {
        this.defaultPosition = defaultPosition;
    }
}
