/*
 * Drives the goods-return list screen in one of two modes fixed at setup. In check mode each scan
 * is matched to a line of the refund order and its counted quantity grows. A summary of finished
 * lines and outstanding quantity is then redrawn, and serial-tracked lines get a preliminary
 * stock-in save before serial numbers are inserted. Otherwise goods are added through the base
 * presenter and sent with submitRefundPreStockin. The goods list is the order's own list, and
 * server replies arrive in this package's callback classes, which write back into this presenter's
 * fields.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.view.Menu;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.OtherStockInResponse;
import com.telvodor.pda2.library.bean.PreRefundInfo;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.DecimalMath;
import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class GoodsReturnListPresenter extends BaseGoodsAddPresenter {

    private PreRefundInfo mRefundInfo;
    /**
     * When true, scans are checked against the refund order; it is assigned only in initWithValue.
     */
    private boolean mCheck = false;
    /**
     * Kept as text and passed unchanged to submitRefundStockin.
     */
    private String mIsOtherInfoChecked;
    /**
     * Decimal strings so DecimalMath can add to them; calculateSummaryData resets both to "0" on
     * each run.
     */
    private String finishedCount = "0";    // 已点数的商品个数
    private String uncheckedNum = "0";    // 未点数量合计

    /**
     * The line that serial entry targets. It is set by a check-mode scan and by click 53, and
     * SubmitBeforeSnCallback marks it saved.
     */
    Goods mCurrentGoods = null;
    /**
     * A line and its scanned serial, parked by addSn while the preliminary save runs;
     * SubmitBeforeSnCallback replays them.
     */
    Goods mAddSnGoods, mAddSnSn;
    /**
     * Stock-in record from the preliminary save; while it is null, requests send id "0" and an
     * empty number.
     */
    OtherStockInResponse.OtherStockInBean otherStockInBean;

    public GoodsReturnListPresenter(MVPView mView) {
        super(mView);
    }


    @Override
    public void initWithValue(Object... values) {
        // Expects values in this order: refund info, check flag, other-info flag, init mode. A
        // null check flag would fail when unboxed.
        mRefundInfo = (PreRefundInfo) values[0];
        mCheck = (Boolean) values[1];
        mIsOtherInfoChecked = values[2].toString();
        int initMode = (int) values[3];
        // A missing line list becomes an empty one, so the loops and list code below always have a
        // list.
        if (mRefundInfo.refund_order_list == null) {
            mRefundInfo.refund_order_list = new ArrayList<>();
        } else if (initMode == 5) {
            for (Goods goods : mRefundInfo.refund_order_list) {//模式为5时，非SN商品的数量和已点数量都取需退货数量
                if (goods.is_sn_enable == 0) {
                    goods.check_num = goods.num = goods.refund_num;
                }
            }
        }
        // The list is shared, not copied, so changes to lines change mRefundInfo too.
        mGoodsList = mRefundInfo.refund_order_list;
        if (!StringUtils.isEmpty(mRefundInfo.warehouse_no)) {
            // The order's warehouse is resolved by index; if the order has no warehouse number,
            // mWarehouse keeps its inherited value.
            mWarehouse = mRepository.getWarehouses().get(mRepository.getWarehouseIndex(mRefundInfo.warehouse_no));
        }
        if(ListUtils.isNotEmpty(mGoodsList)) {
            // Copies prices into src_price and stockin_price; finishOrder and submitBeforeSn copy
            // them back into original_price and cost_price before sending.
            for (Goods goods : mGoodsList) {
                goods.num = goods.refund_num;
                goods.src_price = goods.original_price;
                goods.stockin_price = goods.cost_price;
            }
        }
        mView.initialValue(mRefundInfo);
    }

    @Override
    public void onResume() {
        mView.refreshView(1, mRefundInfo);
        // In check mode only the summary is recomputed and the base resume is skipped.
        if (mCheck) {
            calculateSummaryData();
        } else {
            super.onResume();
        }
    }

    @Override
    public void initMenu(Menu menu) {
        mView.setMenuData(menu, mWarehouse.name);
    }

    @Override
    public void onLongClick(int orderId, int position) {
        // Editing by long press is offered only outside check mode. Position 0 is skipped, and
        // later positions shift down by one to index mGoodsList.
        if (!mCheck) {
            if (position > 0)
                mView.popDialog(15, position - 1);
        }
    }

    @Override
    public void onItemClick(int orderId, int position) {
        switch (orderId) {
            case 3:
                Warehouse warehouse = mRepository.getWarehouses().get(position);
                // Picking the current warehouse again does nothing.
                if (warehouse.warehouse_no.equals(mWarehouse.warehouse_no))
                    return;
                // A checked order with a refund number needs positions from the server;
                // WarehouseSwitchCallback switches the warehouse only after applying them.
                if (mCheck && !StringUtils.isEmpty(mRefundInfo.refund_no)) {
                    mView.showWaitingDialog();
                    mRepository.queryRefundDetail(warehouse.warehouse_id, mRefundInfo.refund_id, new WarehouseSwitchCallback(this,warehouse));
                } else {
                    // Otherwise every line gets a fixed position whose id is the warehouse id with
                    // a "-" in front: warehouse_id 12 gives "-12".
                    for (int i = 0; i < mGoodsList.size(); i++) {
                        mGoodsList.get(i).position_no = "ZANCUN";
                        mGoodsList.get(i).position_id = "-" + warehouse.warehouse_id;
                    }
                    mWarehouse = warehouse;
                    mView.refreshList(null);
                    mView.refreshView(3, mWarehouse.name);
                }
                break;
            case 9:
                if(position>0){
                    // Same one-row offset as in onLongClick.
                    Goods goods = mGoodsList.get(position - 1);
                    if (goods.SnOrDoubleEnabled()) {
                        mView.popDialog(53,position-1);
                    } else {
                        // The third argument tells the detail screen whether check mode is on (1)
                        // or off (0).
                        mView.goFragmentSafe(7, mGoodsList.get(position - 1), (mCheck ? 1 : 0), mWarehouse.warehouse_no);
                    }
                }
                break;
            default:
                super.onItemClick(orderId, position);
                break;
        }
    }

    protected void searchGoodsInfo(String searchKey, String warehouseNo, String cargoNo, String searchFlag) {
        // The local cache is tried first; only a miss goes to the server, whose reply comes back
        // through SearchGoodsCallback.
        Goods goods = searchFromCache(searchKey);
        if (goods != null) {
            checkGoods(goods);
        } else {
            mView.showWaitingDialog();
            mRepository.queryGoodsDefaultPosition(searchKey, warehouseNo, cargoNo, searchFlag, new SearchGoodsCallback(this,searchKey));
        }
    }

    @Override
    public void checkGoods(Goods goods) {
        // An empty purchase price defaults to "0.00" so the scanned goods carries a price.
        if (StringUtils.isEmpty(goods.stockin_price)) {//采购价设置0.00
            goods.stockin_price = "0.00";
        }
        if (mCheck) {
            // In check mode a scan only counts toward an existing order line; unmatched goods are
            // reported by name.
            Goods suitGoods = findSuitGoods(goods);
            if (suitGoods == null) {
                mView.toast(String.format(getString(R.string.return_goods_f_not_in_return_order), goods.goods_name));
            } else {
                if (suitGoods.SnOrDoubleEnabled()) {
                    // A serial-tracked line adds nothing here, because AddSnCallback adds one per
                    // accepted serial. A non-serial line adds the scan's target_num.
                    suitGoods.addCheckNum("0");
                } else {
                    suitGoods.addCheckNum(goods.target_num);
                }
                mView.refreshList(suitGoods);
                calculateSummaryData();
                // Must be set before goodsAddSN, since the serial path reads
                // mCurrentGoods.checked.
                mCurrentGoods=suitGoods;
                goodsAddSN(suitGoods, goods);
            }
        } else {
            // Outside check mode, serial-tracked and suite goods are refused and the rest go to
            // the base add.
            if (goods.SnOrDoubleEnabled()) {
                mView.toast(getString(R.string.return_goods_f_serial_number_are_not_supported));
            } else if(goods.is_suite == 1){
                mView.toast(getString(R.string.return_goods_not_support_suit));
            } else {
                super.checkGoods(goods,true);
            }
        }
    }

    /**
     * Returns the first line of the scanned spec that is not yet fully counted, or else the last
     * line of that spec. Example: lines A(refund 2, check 2) and A(refund 3, check 1) give the
     * second. If both were complete, the second is still returned. Because is_suite is read from
     * the scanned goods, a suite scan never matches and null is returned.
     */
    private Goods findSuitGoods(Goods goods) {
        Goods suitGoods = null;
        for (Goods g : mGoodsList) {
            if (g.spec_id.equals(goods.spec_id) && 0 == goods.is_suite) {
                if (Goods.compare(g.refund_num, g.check_num) != 0) {
                    suitGoods = g;
                    break;
                } else {
                    suitGoods = g;
                }
            }
        }
        return suitGoods;
    }

    @Override
    public void onClick(int what, final Object data) {
        switch (what) {
            case 1:
                // A scanned key is searched in the current warehouse with an empty cargo number
                // and flag "0".
                searchGoodsInfo(String.valueOf(data), mWarehouse.warehouse_no, "", "0");
                break;
            case 53:
                // The dialog passes {type, position}; the chosen line becomes mCurrentGoods before
                // the serial screen opens.
                int[] positions=(int[])data;
                int type=positions[0];
                int position=positions[1];
                goGoodsAddSNFragment(type,mCurrentGoods=mGoodsList.get(position));
                break;
            case 59:
                checkGoods((Goods) data);
                break;
            case 57:
                submitBeforeSn(true);
                break;
            case 3:
                // Once any line holds serial numbers, the warehouse can no longer change.
                if (isHasSn()) {
                    mView.toast(getString(R.string.return_goods_f_add_sn_code_disable_change_warehouse));
                } else {
                    mView.popDialog(3, mRepository.getWarehouses());
                }
                break;
            case 8:
                finishOrder();
                break;
            case 2:
                mView.toast(getString(R.string.return_goods_f_can_not_modify_at_the_moment));
                break;
            // Both codes save first, and SubmitBeforeSnCallback then opens the serial screen;
            // goodsAddSN pops code 100.
            case 100:
            case 101:
                submitBeforeSn(false);
                break;
            default:
                super.onClick(what, data);
                break;
        }
    }

    /**
     * Returns true as soon as any line has a non-empty serial list.
     */
    private boolean isHasSn() {
        for (Goods goods : mGoodsList) {
            if (goods.sn_list != null && goods.sn_list.size() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Final submission. Check mode sends every line with its counted quantity and order_id to
     * submitRefundStockin with flag "1", reusing the preliminary record when there is one.
     * Otherwise each line's num goes to submitRefundPreStockin after the chosen warehouse is
     * written into the order. Either callback then closes the screen.
     */
    private void finishOrder() {
        mView.showWaitingDialog();
        if (mCheck) {
            // Writes the counted quantity and working prices into the fields the request reads,
            // reversing the mapping done in initWithValue.
            StreamSupport.stream(mGoodsList).forEach(goods -> {
                goods.stockin_num = goods.check_num;
                goods.original_price = goods.src_price;
                goods.cost_price = goods.stockin_price;
            });
            List<Map> orderList = new ArrayList<>();
            for (Goods goods : mGoodsList) {
                Map<String, String> params = new HashMap<>();
                params.put("spec_id", goods.spec_id);
                params.put("stockin_num", goods.stockin_num);
                params.put("is_sn_enable", "" + goods.is_sn_enable);
                params.put("position_id", goods.position_id);
                params.put("batch_no", goods.batch_no);
                params.put("stockin_price", goods.stockin_price);
                params.put("original_price", goods.original_price);
                params.put("cost_price", goods.cost_price);
                params.put("src_price", goods.src_price);
                // An empty date is sent as an all-zero date-time instead of being left blank.
                params.put("production_date", StringUtils.isEmpty(goods.production_date) ? "0000-00-00 00:00:00" : goods.production_date);
                params.put("expire_date", StringUtils.isEmpty(goods.expire_date) ? "0000-00-00 00:00:00" : goods.expire_date);
                params.put("validity_days", "" + goods.validity_days);
                params.put("remark", goods.remark);
                params.put("order_id", goods.order_id);
                orderList.add(params);
            }
            mRepository.submitRefundStockin(mRefundInfo, otherStockInBean != null ? otherStockInBean.stockin_id : "0", otherStockInBean != null ? otherStockInBean.stockin_no : "", "1", mWarehouse.warehouse_id, mIsOtherInfoChecked, orderList, new FinishOrderCallback(this));
        } else {
            StreamSupport.stream(mGoodsList).forEach(goods -> goods.stockin_num = goods.num);
            List<Map> orderList = new ArrayList<>();
            for (Goods goods : mGoodsList) {
                Map<String, String> params = new HashMap<>();
                params.put("spec_id", goods.spec_id);
                params.put("stockin_num", goods.stockin_num);
                params.put("is_sn_enable", "" + goods.is_sn_enable);
                params.put("position_id", goods.position_id);
                params.put("batch_no", goods.batch_no);
                params.put("stockin_price", goods.stockin_price);
                params.put("original_price", goods.original_price);
                params.put("cost_price", goods.cost_price);
                params.put("src_price", goods.src_price);
                params.put("production_date", StringUtils.isEmpty(goods.production_date) ? "0000-00-00 00:00:00" : goods.production_date);
                params.put("expire_date", StringUtils.isEmpty(goods.expire_date) ? "0000-00-00 00:00:00" : goods.expire_date);
                params.put("validity_days", "" + goods.validity_days);
                params.put("remark", goods.remark);
                orderList.add(params);
            }
            // In this request the order object itself carries the target warehouse.
            mRefundInfo.warehouse_no = mWarehouse.warehouse_no;
            mRefundInfo.warehouse_id = mWarehouse.warehouse_id;
            mRepository.submitRefundPreStockin(mRefundInfo, orderList, new ReturnOrderCallback(this));
        }
    }

    /**
     * Preliminary save before serial work. Unlike finishOrder, it sends only lines that are
     * serial-tracked or have a counted quantity above 0, adds spec_no and uses flag "0". For
     * example, a non-serial line with check_num "0" is left out. addSn is passed on so
     * SubmitBeforeSnCallback can choose between replaying addSn and opening the serial screen.
     */
    private void submitBeforeSn(boolean addSn) {
        StreamSupport.stream(mGoodsList).forEach(goods -> {
            goods.stockin_num = goods.check_num;
            goods.original_price = goods.src_price;
            goods.cost_price = goods.stockin_price;
        });
        List<Map> orderList = new ArrayList<>();
        for (Goods goods : mGoodsList) {
            if (goods.SnOrDoubleEnabled() || Goods.compare(goods.check_num, "0") > 0) {
                Map<String, String> params = new HashMap<>();
                params.put("spec_id", goods.spec_id);
                params.put("spec_no", goods.spec_no);
                params.put("stockin_num", goods.stockin_num);
                params.put("is_sn_enable", "" + goods.is_sn_enable);
                params.put("position_id", goods.position_id);
                params.put("batch_no", goods.batch_no);
                params.put("stockin_price", goods.stockin_price);
                params.put("original_price", goods.original_price);
                params.put("cost_price", goods.cost_price);
                params.put("src_price", goods.src_price);
                params.put("production_date", StringUtils.isEmpty(goods.production_date) ? "0000-00-00 00:00:00" : goods.production_date);
                params.put("expire_date", StringUtils.isEmpty(goods.expire_date) ? "0000-00-00 00:00:00" : goods.expire_date);
                params.put("validity_days", "" + goods.validity_days);
                params.put("remark", goods.remark);
                params.put("order_id", goods.order_id);
                orderList.add(params);
            }
        }
        mView.showWaitingDialog();
        mRepository.submitRefundStockin(
                mRefundInfo,
                otherStockInBean != null ? otherStockInBean.stockin_id : "0",
                otherStockInBean != null ? otherStockInBean.stockin_no : "",
                "0",
                mWarehouse.warehouse_id,
                mIsOtherInfoChecked,
                orderList,
                new SubmitBeforeSnCallback(this,addSn));
    }

    /**
     * Rebuilds both totals from scratch over all lines, then sends the two labelled values to the
     * view as a two-element array.
     */
    private void calculateSummaryData() {
        finishedCount = "0";
        uncheckedNum = "0";
        StreamSupport.stream(mGoodsList).forEach(goods ->tallyGoods(goods));
        String[] counts = new String[]{getString(R.string.p_tag_num_exact_value) + finishedCount, getString(R.string.p_tag_num_not_exam) + uncheckedNum};
        mView.refreshView(36, counts);
    }

    private void tallyGoods(Goods goods) {
        if (goods.checkFinished()) {
            finishedCount = DecimalMath.add(finishedCount, "1");
        }
        // Only a shortfall counts. num 5 with check_num 3 adds 2, while num 2 with check_num 4
        // gives -2 and adds nothing.
        String lessNum = DecimalMath.subtract(goods.num, goods.check_num);
        if (DecimalMath.compare(lessNum, "0") == 1) {
            uncheckedNum = DecimalMath.add(uncheckedNum, lessNum);
        }
    }

    /**
     * Only a serial-tracked scan that carries a serial is tested. Its status must be "5" or "40";
     * otherwise the user is told and false stops goodsAddSN.
     */
    private boolean checkSnStatus(Goods goods) {
        if (goods.SnOrDoubleEnabled() && !StringUtils.isEmpty(goods.sn)) {
            if (!goods.status.equals("5") && !goods.status.equals("40")) {
                mView.toast(getString(R.string.return_goods_f_status_of_the_serial_number_is_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Runs after a check-mode scan has been counted, and only serial-tracked lines go further.
     */
    private void goodsAddSN(Goods selectGoods, Goods barcodeGoods) {
        if (!selectGoods.SnOrDoubleEnabled()) {
            return;
        }
        if (!checkSnStatus(barcodeGoods)) {
            return;
        }
        // A scan without a serial opens the serial screen if the line is already saved; otherwise
        // it asks to save first, and onClick handles code 100 with submitBeforeSn(false).
        if (StringUtils.isEmpty(barcodeGoods.sn)) {//是否有sn
            if (selectGoods.checked) {
                goGoodsAddSNFragment(1, selectGoods);
            } else {
                mView.popDialog(100, getString(R.string.return_goods_f_save_the_stock_in_order_to_scan_the_sn_code));
            }
        } else if ((Boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_scan_auto_sncode") && barcodeGoods.created_type != 1) {//设置为扫描自动生成sn
            mView.toast(getString(R.string.return_goods_f_create_the_serial_number_in_the_system));
        } else {
            addSn(selectGoods, barcodeGoods);
        }

    }

    /**
     * Type 0 opens an editor for the line together with the whole list: screen 47 for serial
     * lines, screen 7 for others. Any other type opens serial entry on screen 53 if mCurrentGoods
     * is saved; otherwise it saves first. Both callers set mCurrentGoods to the same line
     * beforehand.
     */
    private void goGoodsAddSNFragment(int type, Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", goods);
        if (type == 0) {
            // The cast requires mGoodsList to be an ArrayList.
            bundle.putParcelableArrayList("goods_list", (ArrayList<Goods>) mGoodsList);
            if (goods.SnOrDoubleEnabled()) {
                bundle.putInt("type", 53);
                bundle.putString("selWareHouseNo", mWarehouse.warehouse_no);
                mView.goFragmentSafe(47, bundle);
            } else {
                mView.goFragmentSafe(7, goods, mCheck ? 1 : 0);
            }
        } else {
            if(mCurrentGoods.checked==true){
                // Before any preliminary save these fall back to "" and "0".
                bundle.putString("StockinNo", otherStockInBean != null ? otherStockInBean.stockin_no : "");
                bundle.putString("StockinId", otherStockInBean != null ? otherStockInBean.stockin_id : "0");
                bundle.putInt("StockInType", 53);
                bundle.putParcelable("warehouse", mWarehouse);
                mView.goFragmentSafe(53, bundle);
            }else {
                submitBeforeSn(false);
            }
        }
    }

    /**
     * Two-step insert. An unsaved line is parked in mAddSnGoods and mAddSnSn and saved first.
     * SubmitBeforeSnCallback then marks mCurrentGoods saved and calls back here. On the checkGoods
     * path that is the same line, so this time it reaches the insert. A saved line registers the
     * serial with the stock-in number, the fixed "3" and its serial flag, and AddSnCallback then
     * updates the line.
     */
    final void addSn(Goods selectGoods, Goods barcodeGoods) {
        if(selectGoods.checked==false){
            mAddSnGoods=selectGoods;
            mAddSnSn=barcodeGoods;
            submitBeforeSn(true);
        }else {
            mView.showWaitingDialog();
            mRepository.insertStockinSn(barcodeGoods.sn, selectGoods.spec_id, mWarehouse.warehouse_id, otherStockInBean != null ? otherStockInBean.stockin_no : "", "3", selectGoods.is_sn_enable + "", new AddSnCallback(this, selectGoods, barcodeGoods));
        }
    }

}
