/*
 * Drives a scan-based transfer between two warehouses. Each scanned barcode triggers a batch stock
 * query for the source and target warehouse. StockQueryCallback picks each warehouse's entry and
 * hands both to checkScanGoods. That method either adds a new line, moving from the source default
 * position to the target default position, or grows an existing line. mGoodsList is the shared
 * pending list. submitInfo turns it into transfer rows, and TransferSubmitCallback closes the
 * screen when the server reports code 0. The warehouse pickers are locked at the first search and
 * unlocked only by resetData.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.util.Log;
import android.view.Menu;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.AllWarehouseStock;
import com.telvodor.pda2.library.bean.Allocation;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PositionStock;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.bean.WarehouseStock;
import com.telvodor.pda2.library.presenter.IDefaultPositionAllocationPresenter;
import com.telvodor.pda2.library.view.IDefaultPositionAllocationView;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultPositionAllocationPresenter extends BasePresenter2<IDefaultPositionAllocationView> implements IDefaultPositionAllocationPresenter {

    /**
     * Reused for every search: it is cleared first, then holds the source id at index 0 and the
     * target id at index 1.
     */
    private ArrayList<String> warehouseList = new ArrayList<>();
    /**
     * Pending transfer lines not yet submitted; a non-empty list makes back press ask for
     * confirmation.
     */
    private List<Goods> mGoodsList = new ArrayList<>();

    public DefaultPositionAllocationPresenter(IDefaultPositionAllocationView view) {
        super(view);
    }

    @Override
    public void init() {
        mView.initVieWithValue(mRepository.getWarehouses());
    }

    @Override
    public void initMenu(Menu menu) {
        mView.setMenuData(menu);
    }

    @Override
    public boolean onBackPressed() {
        // With pending lines, back shows dialog 1 and consumes the event; the screen closes only
        // when onConfirmClick then receives 1.
        if (mGoodsList.size() != 0) {
            mView.popConfirmDialog(1, getString(R.string.warehouse_allocation_f_message_not_upload_ensure_to_exit), true);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onConfirmClick(int positive) {
        if (positive == 1)
            mView.endSelf();
    }

    /**
     * 列表的Item点击事件
     */
    @Override
    public void onItemClick(int pos) {
        Goods goods = mGoodsList.get(pos);
        mView.setAllocationNum(goods, 1);
    }

    @Override
    public boolean onItemLongClick(int position) {
        mView.deleteDialog(position);
        return true;
    }

    /**
     * 查询货品在转出仓和转入仓的库存
     */
    @Override
    public void searchGoods(Warehouse fromWarehouse, Warehouse toWarehouse, String barcode) {
        Log.e("---",fromWarehouse.warehouse_no+"--"+toWarehouse.warehouse_no);
        // Warehouses are compared by warehouse_no, and equal numbers stop the search before any
        // query or lock.
        if (fromWarehouse.warehouse_no.equals(toWarehouse.warehouse_no)) {
            mView.toast(getString(R.string.warehouse_allocation_f_in_and_out_warehouse_cant_same));
            return;
        }
        // Locks the warehouse pickers so every line in the list shares one source and target pair.
        mView.setWareHouseEnable(false);

        warehouseList.clear();
        //转出仓
        warehouseList.add(fromWarehouse.warehouse_id);
        //转入仓
        warehouseList.add(toWarehouse.warehouse_id);

        mView.showLoadingView(true);
        mRepository.queryPositionStockBatch(warehouseList, barcode, new StockQueryCallback(this, fromWarehouse, toWarehouse));
    }

    @Override
    public void resetData() {
        mGoodsList.clear();
        mView.resetData();
        mView.setWareHouseEnable(true);
    }

    /**
     * Called by StockQueryCallback once a source entry exists. Lines are matched by spec_id, and
     * if several match, the last one is used. An existing line calls addNum("1") only while
     * stock_num compares greater than num. For example, stock_num 5 with num 4 is accepted, but
     * num 5 is refused with a toast.
     */
    final void checkScanGoods(String toWarehouseId, AllWarehouseStock warehouseStock, WarehouseStock warehouseStockS, WarehouseStock warehouseStockD) {
        int pos = 0;
        Goods goods = null;
        int size = mGoodsList.size();
        for (int i = 0; i < size; i++) {
            Goods goodsItem = mGoodsList.get(i);
            if (warehouseStock.spec_id.equals(goodsItem.spec_id)) {
                pos = i;
                goods = goodsItem;
            }
        }

        String stockNum;
        if (goods == null) {
            goods = new Goods();

            // The source default position serves as both position_no and from_position_no; its id
            // becomes position_id, which submitInfo sends as from_position.
            String fromPosition = warehouseStockS.default_position_no;
            goods.spec_id = warehouseStock.spec_id;
            goods.goods_name = warehouseStock.goods_name;
            goods.goods_no = warehouseStock.goods_no;
            goods.spec_no = warehouseStock.spec_no;
            goods.spec_code = warehouseStock.spec_code;
            goods.short_name = warehouseStock.short_name;
            goods.spec_name = warehouseStock.spec_name;
            goods.barcode = warehouseStock.barcode;
            goods.img_url = warehouseStock.img_url;
            //转出库位 为该货品放的默认库位
            goods.from_position_no = fromPosition;
            goods.position_id = warehouseStockS.default_position_id;
            goods.position_no = fromPosition;
            //转入仓
            if (null == warehouseStockD) {
                //自动创建并设置一个暂存库位
                goods.to_position_no = "ZANCUN";
                // The id is the target warehouse id with a minus sign in front, e.g. warehouse id
                // 12 gives "-12".
                goods.to_position_id = "-" + toWarehouseId;
            } else {
                goods.to_position_no = warehouseStockD.default_position_no;
                goods.to_position_id = warehouseStockD.default_position_id;
            }

            // Only the stock at the default position is read; stock at other positions in the list
            // is ignored.
            stockNum = getGoodsStockNum(fromPosition, warehouseStockS.position_stock_list);
            goods.stock_num = stockNum;
            //判断转出库位库存   为0不让添加
            if (DecimalMath.compare(stockNum, "0") == 0) {
                mView.toast(getString(R.string.warehouse_allocation_f_lack_stock));
                return;
            }
            mGoodsList.add(goods);
            // Points pos at the newly appended line for the list refresh.
            pos = mGoodsList.size() - 1;
        } else {
            if (DecimalMath.compare(goods.stock_num, goods.num) <= 0) {
                mView.toast(getString(R.string.warehouse_allocation_f_up_shelf_num_cant_more_than_transfer_num));
                return;
            }
            goods.addNum("1");
        }
        //刷新适配器
        mView.refreshList(pos, mGoodsList);
    }

    /**
     * Linear scan returning the stock of the first entry whose non-empty position_no equals
     * fromPosition; with no match it returns an empty string.
     */
    private String getGoodsStockNum(String fromPosition, ArrayList<PositionStock> positionStockList) {
        int psSize = positionStockList.size();
        for (int i = 0; i < psSize; i++) {
            PositionStock ps = positionStockList.get(i);
            if (StringUtils.isNotEmpty(ps.position_no) && ps.position_no.equals(fromPosition)) {
                return ps.position_stock_num;

            }
        }
        return "";
    }

    /**
     * Returns the first entry with the given warehouse_id, or null when none matches; the callback
     * reads null as no source stock, or as no target entry.
     */
    final WarehouseStock getWarehouseStock(ArrayList<WarehouseStock> warehouseStockList, String warehouseId) {
        for (WarehouseStock stock : warehouseStockList) {
            if (stock.warehouse_id.equals(warehouseId)) {
                return stock;
            }
        }
        return null;
    }

    /**
     * 提交 视为创建转运单
     */
    private void submit(Allocation transferOrder, List<Map> itemList) {
        mView.showLoadingView(true);
        // fastjson serializes detail_info into transfer_detail_info before the order is sent.
        transferOrder.transfer_detail_info = JSON.toJSONString(transferOrder.detail_info);
        mRepository.distributeStockTransfer(transferOrder, itemList, new TransferSubmitCallback(this));
    }

    @Override
    public void submitInfo(Warehouse fromWarehouse, Warehouse toWarehouse) {
        // An empty list returns silently without a request or a toast.
        if (mGoodsList.size() == 0) return;

        Allocation transferOrder = new Allocation();

        transferOrder.step = 3;
        transferOrder.to_warehouse_id = toWarehouse.warehouse_id;
        transferOrder.from_warehouse_id = fromWarehouse.warehouse_id;
        transferOrder.logistics_id = 0;
        transferOrder.transfer_id = "0";
        transferOrder.transfer_no = "";

        List<Map> itemList = new ArrayList<>();

        Map goodsItem;
        for (Goods goods : mGoodsList) {
            goodsItem = new HashMap<>();
            goodsItem.put("spec_id", goods.spec_id);
            goodsItem.put("transfer_out_num", goods.num);
            // Empty expiry dates and batch ids are replaced by fixed defaults, so every row
            // carries both keys with a value.
            String expire = StringUtils.isEmpty(goods.expire_date) ? "0000-00-00 00:00:00" : goods.expire_date;
            goodsItem.put("expire_date", expire);
            goodsItem.put("from_position", goods.position_id);
            goodsItem.put("to_position", goods.to_position_id);
            String batch = StringUtils.isEmpty(goods.batch_id) ? "0" : goods.batch_id;
            goodsItem.put("batch_id", batch);
            goodsItem.put("is_delete_stock", "0");
            goodsItem.put("is_set_default", "0");
            goodsItem.put("is_exchange_default", "0");
            goodsItem.put("remark", "");

            itemList.add(goodsItem);
        }

        submit(transferOrder, itemList);
    }

    @Override
    public void deleteGoods(int position) {
        // Removes the line by object, then redraws the whole list; the warehouse pickers stay
        // locked even if the list becomes empty.
        Goods goods = mGoodsList.get(position);
        mGoodsList.remove(goods);
        mView.resetData();
    }
}
