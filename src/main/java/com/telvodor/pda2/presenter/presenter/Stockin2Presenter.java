/*
 * Runs a stock-in screen where goods are scanned, optionally tied to a warehouse position, and
 * sent to the server. A scan goes through checkGoods, which rejects suites, double-SN goods and
 * bad serial states, looks up the position id over the network when the position number changed,
 * then hands the goods to refreshGoodsData to merge into mGoodsList and collect serials. submit
 * checks the list and opens dialog 38. The dialog calls submit again with 38, which leads to
 * otherStockinStepTwo, where the request is posted and the task is then saved as a draft, updated
 * or closed. initWithValue must run first, since mCurrentTask is read by initMenu, submit and the
 * SN editor.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.bean.SnCheckResponse;
import com.telvodor.pda2.library.bean.StockInOrderDetailResponse;
import com.telvodor.pda2.library.bean.StockinBean;
import com.telvodor.pda2.library.bean.StockinInfo;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.DecimalMath;
import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class Stockin2Presenter extends BaseGoodsAddPresenter2 {
    /**
     * Compared with mCurrentPositionNo in checkGoods; when they differ, the next scan triggers a
     * new position-id lookup.
     */
    String mLastPositionNo = null; // 最近一次扫描的库位号(用来检测用户连续两次扫描同一个库位号)
    /**
     * Barcode cache; every put and get uses an empty secondary key, so only the barcode key tells
     * entries apart.
     */
    private MemoryGoodsCache mBarcodeCache = new MemoryGoodsCache();
    /**
     * Kept until a lookup or setCurrentPosition replaces it; it is cleared only when the position
     * input is emptied.
     */
    String mPositionId = null; // 库位id
    /**
     * Position number typed or chosen; when empty, scanned goods are added without a position.
     */
    String mCurrentPositionNo;
    /**
     * Local task whose data JSON parses to StockinInfo; it supplies the warehouse, header fields
     * and order number.
     */
    Task mCurrentTask;
    /**
     * "0" stands for no server stock-in order yet; it is replaced from task data, a query by order
     * number, or a submit response.
     */
    String mStockInId = "0";
    /**
     * Read from the bundle key "isScanPos" and passed to the view's initialValue.
     */
    private boolean isScan;

    /**
     * An sn_type other than 0 sends editOrAddSnFragment down the add-serial branch (fragment 46).
     */
    private void openSnEditor(Goods goods) {
        editOrAddSnFragment(1, goods);
    }

    /**
     * Rejects a serial already in the list (case-insensitive) before asking the server. For
     * example, with "ab12" stored, scanning "AB12" only shows a toast and sends no request.
     */
    private void addSn(Goods goods, Goods scannedGoods) {
        if (goods.sn_list == null) {
            goods.sn_list = new ArrayList<>();
        }

        for (String sn : goods.sn_list) {
            if (sn.equalsIgnoreCase(scannedGoods.sn)) {
                mView.toast(getString(R.string.other_stock_in_step_f_already_add_same_sn_code));
                return;
            }
        }

        mView.showWaitingDialog();
        // The count and serial list change only inside success, so a serial the server rejects
        // leaves the goods untouched.
        mRepository.checkStockinSn(scannedGoods.sn, goods.spec_id, new Result<SnCheckResponse>() {
            @Override
            public void success(SnCheckResponse snCheckResponse) {
                mView.hideWaitingDialog();
                goods.addNum("1");
                goods.sn_list.add(scannedGoods.sn);
                mView.refreshList(goods);
            }
        });
    }

    /**
     * Applies only to SN-enabled goods scanned with a serial; those pass only with status "5" or
     * "40". Goods without a serial always pass.
     */
    private boolean checkSnStatus(Goods goods) {
        if (goods.SNEnabled() && !StringUtils.isEmpty(goods.sn)) {
            if (!"5".equals(goods.status) && !"40".equals(goods.status)) {
                mView.toast(getString(R.string.goods_f_sn_code_state_wrong));
                return false;
            }
        }
        return true;
    }

    // sn_type: 0 编辑列表中的商品, 其他值 添加sn
    private void editOrAddSnFragment(int sn_type, Goods goods) {
        // The task's warehouse number goes to the editor so it works against the same warehouse.
        StockinInfo stockinInfo = toObject(mCurrentTask.data, StockinInfo.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", goods);
        bundle.putString("selWareHouseNo", stockinInfo.warehouse_no);

        // Editing passes the whole list and picks fragment 47 for SN goods or 9 otherwise. Any
        // other sn_type opens fragment 46 with StockInType 52.
        if (sn_type == 0) {
            bundle.putParcelableArrayList("goods_list", (ArrayList<? extends Parcelable>) mGoodsList);
            if (goods.SNEnabled()) {
                mView.goFragmentSafe(47, bundle);
            } else {
                mView.goFragmentSafe(9, bundle);
            }
        } else {
            bundle.putInt("StockInType", 52);
            mView.goFragmentSafe(46, bundle);
        }
    }

    /**
     * Counts distinct spec_no values, ignoring case, by removing later duplicates from a copy so
     * mGoodsList is not changed. For example, specs A, a, B give 2. A null list gives 0.
     */
    private int getGoodsKindNum(List<Goods> goodsList) {
        if (goodsList != null) {
            List<Goods> tempList = new ArrayList<>();
            // Collections.copy needs a destination at least as long as the source, so the copy is
            // padded with nulls first.
            Collections.addAll(tempList, new Goods[goodsList.size()]);
            Collections.copy(tempList, goodsList);

            for (int i = 0; i < tempList.size(); i++) {
                String spec_no = tempList.get(i).spec_no;
                for (int j = i + 1; j < tempList.size(); j++) {
                    if (tempList.get(j).spec_no.equalsIgnoreCase(spec_no)) {
                        tempList.remove(j);
                        // After a removal the next element shifts into slot j, so j steps back to
                        // check it instead of skipping it.
                        j = j - 1;
                    }
                }
            }

            return tempList.size();
        }

        return 0;
    }

    /**
     * Uses the id stored in the task JSON if present; otherwise it queries the server by order
     * number. That reply is asynchronous, so mStockInId can stay "0" until it arrives, and it is
     * unchanged if the reply has no data.
     */
    private void getStockInOrderId(String data, String order_no) {
        StockinInfo stockIn = toObject(data, StockinInfo.class);
        if (!TextUtils.isEmpty(stockIn.stockIn_id)) {
            mStockInId = stockIn.stockIn_id;
        } else {
            mView.showWaitingDialog();
            mRepository.queryStockinByNo(order_no, new Result<StockInOrderDetailResponse>() {
                @Override
                public void success(StockInOrderDetailResponse responseModel) {
                    mView.hideWaitingDialog();
                    if (responseModel.data != null) {
                        mStockInId = responseModel.data.stockin_id;
                    }
                }
            });
        }
    }

    /**
     * Does nothing for non-SN goods. SN goods scanned without a serial get a toast, then the
     * serial editor opens after 500 ms.
     */
    private void goodsAddSN(Goods goods, Goods scanGoods) {
        if (goods.SNEnabled()) {
            if (StringUtils.isEmpty(scanGoods.sn)) {
                mView.toast(getString(R.string.goods_f_scan_sn_code_to_add_goods));
                new Handler().postDelayed(() -> openSnEditor(goods), 500);
            } else {
                // With the auto-serial setting on, only a scan whose created_type is 1 may add a
                // serial; any other is refused with a toast.
                if ((Boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_scan_auto_sncode") && scanGoods.created_type != 1)
                {
                    mView.toast(getString(R.string.goods_f_create_sn_code_in_erp_please));
                } else {
                    addSn(goods, scanGoods);
                }
            }
        }
    }

    /**
     * Reuses the existing task object when there is one and overwrites its fields from the bundle.
     */
    private void initTask(Bundle bundle) {
        if (mCurrentTask == null) {
            mCurrentTask = new Task();
        }
        int id = bundle.getInt("id");
        String name = bundle.getString("name");
        String orderNo = bundle.getString("order_no");
        String data = bundle.getString("data");
        String date = bundle.getString("date");
        String time = bundle.getString("time");

        mCurrentTask.id = id;
        mCurrentTask.name = name;
        mCurrentTask.data = data;
        mCurrentTask.order_no = orderNo;
        mCurrentTask.date = date;
        mCurrentTask.time = time;
        isScan = bundle.getBoolean("isScanPos");
    }

    /**
     * Expects params[1] to be the Task, params[2] the goods JSON and params[3] the stock-in type.
     * Header fields come from the task data.
     */
    private void otherStockinStepTwo(Object[] params) {
        StockinInfo stockInfo = toObject(((Task) params[1]).data, StockinInfo.class);
        String logistics_no = stockInfo.logistics_no;
        String logistics_id = stockInfo.logistics_id;
        String other_fee = stockInfo.other_fee;
        String post_fee = stockInfo.post_fee;
        String remark = stockInfo.remark;
        // An empty id is sent as "0".
        String stockin_id = TextUtils.isEmpty(mStockInId) ? "0" : mStockInId;
        String warehouse_id = stockInfo.warehouse_id;
        String stockin_no = getOuterNO();
        int stockInType = (int) params[3];

        String goodsData = (String) params[2];
        if (stockInfo.goods_list == null) {
            stockInfo.goods_list = new ArrayList<>();
        }
        // These goods go into stockInfo, which types 1 and 2 later store back as task JSON;
        // goodsList is a separate parse used to build the request.
        stockInfo.goods_list.addAll(toList(goodsData, Goods.class));

        List<Goods> goodsList = toList(goodsData, Goods.class);

        // Only type 2 rejects an empty goods list at this point.
        if (stockInType == 2 && goodsList.size() == 0) {
            mView.toast(getString(R.string.goods_f_add_goods_before_submit), true);
            mView.playSound(Constants.SOUND_ERROR);
            return;
        }

        List<Map> maps = new ArrayList<>();
        for (Goods goods : goodsList) {
            // A single SN-enabled item with zero quantity stops the whole submission before any
            // request is made.
            if (goods.is_sn_enabled == 1 && DecimalMath.compare("0", goods.num) == 0) {
                mView.toast(getString(R.string.other_stock_in_step_f_num_no_zero));
                return;
            }
            // Builds one request row per goods item, with numeric flags turned into strings.
            Map map = new HashMap<>();
            map.put("spec_id", goods.spec_id);
            map.put("spec_no", goods.spec_no);
            map.put("num", goods.num);
            map.put("stockin_num", goods.stockin_num);
            map.put("sn_list", goods.sn_list);
            map.put("remark", goods.remark);
            map.put("is_sn_enable", "" + goods.is_sn_enable);
            map.put("batch_no", goods.batch_no);
            map.put("position_id", goods.position_id);
            // An empty production or expiry date is sent as a zero datetime string instead of
            // being left empty.
            map.put("production_date", TextUtils.isEmpty(goods.production_date) ? "0000-00-00 00:00:00" : goods.production_date);
            map.put("validity_days", "" + goods.validity_days);
            map.put("expire_date", TextUtils.isEmpty(goods.expire_date) ? "0000-00-00 00:00:00" : goods.expire_date);
            map.put("src_price", goods.src_price);
            map.put("stockin_price", goods.stockin_price);
            map.put("lowest_price", goods.lowest_price);
            map.put("retail_price", goods.retail_price);
            map.put("wholesale_price", goods.wholesale_price);
            map.put("member_price", goods.member_price);
            map.put("market_price", goods.market_price);
            map.put("tax", goods.tax);
            maps.add(map);
        }

        mView.showWaitingDialog();
        mRepository.stepOtherStockin(stockin_id, String.valueOf(stockInType), stockin_no, warehouse_id, logistics_no, logistics_id, post_fee, other_fee, remark, maps, stockInfo.reason_id, new Result<StockinBean>() {
            @Override
            public void success(StockinBean bean) {
                mView.hideWaitingDialog();
                // The stock-in id is taken from the response before branching, so the draft and
                // update branches both store it.
                refreshOuterNO();
                mView.reset();
                mStockInId = bean.data.stockin_id;
                // Creates a new local task of kind 103. It then reloads those tasks and picks the
                // one whose order_no matches the returned number; the last match wins, and the
                // result stays null if none match.
                if (stockInType == 1) {// 暂存
                    Task task = new Task();
                    task.order_no = bean.data.stockin_no;
                    stockInfo.stockIn_id = mStockInId;
                    task.data = toJSON(stockInfo);
                    mRepository.createTask(getString(R.string.other_stock_in_step_f_title), task.order_no, task.data, 103);

                    mView.reset();
                    List<Task> taskData = mRepository.getTasks(103);
                    Task temp = null;
                    for (Task t : taskData) {
                        if (t.order_no.equals(bean.data.stockin_no)) {
                            temp = t;
                        }
                    }
                    mGoodsList.clear();
                    mView.refreshView(37, temp);
                } else if (stockInType == 2) {
                    stockInfo.stockIn_id = mStockInId;
                    mCurrentTask.data = toJSON(stockInfo);
                    mRepository.saveTaskWithData(mCurrentTask.name, mCurrentTask.order_no, mCurrentTask.data, mCurrentTask.id);
                    mView.reset();
                } else {
                    // Any other type records operation "42", deletes the local task if it has an
                    // order number, and closes the screen.
                    DCDBHelper.getInstants(mView.getSelf()).addOp("42");
                    mView.toast(getString(R.string.p_finish));
                    if (mCurrentTask.order_no != null) {
                        mRepository.deleteTaskById(mCurrentTask.id);
                    }
                    mView.endSelf();
                }


                // The server message is shown after every branch.
                mView.toast(bean.message);
            }

            @Override
            public void onError(int code, String message) {
                mView.hideWaitingDialog();
                mView.toast(message, true);
                mView.playSound(Constants.SOUND_ERROR);
            }
        });
    }

    /**
     * Merges a scan into mGoodsList and redraws the totals. Example: rows with nums 2 and 3 plus a
     * non-SN scan with target_num 1 give a total of 6. For an SN item the scan adds "0", because
     * its count grows only when addSn accepts a serial.
     */
    final void refreshGoodsData(Goods goods) {
        // 保存当前的库位名称
        if (!TextUtils.isEmpty(mCurrentPositionNo)) {
            goods.position_no = mCurrentPositionNo;
            goods.position_id = mPositionId;
        }

        Goods tempGoods = null;
        String totalNum = "0";
        String currentGoodsNum = "0";
        // 检查是否在列表中
        for (int i = 0, total = mGoodsList.size(); i < total; i++) {
            Goods good = mGoodsList.get(i);
            // 对入库数进行累加
            totalNum = DecimalMath.add(totalNum, good.num);
            // A row matches only if both spec_no and position_no match, so the same spec at two
            // positions stays as two rows but counts as one kind.
            if (good.spec_no.equals(goods.spec_no) && good.position_no.equals(goods.position_no)) {
                tempGoods = good;
            }
        }

        if (tempGoods == null) {
            // A new row takes src_price as its stock-in price and starts at 0 if SN-enabled.
            goods.stockin_price = goods.src_price;
            if (goods.SNEnabled()) {
                goods.num = "0";
            } else {
                goods.num = goods.target_num;
            }
            mGoodsList.add(goods);
            tempGoods = goods;
        } else {
            if (goods.SNEnabled()) {
                tempGoods.addNum("0");
            } else {
                tempGoods.addNum(goods.target_num);
            }
        }

        mView.refreshList(tempGoods);

        if (!goods.SNEnabled()) {
            currentGoodsNum = goods.target_num;
        }
        // totalNum summed the rows before this scan, so the scan's own quantity is added here.
        totalNum = Goods.add(totalNum, currentGoodsNum);

        String[] values = new String[]{getString(R.string.goods_f_tag_goods_kind_num_with_value, getGoodsKindNum(mGoodsList)),
                getString(R.string.goods_f_tag_goods_total_num_with_value, totalNum)};

        mView.refreshView(36, values);
        // Passes the merged row and the scanned goods, so a scanned serial lands in the row kept
        // in the list.
        goodsAddSN(tempGoods, goods);
    }

    /**
     * Setting mLastPositionNo too makes the next scan reuse this id without a lookup.
     */
    final void setCurrentPosition(Position position) {
        mCurrentPositionNo = position.position_no;
        mPositionId = position.position_id;
        mLastPositionNo = mCurrentPositionNo;
    }

    public Stockin2Presenter(MVPView mvpView) {
        super(mvpView);
    }

    @Override
    public void setGoodsCache(String key, Goods goods) {
        mBarcodeCache.put(key, "", goods);
    }

    @Override
    public Goods getGoodsFromCache(String key) {
        return mBarcodeCache.get(key, "");
    }

    /**
     * Checks run in order: suite, double SN, serial status. Only then is the position resolved.
     */
    @Override
    public void checkGoods(Goods goods) {
        if (goods.is_suite == 1) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.goods_f_not_support_suit_now), true);
            return;
        }
        if (goods.doubleSNEnabled()) {
            mView.toast(getString(R.string.goods_f_not_support_double_sn), true);
            return;
        }

        if (!checkSnStatus(goods)) {
            return;
        }
        // Example: with "A-01" typed after "B-02" was last resolved, the lookup branch runs and
        // adds the goods only in its callback.
        if (TextUtils.isEmpty(mCurrentPositionNo)) {
            // 直接添加
            refreshGoodsData(goods);
        } else if (TextUtils.isEmpty(mPositionId) || TextUtils.isEmpty(mLastPositionNo) || !mLastPositionNo.equals(mCurrentPositionNo)) {
            // 需要网络获取库位id
            mView.showWaitingDialog();
            mRepository.queryPositionIdByNo(mWarehouse.warehouse_id, mCurrentPositionNo, new Result<NewResponse>() {
                @Override
                public void success(NewResponse newResponse) {
                    mView.hideWaitingDialog();
                    mPositionId = newResponse.data;
                    mLastPositionNo = mCurrentPositionNo;
                    // 添加数据
                    refreshGoodsData(goods);
                }
            });
        } else {
            // 直接添加
            refreshGoodsData(goods);
        }
    }

    /**
     * Recomputes both totals from the list alone, since no scan is pending.
     */
    @Override
    public void onResume() {
// 刷新数据
        String totalNum = "0";
        int size = mGoodsList.size();
        for (int i = 0; i < size; i++) {
            totalNum = DecimalMath.add(totalNum, mGoodsList.get(i).num);
        }

        String[] values = new String[]{getString(R.string.goods_f_tag_goods_kind_num_with_value, getGoodsKindNum(mGoodsList)),
                getString(R.string.goods_f_tag_goods_total_num_with_value, totalNum)};

        mView.refreshView(36, values);
    }

    @Override
    public void onClick(int viewAction, Object data) {
        switch (viewAction) {
            case 0:// 库位号输入
                mCurrentPositionNo = (String) data;
                // A non-empty entry only stores the number and defers the lookup to the next scan.
                // An empty entry also clears the id and last number, so the next position is
                // looked up again.
                if (TextUtils.isEmpty(mCurrentPositionNo)) {
                    mLastPositionNo = null;
                    mPositionId = null;
                }
                break;
            case 59:// 扫描商品
                checkGoods((Goods) data);
                break;
            case 20:// 查询库位
                loadPositionData(viewAction, mWarehouse.warehouse_id, String.valueOf(data));
                break;
            case 72:// 选择库位
                setCurrentPosition((Position) data);
                break;
            case 8:// 提交
                submit(mGoodsList);
                break;
            case 46:// 编辑商品
                // args[0] is passed on as sn_type, so 0 opens the edit branch and 1 the add-serial
                // branch.
                int[] args = (int[]) data;
                int actionFrom = args[0]; // 0 来自from list, 1 来自check goods
                int position = args[1];
                Goods goods = mGoodsList.get(position);
                editOrAddSnFragment(actionFrom, goods);
                break;
            case 35:// 返回
                // Leaving with goods in the list asks for confirmation first; an empty list closes
                // right away.
                if (mGoodsList.size() != 0) {
                    mView.popDialog(viewAction, mGoodsList.size());
                } else {
                    mView.endSelf();
                }
                break;
            default:
                super.onClick(viewAction, data);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is routed through action 35 and is always reported as handled.
        onClick(35, null);
        return true;
    }

    @Override
    public void initWithValue(Object... params) {
        // params[0] is either a ready Task or a Bundle to build one from; params[1] is the initial
        // position number.
        super.initWithValue(params);

        if (params[0] instanceof Task) {
            mCurrentTask = (Task) params[0];
        } else {
            Bundle data = (Bundle) params[0];
            initTask(data);
        }

        mCurrentPositionNo = (String) params[1];

        mView.setListData(mGoodsList);

        int totalKind = 0;
        String totalNum = "0";
        if (mGoodsList != null) {
            for (Goods goods : mGoodsList) {
                totalNum = DecimalMath.add(totalNum, goods.num);
            }
            totalKind = getGoodsKindNum(mGoodsList);
        }

        // Builds the labels by joining text with a colon instead of the formatted strings used
        // elsewhere.
        String[] values = new String[]{getString(R.string.goods_f_tag_goods_kind_num_colon) + totalKind,
                getString(R.string.goods_f_tag_goods_total_num_colon) + totalNum};
        mView.refreshView(36, values);
        mView.initialValue(isScan);

        // Only a task with an order number already has a server order whose id must be fetched.
        if (mCurrentTask != null && !TextUtils.isEmpty(mCurrentTask.order_no)) {
            getStockInOrderId(mCurrentTask.data, mCurrentTask.order_no);
        }
    }

    @Override
    public void submit(Object... params) {
        // An Integer other than 38 is ignored. A list goes to validation and the confirm dialog.
        if (params[0] instanceof Integer) {
            if ((int) params[0] == 38) {
                otherStockinStepTwo(params);
            }
        } else {
            List<Goods> list = (List<Goods>) params[0];
            // An empty list is blocked only for a new task without an order number; an existing
            // order may be submitted empty here.
            if (mCurrentTask.order_no == null && list.size() == 0) {
                mView.toast(getString(R.string.goods_f_add_goods_before_submit), true);
                mView.playSound(Constants.SOUND_ERROR);
                return;
            }

            for (Goods goods : list) {
                // stockin_num is copied from num before the price check. Checking stops at the
                // first item priced at or below 0 unless is_zero_cost is "1", and items checked
                // before it keep the copied value.
                goods.stockin_num = goods.num;
                if (!"1".equals(goods.is_zero_cost) && (DecimalMath.compare(goods.stockin_price, "0") <= 0)) {
                    mView.toast(getString(R.string.goods_f_goods_stock_in_price_cant_zero));
                    return;
                }
            }
            // The dialog gets "1" for a new task or "2" for an existing one, plus the list as
            // JSON.
            Object[] dialogArgs = {String.valueOf(mCurrentTask.order_no == null ? 1 : 2), toJSON(list)};
            mView.popDialog(38, dialogArgs);
        }
    }

    @Override
    public void initMenu(Menu menu) {
        super.initMenu(menu);

        // Finds the warehouse whose number matches the task's and copies its fields into
        // mWarehouse, whose id the position lookups use. If none matches, mWarehouse is left
        // unchanged.
        StockinInfo currentTaskInfo = toObject(mCurrentTask.data, StockinInfo.class);
        Warehouse warehouse = StreamSupport.stream(mRepository.getWarehouses())
                .filter(w -> w.warehouse_no.equals(currentTaskInfo.warehouse_no))
                .findFirst()
                .orElse(null);
        if (warehouse != null) {
            mWarehouse.name = warehouse.name;
            mWarehouse.warehouse_no = warehouse.warehouse_no;
            mWarehouse.warehouse_id = warehouse.warehouse_id;
        }

        mView.setMenuData(menu, new Object[]{mWarehouse.name});
    }


    @Override
    public void onItemClick(int type, int position) {
        switch (type) {
            case 9:
                // SN rows open dialog 46 first; other rows go straight to the editor with sn_type
                // 0.
                if (mGoodsList.get(position).is_sn_enable != 0) { // 是sn
                    mView.popDialog(46, position);
                } else {

                    editOrAddSnFragment(0, mGoodsList.get(position));
                }
                break;
            default:
                super.onItemClick(type, position);
                break;
        }
    }

    @Override
    public void loadPositionData(int type, String warehouse_id, String position_no) {
        mView.showWaitingDialog();
        mRepository.queryWarehousePositionOfTypeZero(warehouse_id, position_no, new Result<PositionResponse>() {
            @Override
            public void success(PositionResponse positionResponse) {
                mView.hideWaitingDialog();
                if (ListUtils.isEmpty(positionResponse.data)) {
                    mView.toast(getString(R.string.position_f_inquire_no_such_position_this_keyword), true);
                    mView.playSound(Constants.SOUND_ERROR);
                } else {
                    if (positionResponse.data.size() == 1) {
                        mView.setText(type, positionResponse.data.get(0).position_no);
                        setCurrentPosition(positionResponse.data.get(0));
                    } else {
                        mView.popDialog(type, positionResponse.data);
                    }
                }
            }
        });
    }
}
