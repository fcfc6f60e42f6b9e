/*
 * Gives presenters one shared entry point for settings and for locally cached picking, sorting and
 * task data. Key-value calls go to a PreferenceStore, table data goes to a separate
 * StaticsDbHelper, and task payloads over 1 MB go to the default MMKV instance under "task" plus
 * the row id. The constructor ties the preference store to the current operator id and then loads
 * a display flag. Lists read from preferences are parsed fresh on each call, so changes last only
 * when written back with putSerializable.
 */
package com.telvodor.pda2.presenter.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.telvodor.pda2.APP;
import com.telvodor.pda2.service2.LoginManager;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.Shop;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.bean.StockoutInfo;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.presenter.network.ErpApiService;

import app.prefs.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

public class GoodsDataRepository extends ErpApiService implements KeyValueStore {
    private static GoodsDataRepository instance;

    private final KeyValueStore prefs;
    private final StaticsDbHelper goodsDb;
    private final MMKV mmkv;

    private GoodsDataRepository() {
        mmkv = MMKV.defaultMMKV();
        Context context = APP.getAppContext();
        prefs = new PreferenceStore(context);
        // PreferenceStore.removeGroup only passes the id to its own store's setUserId. goodsDb is
        // a separate helper and gets the id only through this class's removeGroup.
        prefs.removeGroup(new LoginManager().getOperatorId());
        goodsDb = new StaticsDbHelper(context);
        // Must run after prefs is assigned, since getObjectOr reads through it; with no stored
        // value the flag is 16.
        GoodsDisplay.setShowFlag(getObjectOr("c8", 16));
    }

    public static GoodsDataRepository getInstance() {
        if (instance == null) {
            synchronized (GoodsDataRepository.class) {
                if (instance == null) {
                    instance = new GoodsDataRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The index refers to the list that getWarehouses returns; the chosen entry is written as JSON
     * under key m, which getCurrentWarehouse reads back.
     */
    public void selectWarehouse(int index) {
        List<Warehouse> warehouses = getList("i", Warehouse.class);
        putSerializable("m", warehouses.get(index));
    }

    public List<Warehouse> getWarehouses() {
        return getList("i", Warehouse.class);
    }

    /**
     * Returns 0 both for a match in the first slot and for no match. For example, numbers [A, B]
     * with "C" gives 0, the same as "A".
     */
    public int getWarehouseIndex(String warehouseNo) {
        List<Warehouse> warehouses = getWarehouses();
        for (int i = 0, size = warehouses.size(); i < size; i++) {
            if (warehouses.get(i).warehouse_no.equals(warehouseNo)) {
                return i;
            }
        }
        return 0;
    }

    public Warehouse getWarehouseByNo(String warehouseNo) {
        // Same lookup as getWarehouseIndex, so an unknown number gives the first warehouse.
        return getWarehouses().get(getWarehouseIndex(warehouseNo));
    }

    public Warehouse getCurrentWarehouse() {
        return getObject("m", Warehouse.class);
    }

    public void setCurrentWarehouse(Warehouse currentWarehouse) {
        putSerializable("m", currentWarehouse);
    }

    /**
     * Inserts a placeholder entry with only logistics_name set at the front, so each index in the
     * returned list is one past the stored index. The placeholder is never written back.
     */
    public List<Logistics> getLogisticsOptions() {
        List<Logistics> logistics = getList("k", Logistics.class);
        if (logistics == null) {
            logistics = new ArrayList<>();
        }
        Logistics noAssign = new Logistics();
        noAssign.logistics_name = "无";
        logistics.add(0, noAssign);
        return logistics;
    }

    /**
     * Replaces the entry with the same logistics_id and moves it to the front; for example, stored
     * ids [5, 7, 9] updated with 9 give [9, 5, 7]. An id not in the list is not added, and the
     * list is written back either way. Clearing after the write empties only the local copy.
     */
    public void updateLogistics(Logistics logistics) {
        List<Logistics> warehouseLogistics = getList("k", Logistics.class);
        if (warehouseLogistics == null) {
            warehouseLogistics = new ArrayList<>();
        }

        for (int i = 0, size = warehouseLogistics.size(); i < size; i++) {
            if (warehouseLogistics.get(i).logistics_id == logistics.logistics_id) {
                warehouseLogistics.remove(i);
                warehouseLogistics.add(0, logistics);
                break;
            }
        }
        putSerializable("k", warehouseLogistics);
        warehouseLogistics.clear();
    }

    /**
     * Returns null when nothing is stored or no id matches. A found entry gets an empty
     * ip_address_list in place of null, but that change is not saved.
     */
    public Logistics getLogisticsById(int logistics_id) {
        List<Logistics> warehouseLogistics = getList("k", Logistics.class);
        if (warehouseLogistics == null) {
            warehouseLogistics = new ArrayList<>();
        }

        for (int i = 0, size = warehouseLogistics.size(); i < size; i++) {
            Logistics logistics = warehouseLogistics.get(i);
            if (logistics.logistics_id == logistics_id) {
                if (logistics.ip_address_list == null) {
                    logistics.ip_address_list = new ArrayList<>();
                }
                return logistics;
            }
        }

        warehouseLogistics.clear();
        return null;
    }

    /**
     * Types 1 to 4 each have their own key, and any other type shares type 1's key; an unset key
     * reads as 0. setPrintLogisticsType uses the same mapping.
     */
    public int getPrintLogisticsType(int type) {
        switch (type) {
            case 1:
                return getInt("print_logistics1", 0);
            case 2:
                return getInt("print_logistics2", 0);
            case 3:
                return getInt("print_logistics3", 0);
            case 4:
                return getInt("print_logistics4", 0);
            default:
                return getInt("print_logistics1", 0);
        }
    }

    public void setPrintLogisticsType(int type, int print_logistics_id) {
        switch (type) {
            case 1:
                putInt("print_logistics1", print_logistics_id);
                break;
            case 2:
                putInt("print_logistics2", print_logistics_id);
                break;
            case 3:
                putInt("print_logistics3", print_logistics_id);
                break;
            case 4:
                putInt("print_logistics4", print_logistics_id);
                break;
            default:
                putInt("print_logistics1", print_logistics_id);
                break;
        }
    }

    /**
     * May return null when nothing is stored, unlike getShops.
     */
    public List<Provider> getProviders() {
        return getList("j", Provider.class);
    }

    /**
     * With nothing stored, this returns a one-item list holding a placeholder shop whose shop_no
     * is "unknown"; that list is not saved.
     */
    public List<Shop> getShops() {
        List<Shop> shops = getList("l", Shop.class);
        if (null == shops) {
            shops = new ArrayList<>();
            Shop shop = new Shop();
            shop.shop_name = "无";
            shop.shop_no = "unknown";
            shops.add(shop);
        }
        return shops;
    }

    /**
     * Removes pick goods of types 0, 3 and 1, the stockout orders and the sort orders; tasks and
     * their MMKV payloads are left in place.
     */
    public void clearCache() {
        goodsDb.deletePickGoodsByType(0);
        goodsDb.deletePickGoodsByType(3);
        goodsDb.deletePickGoodsByType(1);
        goodsDb.clearStockoutOrders();
        goodsDb.deleteSortOrders();
    }

    public void deleteSortingOrders(int type) {
        goodsDb.deleteOneBill(type);
    }

    public void saveGoodsList(List<Goods> goods, int type) {
        goodsDb.insertPickGoodsList(goods, type);
    }

    public void saveGoodsByType(int suitRefno, List<Goods> subGoodses) {
        goodsDb.insertGoodsList(suitRefno, subGoodses);
    }

    public void saveOrderParams(String orderNo, String platformNames, String logisticsName, String filterType) {
        goodsDb.insertPickOneBill(orderNo, platformNames, logisticsName, filterType);
    }

    public ArrayList<Goods> getCachedGoods() {
        return goodsDb.getPickGoods(1, false);
    }

    public StockoutInfo getStockoutInfo() {
        return goodsDb.getPickOneBill();
    }

    public void saveSortingOrderDetail(SortingOrderDetail detail) {
        goodsDb.insertSortOrder(detail);
    }

    public void saveSortingOrders(List<SortingOrder> sortingOrders) {
        goodsDb.insertStockoutOrders(sortingOrders);
    }

    public SortingOrderDetail getSortingOrderDetail(boolean allFinished) {
        return goodsDb.getSortOrderDetail(allFinished);
    }

    public List<Goods> getGoodsList(int order_id){
        return goodsDb.getGoodsByOrderId(order_id);
    }

    public void saveGoodsDetail(List<Goods> goodsList) {
        goodsDb.insertSuiteDetails(goodsList);
    }

    public List<Task> getTasks(int type) {
        List<Task> tasks = goodsDb.getTasks(type);
        // Large task payloads are kept in MMKV instead of the database
        for (Task task : tasks) {
            // A missing or empty MMKV value leaves whatever data the database row returned.
            if (!mmkv.containsKey("task"+task.id)){
                continue;
            }
            String data = mmkv.decodeString("task"+task.id);
            if (TextUtils.isEmpty(data)){
                continue;
            }
            task.data = data;
        }
        return tasks;
    }

    /**
     * Clears both places that may hold the task's payload.
     */
    public void deleteTaskById(int id){
        mmkv.remove("task"+id);
        goodsDb.deleteTask(id);
    }

    public void removeGoods(Goods goods) {
        goodsDb.updatePickGoodsCheck(goods);
    }

    public void removeSortingOrder(SortingOrder sortingOrder) {
        goodsDb.updateStockoutFinished(sortingOrder);
    }

    /**
     * The default label falls through to case 1, so any type other than 2 or 3, such as 0, uses
     * auto_exam1; every value defaults to false. setAutoExam maps types the same way.
     */
    public boolean isAutoExam(int type) {
        switch (type) {
            default:
            case 1:
                return getObjectOr("auto_exam1", false);
            case 2:
                return getObjectOr("auto_exam2", false);
            case 3:
                return getObjectOr("auto_exam3", false);
        }
    }

    public void setAutoExam(int type, boolean isAutoExam) {
        switch (type) {
            default:
            case 1:
                putObject("auto_exam1", isAutoExam);
                break;
            case 2:
                putObject("auto_exam2", isAutoExam);
                break;
            case 3:
                putObject("auto_exam3", isAutoExam);
                break;
        }
    }

    public void updateSortingOrder(SortingOrder sortingOrder) {
        goodsDb.deleteStockoutOrder(sortingOrder);
    }

    public void updateGoodsDetail(Goods goods) {
        goodsDb.deletePickGoodsValidity(goods);
    }

    public void addGoods(Goods goods) {
        goodsDb.updatePickGoodsValidity(goods);
    }

    public void updateGoodsQuantity(int suitRefno, int qty, List<Goods> goodsList) {
        goodsDb.updateTransferGoods(suitRefno, qty, goodsList);
    }

    public void updateGoods(Goods goodsResult) {
        goodsDb.deletePickGoodsBySpec(goodsResult);
    }

    public void updateSortingOrderDetailQty(SortingOrderDetail orderResult) {
        goodsDb.updateSortOrderState(orderResult);
    }

    public void updateGoodsDetailCount(Goods updateGoods, String countField) {
        goodsDb.updatePickGoodsBox(updateGoods, countField);
    }

    public void saveTaskWithData(String name, String createBy, String data, int id){
        // Payloads over 1 MB go to MMKV and are stored empty in the database; any earlier MMKV
        // payload is dropped first, so getTasks never returns it over a smaller one.
        mmkv.remove("task"+id);
        // getBytes uses the platform charset, so the limit counts encoded bytes: 1,048,577 bytes
        // goes to MMKV, while exactly 1,048,576 stays in the row.
        if (!TextUtils.isEmpty(data) && data.getBytes().length > (1024 * 1024)){
            mmkv.encode("task"+id, data);
            data = "";
        }
        goodsDb.updateTask(name, createBy, data, id);
    }

    public long createTask(String name, String createBy, String data, int type){
        String large = "";

        // Payloads over 1 MB go to MMKV and are stored empty in the database
        if (!TextUtils.isEmpty(data) && data.getBytes().length > (1024 * 1024)){
            large = data;
            data = "";
        }

        // The MMKV key needs the row id, so the payload can be written only after the insert
        // returns it; the remove first drops any entry already under that id.
        long id = goodsDb.insertTask(name, createBy, data, type);
        if (!TextUtils.isEmpty(large)){
            mmkv.remove("task"+id);
            mmkv.encode("task"+id, large);
        }
        return id;
    }

    //====================== kv =====================================================
    @Override
    public <T> List<T> getList(String key, Class<T> clazz) {
        return prefs.getList(key, clazz);
    }

    @Override
    public <T> T getObject(String key, Class<T> clazz) {
        return prefs.getObject(key, clazz);
    }

    @Override
    public <T> T getObjectOr(String key, T defaultObj) {
        return prefs.getObjectOr(key, defaultObj);
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    @Override
    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    @Override
    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * Besides clearing the preference level, this wipes every key in the default MMKV instance,
     * task payloads included.
     */
    @Override
    public void clearLevel(int level) {
        prefs.clearLevel(level);
        mmkv.clearAll();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        prefs.putInt(key, value);
    }

    @Override
    public void putString(String key, String value) {
        prefs.putString(key, value);
    }

    @Override
    public void putSerializable(String key, Object obj) {
        prefs.putSerializable(key, obj);
    }

    @Override
    public void putObject(String key, Object obj) {
        prefs.putObject(key, obj);
    }

    @Override
    public void putAll(String[] keys) {
        prefs.putAll(keys);
    }

    /**
     * Sets the user id on both StaticsDbHelper instances: the one inside prefs through
     * PreferenceStore.removeGroup, and goodsDb directly.
     */
    @Override
    public void removeGroup(int group) {
        prefs.removeGroup(group);
        goodsDb.setUserId(group);
    }
}
