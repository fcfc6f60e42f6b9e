/*
 * Drives a screen for one goods' stock across several warehouses, which initWithArguments parses
 * from the arguments and must fill before any other call. With type 1, the user edits
 * allocation_num per position, and submitAllocationInfo resolves the target position id.
 * AllocationInfoCallback then hands that id to sureSubmit, which groups rows into one Allocation
 * per source warehouse. submit sends these one at a time, and TransferOrderCallback advances pos
 * and re-enters submit until all are sent. With type 2, setWarehouse picks the warehouse and
 * checkPosition picks a position. Matching scans add to pd_num, and onConfirmClick sends every row
 * of that warehouse in one batch.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.AllWarehouseStock;
import com.telvodor.pda2.library.bean.Allocation;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PdInfo;
import com.telvodor.pda2.library.bean.PositionStock;
import com.telvodor.pda2.library.bean.TransferDetailInfo;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.bean.WarehouseStock;
import com.telvodor.pda2.library.presenter.IStockInventoryAllocationPresenter;
import com.telvodor.pda2.library.view.IStockInventoryAllocationView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;

import app.util.DecimalMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class StockInventoryAllocationPresenter extends BasePresenter2<IStockInventoryAllocationView>
        implements IStockInventoryAllocationPresenter {

    private final GoodsSearcher mGoodsSearchUtils;
    /**
     * Parsed goods record; its spec_id is written into every transfer detail and count row.
     */
    private AllWarehouseStock allWarehouseStock;
    private List<Warehouse> allocationWarehouse;
    private List<WarehouseStock> listWarehouse;
    /**
     * Warehouse names in listWarehouse order, so an index here is also an index into
     * listWarehouse. setWarehouse and getLastWarehouse rely on this.
     */
    private List<String> warehouses = new ArrayList<>();
    /**
     * The three position lists hold the same PositionStock objects, so an edit made through one is
     * seen in the others. inventoryPosition keeps only the rows of the currently chosen warehouse.
     */
    private List<PositionStock> allInventoryPosition;
    private List<PositionStock> allocationPosition;
    private List<PositionStock> inventoryPosition;
    private List<Allocation> allocation;
    /**
     * Decimal string kept by DecimalMath; starts at "0".
     */
    private String allocationSum = "0";

    /**
     * For type 2 these identify the counted warehouse; for type 1 they identify the target
     * warehouse chosen from allocationWarehouse.
     */
    private String mWarehouse;
    private String mWarehouseId;
    /**
     * Position chosen by checkPosition; while null, onScanBarcode refuses scans.
     */
    private PositionStock mPositionStock;
    private int type;//1:调拨,2:盘点
    private String barcode;
    private WarehouseStock warehouse;
    /**
     * Index into allocation of the next order to send; submit resets it to 0 once every order is
     * sent.
     */
    int pos = 0;

    public StockInventoryAllocationPresenter(IStockInventoryAllocationView view) {
        super(view);
        mGoodsSearchUtils = new GoodsSearcher(view, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        super.afterSearchedOneGoods(goods);
        // A scan counts only when the found goods has the barcode this screen was opened for,
        // ignoring case. Any other goods is rejected with a sound and a toast. On a match,
        // target_num is accumulated into the current position's pd_num with DecimalMath.add.
        if (barcode.compareToIgnoreCase(goods.barcode) == 0) {
            mPositionStock.pd_num = DecimalMath.add(mPositionStock.pd_num, goods.target_num);
            mView.refreshList(mPositionStock);
        } else {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.stock_inventory_f_scan_current_goods), true);
        }
    }

    @Override
    public void changeNum(PositionStock p) {
        // indexOf matches by equals, so p must be in the list for the current type; otherwise
        // indexOf returns -1 and get throws.
        switch (type) {
            case 1:
                int m = allocationPosition.indexOf(p);
                allocationPosition.get(m).allocation_num = p.allocation_num;
                // Recomputed on every edit so that text slot 3 always shows the current total.
                getAllocationSum();

                mView.refreshList(p);
                break;
            case 2:
                int n = inventoryPosition.indexOf(p);
                inventoryPosition.get(n).pd_num = p.pd_num;
                mView.refreshList(p);
                break;

        }
    }

    @Override
    public void checkPosition(String position) {
        // Compares position_no ignoring case, and only against the chosen warehouse's rows; the
        // first match wins.
        mPositionStock = StreamSupport.stream(inventoryPosition)
                .filter(positionStock -> positionStock.position_no.compareToIgnoreCase(position) == 0)
                .findFirst()
                .orElse(null);

        if (mPositionStock == null) {
            // A miss leaves mPositionStock null, which blocks further scans until a valid position
            // is entered.
            mView.refreshView(0);
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.position_f_position_not_exist), true);
        } else {

            mView.refreshList(mPositionStock);
        }
    }

    @Override
    public void getAllocationSum() {
        // Reset before summing; without it, each call would add the rows again on top of the old
        // total. For example, rows with allocation_num "2" and "3" give "5" in slot 3.
        allocationSum = "0";
        for (PositionStock p : allocationPosition) {
            allocationSum = DecimalMath.add(allocationSum, p.allocation_num);
        }
        mView.setText(3, allocationSum);
    }

    @Override
    public PositionStock getClickPositionStock(int num) {
        // num indexes the list shown for the current type; any other type yields null.
        switch (type) {
            case 1:
                return allocationPosition.get(num);
            case 2:
                return inventoryPosition.get(num);
        }
        return null;
    }

    private boolean isCurrentWarehouse(WarehouseStock warehouseStock) {
        return warehouseStock.warehouse_no.equals(mWarehouse);
    }

    @Override
    public int getLastWarehouse() {
        WarehouseStock warehouseStock = StreamSupport.stream(listWarehouse)
                .filter(this::isCurrentWarehouse)
                .findFirst()
                .orElse(null);
        // Translates the current warehouse number into its index in warehouses; gives -1 if the
        // name is not there.
        return warehouses.indexOf(warehouseStock.warehouse_name);
    }

    @Override
    public void initWithArguments(Bundle args) {

        // Expects the AllWarehouseStock JSON under "allWarehouseStock", an int "type" and the
        // scanned "barcode".
        String jsonString = args.getString("allWarehouseStock");
        type = args.getInt("type");
        barcode = args.getString("barcode");
        allWarehouseStock = JSON.parseObject(jsonString, AllWarehouseStock.class);
        listWarehouse = new ArrayList<>();
        listWarehouse = allWarehouseStock.warehouse_stock_list;
        allocationPosition = new ArrayList<>();
        inventoryPosition = new ArrayList<>();
        allInventoryPosition = new ArrayList<>();

        for (WarehouseStock w : listWarehouse) {
            warehouses.add(w.warehouse_name);
        }
        // The first warehouse is the default, so the parsed list needs at least one entry or
        // get(0) throws.
        mWarehouse = listWarehouse.get(0).warehouse_no;
        mWarehouseId = listWarehouse.get(0).warehouse_id;
        for (int i = 0; i < listWarehouse.size(); i++) {
            // A warehouse with null or empty positions adds no rows but keeps its name in
            // warehouses.
            if (listWarehouse.get(i).position_stock_list == null || listWarehouse.get(i).position_stock_list.size() == 0) {
                continue;
            }
            for (PositionStock p : listWarehouse.get(i).position_stock_list) {
                allocationPosition.add(p);
                // Totals position_stock_num over all rows for slot 1, unlike getAllocationSum,
                // which totals allocation_num into slot 3.
                allocationSum = DecimalMath.add(allocationSum, p.position_stock_num);
                allInventoryPosition.add(p);
                // Type 2 starts showing only the first warehouse's rows, matched by warehouse
                // name.
                if (p.warehouse_name.equals(warehouses.get(0))) {
                    inventoryPosition.add(p);
                }
            }
        }

        if (type == 1) {
            mView.showPositionList((ArrayList) allocationPosition);
        } else {
            mView.showPositionList((ArrayList<PositionStock>) inventoryPosition);
        }

        mView.setText(0,
                getString(R.string.goods_f_tag_goods_name_with_value, allWarehouseStock.goods_name) + "\n"
                        + getString(R.string.goods_f_tag_spec_no_with_value, allWarehouseStock.spec_no) + "\n"
                        + getString(R.string.goods_f_tag_goods_no_with_value, allWarehouseStock.goods_no));
        if (type == 1) {
            mView.setText(1, allocationSum);
        }
        if (type == 1) {
            // Type 1 target choices come from the repository, so in setWarehouse pos indexes this
            // list, not warehouses.
            allocationWarehouse = mRepository.getWarehouses();
            mView.setAllocationWarehouseInfo(allocationWarehouse);
        } else if (type == 2) {
            mView.setInventoryWarehouseInfo(warehouses);
            warehouse = listWarehouse.get(0);
        }
    }

    @Override
    public void loadPostionData(String position) {
        mView.showLoadingView(true);
        // Looks up the position within the current warehouse id; the reply goes to
        // StockInventoryAllocationPositionQueryCallback.
        mRepository.queryWarehousePositionOfTypeZero(mWarehouseId, position, new StockInventoryAllocationPositionQueryCallback(this));
    }

    @Override
    public void onConfirmClick(int tag) {
        // tag is ignored; confirming always submits the count.
        submitInventoryInfo();
    }

    @Override
    public void onScanBarcode(String string) {
        if (mPositionStock == null) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.position_f_position_not_exist), true);
            return;
        }
        // Searches within mWarehouse; the searcher was given this presenter as its listener in the
        // constructor.
        mGoodsSearchUtils.search(mWarehouse, "", string);
    }

    @Override
    public void setWarehouse(int pos) {
        if (type == 2) {

            // For type 2, pos indexes warehouses, and the warehouse is found by that name.
            warehouse = StreamSupport.stream(listWarehouse)
                    .filter(warehouseStock -> isWarehouseAt(pos, warehouseStock))
                    .findFirst()
                    .orElse(null);
            mWarehouse = warehouse.warehouse_no;
            mWarehouseId = warehouse.warehouse_id;
            // Clears and refills the same list instance, so getClickPositionStock and changeNum
            // index the rows now shown.
            inventoryPosition.clear();
            for (PositionStock p : allInventoryPosition) {
                if (p.warehouse_name.equals(warehouses.get(pos))) {
                    inventoryPosition.add(p);
                }
            }
            mView.showPositionList((ArrayList<PositionStock>) inventoryPosition);
        } else if (type == 1) {
            mWarehouse = allocationWarehouse.get(pos).warehouse_no;
            mWarehouseId = allocationWarehouse.get(pos).warehouse_id;
        }
    }

    private boolean isWarehouseAt(int index, WarehouseStock warehouseStock) {
        return warehouseStock.warehouse_name.equals(warehouses.get(index));
    }

    /**
     * 提交调拨信息
     */
    @Override
    public void submitAllocationInfo(String position) {
        mView.showLoadingView(true);
        mRepository.queryPositionIdByNo(mWarehouseId, position, new AllocationInfoCallback(this));
    }

    final void sureSubmit(String response) {
        // response is the target position id, used as to_position for every detail line. One
        // Allocation is built per name in warehouses, each going to mWarehouseId. Rows whose
        // allocation_num is "0" are left out, and warehouses left with no rows are skipped. For
        // example, if A has rows "2" and "0" and B only "0", one Allocation from A with one detail
        // results.
        allocation = new ArrayList<>();

        for (String w : warehouses) {
            WarehouseStock w1 = StreamSupport.stream(listWarehouse)
                    .filter(warehouseStock -> w.equals(warehouseStock.warehouse_name))
                    .findFirst()
                    .orElse(null);
            Allocation a = new Allocation();
            a.detail_info = new ArrayList<>();
            a.from_warehouse_id = w1.warehouse_id;
            a.to_warehouse_id = mWarehouseId;
            a.step = 3;
            for (PositionStock p : allocationPosition) {
                if (p.warehouse_name.equals(w) && !"0".equals(p.allocation_num)) {
                    TransferDetailInfo t = new TransferDetailInfo(response, allWarehouseStock.spec_id, p);
                    a.detail_info.add(t);
                }
            }
            if (a.detail_info.size() == 0) {
                continue;
            }
            allocation.add(a);
        }
        // Starts sending at the current pos, which is 0 unless an earlier chain stopped midway.
        submit();
    }


    final void submit() {
        // Each success re-enters here through TransferOrderCallback. When pos reaches the list
        // size, the loading view is hidden, pos is reset and the screen closes.
        if (pos >= allocation.size()) {
            mView.showLoadingView(false);
            pos = 0;
            mView.endSelf();
            return;
        }

        Allocation a = allocation.get(pos);

        if (a.detail_info.size() == 0) {
            pos++;
            submit();
            return;
        }

        List<Map> orderInfoList = new ArrayList<>();

        // Each detail line becomes one map holding spec, quantity and from and to position ids;
        // the remaining keys are fixed values.
        for (TransferDetailInfo info : a.detail_info) {
            Map map = new HashMap();
            map.put("spec_id", info.spec_id);
            map.put("transfer_out_num", info.transfer_out_num);
            map.put("expire_date", "0000-00-00 00:00:00");
            map.put("from_position", info.from_position_id);
            map.put("to_position", info.to_position_id);
            map.put("batch_id", "0");
            map.put("is_delete_stock", "0");
            map.put("is_set_default", "0");
            map.put("is_exchange_default", "0");
            map.put("remark", "");
            orderInfoList.add(map);
        }

        mRepository.distributeStockTransfer(a, orderInfoList, new TransferOrderCallback(this));

    }

    /**
     * 提交盘点信息
     */
    private void submitInventoryInfo() {

        mView.showLoadingView(true);
        List<PdInfo> pdInfos = new ArrayList<>();

        // Every row of the chosen warehouse is sent, scanned or not, using its current pd_num.
        for (PositionStock positionStock : inventoryPosition) {
            pdInfos.add(new PdInfo(allWarehouseStock.spec_id, positionStock));
        }
        mRepository.fastBatchPd(1, mWarehouseId, pdInfos, new InventorySubmitCallback(this));
    }
}
