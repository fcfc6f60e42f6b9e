/*
 * Drives a position-by-position stock count. The user scans a position barcode, the presenter
 * loads or restores that position's goods into mStockList, and goods barcodes then raise counted
 * quantities. Finished positions are snapshotted into mAllList until everything is submitted in
 * one request. Server replies arrive through the four package-level callback classes, which write
 * straight into the package-visible fields mStockList, mPositionList, mPosition and scanNum. Every
 * change to the counts runs calculateSummaryData, and dialog results come back as numeric type
 * codes in onClick and onConfirmClick.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.view.IPositionCheckGoodsView;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class PositionCheckGoodsPresenter extends BaseGoodsListPresenter<IPositionCheckGoodsView> {

    /**
     * count1 counts ordinary rows whose counted quantity equals stock, count2 counts ordinary rows
     * still at 0, and count3 is the quantity scanned since entering the position; all are decimal
     * strings for DecimalMath.
     */
    private String count1 = "0", count2 = "0", count3 = "0";
    /**
     * Quantity change from the latest action, set just before calculateSummaryData, which adds it
     * to count3 and resets it to "0".
     */
    String scanNum = "0";
    /**
     * One summary entry per saved position, whose goods_info holds copies of that position's rows.
     */
    private List<DetailStock> mAllList;
    List<DetailStock> mStockList;
    List<Position> mPositionList;
    /**
     * Null means the next scan is read as a position barcode; it starts non-null, so scans right
     * after opening are treated as goods.
     */
    Position mPosition = new Position();
    /**
     * Row index kept between onGoodsItemClick and the confirm dialog with type 100.
     */
    private int mDeletePosition;
    //是否展示保质期
    private boolean showBatchExpire;
    private String mType;

    public PositionCheckGoodsPresenter(IPositionCheckGoodsView iPositionCheckGoodsView) {
        super(iPositionCheckGoodsView);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    @Override
    public void initWithData(Bundle extras) {
        // mStockList comes from the "stock" extra and later methods use it without a null check;
        // mPositionList stays null until a position search succeeds.
        mAllList = new ArrayList<>();
        showBatchExpire = extras.getBoolean("showBatchExpire", false);
        mType = extras.getString("type", "0");
        mStockList = extras.getParcelableArrayList("stock");
        mPosition.position_no = extras.getString("position");
        mPosition.position_id = extras.getString("position_id");
        mView.showPosition(mPosition.position_no);
        mView.showStockDetail(mStockList);
    }

    @Override
    public boolean onBackPressed() {
        // Counts rows with pd_num above 0. If there are any, back is consumed by returning true
        // and confirm dialog 3 asks before leaving; for example, two counted rows put 2 in the
        // message.
        long num1 = StreamSupport.stream(mStockList).filter(stock -> DecimalMath.compare(stock.pd_num, "0") > 0).count();
        if (num1 > 0) {
            mView.popConfirmDialog(3, getString(R.string.position_check_f_inventory_some_goods_ensure_to_exit, num1));
            return true;
        }
        return false;
    }

    @Override
    public void onScanBarcode(String data) {
        // After goNextPosition clears mPosition, the next scan is a position search instead of a
        // goods search.
        if (mPosition == null) {
            searchPosition(data);
        } else {
            super.onScanBarcode(data);
        }
    }

    private void addGoodIntoList(Goods goods) {
        mView.showLoadingView(true);
        refreshOuterNO();
        // The reply is handled by AddGoodsCallback, which appends the new row.
        mRepository.queryPdGoodsInfo(mWarehouse.warehouse_id, goods.spec_id, getOuterNO(), new AddGoodsCallback(this, goods));
    }

    /**
     * 修改货品数量
     */
    @Override
    public void alterGoodsNum(int position, String num) {
        // Ignores empty input and out-of-range indexes.
        if (StringUtils.isEmpty(num) || position < 0 || mStockList.size() <= position) {
            return;
        }
        String currentPDNum = mStockList.get(position).pd_num;
        // The difference becomes the scan delta: for example, pd_num 3 set to 5 gives "2", which
        // calculateSummaryData adds to count3; lowering the count gives a negative delta.
        String s = DecimalMath.subtract(num, currentPDNum);
        mStockList.get(position).pd_num = num;
        // Rows added during this count (flag "1") are dropped when set to 0, while rows loaded
        // from stock stay in the list at 0.
        if (Goods.compare(num, "0") == 0 && mStockList.get(position).flag.equals("1")) {
            mStockList.remove(position);
        }
        scanNum = s;
        mView.refreshGoodsList(position);
        calculateSummaryData();
    }

    private void accumulateCounts(DetailStock detailStock) {
        // Pre-packaged rows are skipped. For example, stock 5 counted 5 adds to count1, counted 0
        // adds to count2, and a row with stock 0 counted 0 adds to both.
        if (!detailStock.prePackType && DecimalMath.compare(detailStock.stock_num, detailStock.pd_num) == 0) {
            count1 = DecimalMath.add(count1, "1");
        }
        if (!detailStock.prePackType && DecimalMath.compare(detailStock.pd_num, "0") == 0) {
            count2 = DecimalMath.add(count2, "1");
        }
    }

    /**
     * 计算在扫货品数量
     */
    final void calculateSummaryData() {
        // count1 and count2 are rebuilt on every call while count3 accumulates. Callers must set
        // scanNum to the delta just before calling, and the reset below makes repeated calls such
        // as onResume add nothing.
        count1 = "0";
        count2 = "0";
        StreamSupport.stream(mStockList).forEach(stock -> accumulateCounts(stock));
        count3 = DecimalMath.add(count3, scanNum);
        scanNum = "0";
        mView.refreshSummaryView(getString(R.string.p_tag_num_exact_with_value, count1), getString(R.string.p_tag_not_counted_num_with_value, count2), getString(R.string.goods_f_tag_scan_goods_num_with_value, count3));
    }

    @Override
    public void onGoodsItemClick(int position, boolean isOver) {
        // A row that is not over is edited in a dialog; otherwise only a row counted at 0 can be
        // removed, through confirm 100.
        if (!isOver) {
            mView.popGoodsNumEditDialog(position);
        } else {
            if (Goods.compare("0", mStockList.get(position).pd_num) == 0) {
                mDeletePosition = position;
                mView.popConfirmDialog(100, getString(R.string.position_check_f_is_this_time_ignore_the_goods));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.initMenuItems(mWarehouse.name, true);
    }

    @Override
    public void onConfirmClick(int type) {
        super.onConfirmClick(type);
        // 103 follows the zero-count warning from onClick 102, 2 follows the one from onClick 2,
        // and 100 follows the remove prompt from onGoodsItemClick.
        switch (type) {
            case 103:
                goNextPosition();
                break;
            case 2:
                saveCurrentPosition();
                submitInventoryResult();
                break;
            case 100:
                mStockList.remove(mDeletePosition);
                mView.refreshGoodsList(-1);
                calculateSummaryData();
                break;
        }
    }

    /**
     * 是否所有货品的盘点数量都不为0
     */
    private boolean checkSubmitData() {
        // An empty list passes the check.
        for (DetailStock stock : mStockList) {
            if (Goods.compare("0", stock.pd_num) == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 保存当前库位库存信息
     */
    private void saveCurrentPosition() {
        // With no rows nothing is replaced, so an earlier snapshot of this position stays in
        // mAllList.
        if (mStockList.size() == 0) {
            return;
        }
        // The old snapshot with the same position_id is dropped first so each position appears
        // once; the loop stops right after the removal.
        for (DetailStock stock : mAllList) {
            if (stock.position_id.equals(mPosition.position_id)) {
                mAllList.remove(stock);
                break;
            }
        }
        DetailStock stock = new DetailStock();
        stock.position_id = mPosition.position_id;
        stock.position_no = mPosition.position_no;
        // Rows are copied, so later edits to mStockList do not change the snapshot.
        stock.goods_info = sortCurrentList();
        mAllList.add(stock);
    }


    /**
     * 清空当前库位的扫描的数据
     */
    private void clearCurrentPosition() {
        // onClick 1 calls this before goNextPosition; because the list is emptied here,
        // goNextPosition saves nothing and the position's counts are discarded.
        if (mPosition == null) {
            return;
        }
        mStockList.clear();
        for (DetailStock stock : mAllList) {
            if (stock.position_id.equals(mPosition.position_id)) {
                mAllList.remove(stock);
                break;
            }
        }
    }

    /**
     * 进入下一个库位
     */
    private void goNextPosition() {
        saveCurrentPosition();
        mStockList.clear();
        // Setting mPosition to null makes the next scan a position search; count3 is reset only
        // here.
        mPosition = null;
        count1 = "0";
        count2 = "0";
        count3 = "0";
        scanNum = "0";
        mView.showPosition("");
        mView.refreshSummaryView(getString(R.string.p_tag_num_exact_with_value, count1), getString(R.string.p_tag_not_counted_num_with_value, count2), getString(R.string.goods_f_tag_scan_goods_num_with_value, count3));
        mView.refreshGoodsList(-1);
    }

    /**
     * 提交盘点结果
     */
    private void submitInventoryResult() {
        if (mAllList.size() == 0) {
            mView.toast(getString(R.string.goods_f_add_goods_please));
            return;
        }
        List<Map<String, Object>> goodsInfos = getSubmitInfo();
        // Null from getSubmitInfo means a serial-number check failed.
        if (goodsInfos == null) {
            mView.toast(getString(R.string.position_check_f_check_sn_num));
            return;
        }
        mView.showLoadingView(true);
        mRepository.checkStockPd(mWarehouse.warehouse_id, goodsInfos, new SubmitResultCallback(this));
    }

    /**
     * 获取提交信息
     */
    private List<Map<String, Object>> getSubmitInfo() {
        // Builds one map per saved position holding position_id, goods_info for ordinary rows and
        // popular_info for pre-packaged rows; popular_info is added only when there is at least
        // one such row.
        List<Map<String, Object>> list = new ArrayList<>();
        for (DetailStock stock : mAllList) {
            Map<String, Object> map = new HashMap<>();
            map.put("position_id", stock.position_id);
            List<Map<String, Object>> goods_info = new ArrayList<>();
            map.put("goods_info", goods_info);
            list.add(map);
            //处理预包装货品
            List<Map<String, Object>> popular_info = StreamSupport.stream(stock.goods_info).filter(it -> it.prePackType).map(it -> {
                Map<String, Object> map_pre = new HashMap<>();
                map_pre.put("rule_id", it.rule_id);
                map_pre.put("num", it.input_num);
                return map_pre;
            }).toList();
            if (popular_info != null && !popular_info.isEmpty()) {
                map.put("popular_info", popular_info);
            }
            //处理单件货品
            List<DetailStock> singleGoods = StreamSupport.stream(stock.goods_info).filter(it -> it.prePackType != true).toList();
            for (DetailStock inStock : singleGoods) {
                // A serial-number goods whose counted quantity differs from stock aborts the whole
                // build with null; for example, stock 3 with input 2 does this.
                if (inStock.snEnabled() && DecimalMath.compare(inStock.stock_num, inStock.input_num) != 0) {
                    return null;
                }
                Map<String, Object> goodsMap = new HashMap<>();
                goodsMap.put("to_position_id", inStock.to_position_id);
                goodsMap.put("spec_id", inStock.spec_id);
                goodsMap.put("flag", inStock.flag);
                goodsMap.put("stock_num", inStock.stock_num);
                goodsMap.put("input_num", inStock.input_num);
                goodsMap.put("cost_price", inStock.cost_price);
                // Batch and expiry are sent only when the screen was opened with showBatchExpire.
                if (showBatchExpire) {
                    goodsMap.put("batch_id", inStock.batch_id);
                    goodsMap.put("expire_date", inStock.expire_date);
                }
                goods_info.add(goodsMap);
            }
        }
        return list;
    }

    /**
     * 整理当前库位的货品信息
     */
    private ArrayList<DetailStock> sortCurrentList() {
        ArrayList<DetailStock> arrayList = new ArrayList<>();
        for (DetailStock datum : mStockList) {
            DetailStock detailStock = new DetailStock();
            detailStock.goods_name = datum.goods_name;
            detailStock.position_no = datum.position_no;
            detailStock.to_position_id = datum.to_position_id;
            detailStock.short_name = datum.short_name;
            detailStock.goods_no = datum.goods_no;
            detailStock.spec_name = datum.spec_name;
            detailStock.barcode = datum.barcode;
            detailStock.spec_id = datum.spec_id;
            detailStock.spec_no = datum.spec_no;
            detailStock.flag = datum.flag;
            detailStock.stock_num = datum.stock_num;
            // input_num and pd_num both take the counted quantity, and getSubmitInfo sends
            // input_num.
            detailStock.input_num = detailStock.pd_num = datum.pd_num;
            detailStock.is_sn_enable = datum.is_sn_enable;
            detailStock.prePackType = datum.prePackType;
            detailStock.rule_id = datum.rule_id;
            detailStock.rule_name = datum.rule_name;
            // An empty target position becomes the negated warehouse id, so warehouse_id "12"
            // gives "-12"; warehouse_id must parse as an int.
            if (StringUtils.isEmpty(detailStock.to_position_id)) {
                detailStock.to_position_id = String.valueOf(-Integer.parseInt(mWarehouse.warehouse_id));
            }
            // cost_price takes the stock-in price, which alertOddGoods may have edited.
            detailStock.cost_price = datum.stockin_price;
            detailStock.stockin_price = datum.stockin_price;
            detailStock.batch_id = datum.batch_id;
            detailStock.batch_no = datum.batch_no;
            detailStock.expire_date = datum.expire_date;
            arrayList.add(detailStock);
        }
        return arrayList;
    }

    /**
     * Callback for the batch dialog. `it` indexes the filtered stockList, not mStockList, so
     * indexOf maps the row back for the refresh; it returns null as the dialog callback's result.
     */
    private Object addNumToSelectedBatch(List stockList, Goods goods, Integer it) {
        DetailStock stockBatch = (DetailStock) (stockList.get(it));
        stockBatch.addPdNum(goods.target_num);
        scanNum = goods.target_num;
        mView.refreshGoodsList(mStockList.indexOf(stockBatch));
        calculateSummaryData();
        return null;
    }


    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Suite goods are rejected with a toast and an error sound.
        if (goods.is_suite == 1) {
            mView.toast(getString(R.string.p_not_support_packaged_goods));
            mView.playSound(Constants.SOUND_ERROR);
            return;
        }
        // Rows match on spec_no. No match asks the server through addGoodIntoList, one match adds
        // target_num directly, and several matches let the user pick which row gets the quantity.
        List stockList = StreamSupport.stream(mStockList).filter(it -> it.spec_no.equals(goods.spec_no)).toList();
        if (stockList == null || stockList.isEmpty()) {
            addGoodIntoList(goods);
        } else {
            if (stockList.size() == 1) {
                DetailStock stock = (DetailStock) stockList.get(0);
                stock.addPdNum(goods.target_num);
                scanNum = goods.target_num;
                mView.refreshGoodsList(mStockList.indexOf(stock));
                calculateSummaryData();
            } else {
                mView.showSelectBatchExpireGoodsDialog(stockList, it -> addNumToSelectedBatch(stockList, goods, it));
            }
        }
    }

    /**
     * 搜索库位
     */
    private void searchPosition(String barcode) {
        mView.showLoadingView(true);
        // The result arrives in PositionSearchCallback.
        mRepository.queryWarehousePositionOfTypeZero(mWarehouse.warehouse_id, barcode, new PositionSearchCallback(this));
    }

    /**
     * 获取库位
     */
    final Position getPositionWithNo(String barcode) {
        // Matches ignoring case and falls back to the first entry; it needs a non-null, non-empty
        // mPositionList.
        for (Position position : mPositionList) {
            if (position.position_no.equalsIgnoreCase(barcode)) {
                return position;
            }
        }
        return mPositionList.get(0);
    }

    /**
     * 获取库位货品信息
     */
    final void searchAllGoods(String position_no) {
        // A position already saved in mAllList is restored from its snapshot without a request;
        // the snapshot rows themselves go into mStockList, so edits continue on them.
        for (DetailStock it : mAllList) {
            if (position_no.equalsIgnoreCase(it.position_no)) {
                mStockList.clear();
                mStockList.addAll(it.goods_info);
                mPosition = getPositionWithNo(position_no);
                mView.showPosition(position_no);
                mView.refreshGoodsList(-1);
                calculateSummaryData();
                return;
            }
        }
        mView.showLoadingView(true);
        // Otherwise the goods load from the server, with "1" or "0" saying whether batch and
        // expiry are wanted, and GoodsStockCallback fills the list.
        mRepository.queryPositionGoods(mWarehouse.warehouse_no, position_no, mType, showBatchExpire ? "1" : "0", new GoodsStockCallback(this, position_no));
    }

    @Override
    public void onClick(int type, String data) {
        // 1 discards the current position and moves on; 2 submits, warning first when a row is at
        // 0; 101 applies an edit dialog's JSON of position, num and stockin_price; 102 moves to
        // the next position with the same warning; 104 carries an index chosen in the position
        // dialog.
        switch (type) {
            case 1:
                clearCurrentPosition();
                goNextPosition();
                break;
            case 2:
                if (checkSubmitData()) {
                    saveCurrentPosition();
                    submitInventoryResult();
                } else {
                    mView.popConfirmDialog(2, getString(R.string.position_check_f_there_has_zero_inventory_num_continue_to_submit));
                }
                break;
            case 101:
                JSONObject object = JSON.parseObject(data);
                alertOddGoods(object.getInteger("position"), object.getString("num"), object.getString("stockin_price"));
                break;
            case 102:
                if (checkSubmitData()) {
                    goNextPosition();
                } else {
                    mView.popConfirmDialog(103, getString(R.string.position_check_f_there_has_zero_inventory_num_continue_to_save));
                }
                break;
            case 104:
                searchAllGoods(mPositionList.get(Integer.parseInt(data)).position_no);
                break;
            default:
                super.onClick(type, data);
                break;
        }
    }

    @Override
    public void onResume() {
        // scanNum is normally "0" here, so only count1 and count2 can change.
        calculateSummaryData();
    }

    private void alertOddGoods(int position, String num, String money) {
        // A price with more than one '.', such as "1.2.3", is rejected; an empty num is ignored
        // silently and an empty price becomes "0".
        if (money.lastIndexOf('.') != money.indexOf('.')) {
            mView.toast(getString(R.string.position_check_f_stock_in_price_in_wrong_format));
            return;
        } else if (StringUtils.isEmpty(num)) {
            return;
        } else {
            if (StringUtils.isEmpty(money)) {
                money = "0";
            }
        }
        try {
            // Same delta and removal rules as alterGoodsNum. A failure such as a bad index or
            // number shows a toast, and the summary is recalculated either way.
            String pd_num = DecimalMath.subtract(num, mStockList.get(position).pd_num);
            mStockList.get(position).pd_num = num;
            mStockList.get(position).stockin_price = money;
            if (Goods.compare(num, "0") == 0 && "1".equals(mStockList.get(position).flag)) {
                mStockList.remove(position);
            }
            scanNum = pd_num;
            mView.refreshGoodsList(position);
        } catch (Exception e) {
            mView.toast(getString(R.string.replenishment_task_f_goods_error_retry));
        }
        calculateSummaryData();
    }
}
