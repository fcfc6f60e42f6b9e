/*
 * Drives stock-taking by warehouse position. mShowList holds the rows of the position on screen,
 * and mStockList collects the rows of every position visited; mStockList is what gets submitted.
 * Scans and manual edits change a row's counted quantity pd_num and record the change in scanNum.
 * They then call calculateSummaryData, which folds scanNum into the running scan total and resets
 * it. In mode "0" an unmatched barcode is looked up as a position, otherwise as goods. Submitting
 * groups the collected rows by position_id and sends old and new stock per spec.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PdInfo;
import com.telvodor.pda2.library.view.IPositionInventoryView;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class PositionInventoryPresenter extends BaseGoodsListPresenter<IPositionInventoryView> {
    private String mMode;
    List<DetailStock> mShowList;
    private ArrayList<DetailStock> mStockList = new ArrayList<>();
    /**
     * Summary counters are decimal strings for DecimalMath: rows whose count equals stock, rows
     * not yet counted, and the cumulative scanned quantity.
     */
    private String count1 = "0", count2 = "0", count3 = "0";
    /**
     * Pending change to the scanned total, set just before calculateSummaryData, which adds it to
     * count3 and puts it back to "0"; it may be negative.
     */
    private String scanNum = "0";

    /**
     * Flags from the bundle; a value of 1 adds goods code, name or spec name to the
     * not-in-position toast.
     */
    private int type1 = 0, type2 = 0, type3 = 0;

    /**
     * A value of 0 is sent to the server as "1", and any other value as "0", both on the position
     * query and on submit.
     */
    private int mSelectZero = 0;

    public PositionInventoryPresenter(IPositionInventoryView view) {
        super(view);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    /**
     * count1 and count2 are rebuilt from the displayed rows each time, while count3 only
     * accumulates. With count3 at "5" and scanNum "3", the total becomes "8" and scanNum returns
     * to "0", so a second call without a new scan leaves it at "8".
     */
    final void calculateSummaryData() {
        count1 = "0";
        count2 = "0";
        StreamSupport.stream(mShowList).forEach(this::countStock);
        count3 = DecimalMath.add(count3, scanNum);
        scanNum = "0";
        mView.refreshSummaryView(
                getString(R.string.p_tag_num_exact_with_value, count1), //盘点与库存相符的商品数量
                getString(R.string.p_tag_not_counted_num_with_value, count2),  //未盘点商品数量
                getString(R.string.goods_f_tag_scan_goods_num_with_value, count3));  //已扫描商品数量
    }

    private void countStock(DetailStock detailStock) {
        // An uncounted row with zero stock counts both here and as uncounted.
        if (DecimalMath.compare(detailStock.stock_num, detailStock.pd_num) == 0) {
            count1 = DecimalMath.add(count1, "1");//盘点与库存相符的数量
        }

        if (DecimalMath.compare(detailStock.pd_num, "0") == 0) {
            count2 = DecimalMath.add(count2, "1");   //未盘点的数量
        }
    }

    /**
     * 根据条码查找商品
     */
    private void findGoods(String barcode) {
        // The search is keyed by warehouse_no with an empty second argument and uses the
        // MemoryGoodsCache set in the constructor.
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode);
    }

    /**
     * Only the displayed rows are zeroed. Each row's old count is subtracted from scanNum, so rows
     * counted 3 and 2 give scanNum -5 and the scanned total falls by 5.
     */
    private void resetInventoryResult() {
        if (mShowList == null || mShowList.size() == 0) {
            return;
        }
        int size = mShowList.size();
        for (int i = 0; i < size; i++) {
            scanNum = DecimalMath.subtract(scanNum, mShowList.get(i).pd_num);
            mShowList.get(i).pd_num = "0";
        }
        mView.refreshGoodsList(0);
        calculateSummaryData();
    }

    /**
     * remove matches rows by DetailStock.equals; afterwards both lists hold the same row objects,
     * so later edits on screen also reach the saved rows.
     */
    private void saveCurrentMessage() {
        // 先删除再添加,避免重复
        for (DetailStock detailStock : mShowList) {
            mStockList.remove(detailStock);
        }
        mStockList.addAll(mShowList);
    }

    /**
     * Current rows are saved first so their counts survive the switch. A position already in
     * mStockList is restored without a server call, and only an unknown one is queried, with
     * PositionGoodsCallback then filling mShowList.
     */
    final void searchAllGoodsByPosition(String position) {

        if (StringUtils.isEmpty(position)) {
            mView.toast(getString(R.string.position_f_input_correct_message));
            return;
        }

        saveCurrentMessage();

        List<DetailStock> list = StreamSupport.stream(mStockList).filter(stock -> stock.position_no.equals(position)).collect(Collectors.toList());

        if (list.size() != 0) {
            for (DetailStock detailStock : mShowList) {
                mStockList.remove(detailStock);
            }

            mStockList.addAll(mShowList);

            // The restored rows are the same objects still held in mStockList, so counting them
            // updates the saved rows too.
            mShowList.clear();
            mShowList.addAll(list);
            mView.refreshGoodsList(0);

            calculateSummaryData();
        } else {
            mView.showLoadingView(true);
            mRepository.queryPositionAllGoods(mWarehouse.warehouse_no, position,
                    mSelectZero == 0 ? "1" : "0", new PositionGoodsCallback(this));
        }
    }

    /**
     * 以商品的方式开启盘点的,根据条码找商品
     */
    private void searchGoods(String barcode) {
        mView.showLoadingView(true);
        mRepository.queryStockDetailWithoutCostPrice(mWarehouse.warehouse_no, "", barcode, "", 0, "0", "", new PositionInventoryGoodsSearchCallback(this));
    }

    private void searchPosition(String position) {
        mView.showLoadingView(true);
        // Position lookup uses warehouse_id, whereas the goods and barcode searches use
        // warehouse_no.
        mRepository.queryWarehousePositionOfTypeZero(mWarehouse.warehouse_id, position, new PositionInventoryPositionSearchCallback(this));
    }

    /**
     *查询商品成功后的选择商品判断
     */
    final void selectGoods(Goods goods) {
        if (goods.position_stocks == null || goods.position_stocks.size() == 0) {
            //没有货位库存
            mView.toast(getString(R.string.goods_f_no_stock_message));
        } else {
            //开始选择货位,如果只有一个库位信息,直接搜索该库位
            String[] positionNos = StreamSupport.stream(goods.position_stocks).map(positionStock -> positionStock.position_no).toArray(String[]::new);
            if (positionNos.length == 1) {
                searchPosition(positionNos[0]);
            } else {
                mView.popPositionSelectDialog(positionNos);
            }
        }
    }

    /**
     * Rows are grouped by position_id with a linear lookup in the list built so far. Rows at
     * positions 1, 2, 1 give two PdInfo entries, with position 1 holding two goods. PdInfo serves
     * both as the position entry and as each goods line.
     */
    private void submitInventoryResult() {
        saveCurrentMessage();
        List<PdInfo> lists = new ArrayList<>();
        for (DetailStock detailStock : mStockList) {
            PdInfo pdInfo = StreamSupport.stream(lists).filter(info -> info.position_id.equals(detailStock.position_id)).findFirst().orElse(null);
            if (pdInfo == null) {
                pdInfo = new PdInfo();
                pdInfo.position_id = detailStock.position_id;
                pdInfo.goods_list = new ArrayList<>();
                lists.add(pdInfo);
            }

            PdInfo goodsInfo = new PdInfo();
            goodsInfo.spec_id = detailStock.spec_id;
            goodsInfo.spec_no = detailStock.spec_no;
            goodsInfo.old_stock = detailStock.stock_num;
            goodsInfo.new_stock = detailStock.pd_num;

            pdInfo.goods_list.add(goodsInfo);
        }

        mView.showLoadingView(true);
        mRepository.fastPositionPd(mWarehouse.warehouse_id, lists, mSelectZero == 0 ? "1" : "0", new PositionInventorySubmitResultCallback(this));
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Matching runs in two steps. The barcode, ignoring case, must be among the displayed
        // rows, or it goes to searchNoGoods. Then the spec_id must be there too, or a toast names
        // the goods.
        DetailStock detailStock = StreamSupport.stream(mShowList).filter(stock -> stock.barcode.equalsIgnoreCase(goods.barcode)).findAny().orElse(null);
        if (detailStock == null) {
            //处理没有找到的
            searchNoGoods(goods.barcode);
            return;
        }
        //在货位库存列表中找到对应商品
        DetailStock specStock = StreamSupport.stream(mShowList).filter(stock -> stock.spec_id.equals(goods.spec_id)).findAny().orElse(null);

        if (specStock == null) {
            // Parts are joined with no separator, in code, name, spec order, followed by the
            // not-in-position text.
            String message = "";
            if (type1 == 1) {
                //码
                message += goods.goods_no;
            }
            if (type2 == 1) {
                //名
                message += goods.goods_name;
            }

            if (type3 == 1) {
                //规
                message += goods.spec_name;
            }

            message += getString(R.string.position_inventory_f_not_in_position);
            mView.toast(message);

        } else {
            //在明细表中有的
            specStock.addPdNum(goods.target_num);

            //记录本次扫描数量
            scanNum = goods.target_num;
            // Only the changed row is refreshed, located by its index in mShowList.
            mView.refreshGoodsList(mShowList.indexOf(specStock));

            calculateSummaryData();
        }
    }

    @Override
    public void alterGoodsNum(int position, String new_num) {

        if (StringUtils.isEmpty(new_num)) {
            return;
        }
        // The difference from the old count becomes scanNum, so the scanned total follows edits
        // both ways: changing 3 to 8 adds 5, and 3 to 1 subtracts 2. position must be a valid
        // index.
        String countNum = DecimalMath.subtract(new_num, mShowList.get(position).pd_num);
        mShowList.get(position).pd_num = new_num;
        scanNum = countNum;
        mView.refreshGoodsList(position);

        calculateSummaryData();
    }


    @Override
    public void initWithData(Bundle bundle) {
        mMode = bundle.getString("mode");
        type1 = bundle.getInt("type1");
        type2 = bundle.getInt("type2");
        type3 = bundle.getInt("type3");
        // The displayed list is the parcelable list taken from the bundle, and that same list is
        // handed to showStockDetail.
        mShowList = bundle.getParcelableArrayList("stock");
        mSelectZero = bundle.getInt("select_zero");
        mView.showStockDetail(mShowList);
        mView.initWithValue(mMode);
    }

    @Override
    public boolean onBackPressed() {
        //判断是否有扫描记录,如果有则提示是否提交,否则不提示
        saveCurrentMessage();
        // Counts rows with a positive counted quantity across all visited positions. When there
        // are any, confirm dialog 3 is shown and returning true consumes the back press.
        long countPdRes = StreamSupport.stream(mStockList).filter(stock -> DecimalMath.compare(stock.pd_num, "0") > 0).count();
        if (countPdRes > 0) {
            mView.popConfirmDialog(3,
                    getString(
                            R.string.position_inventory_f_exit_message, countPdRes
                    ));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(int viewId, String value) {
        switch (viewId) {
            case 2://提交盘点结果
                submitInventoryResult();
                break;

            case 1://快速归0
                resetInventoryResult();
                break;

            case 101:
                //按库位查询商品
                searchAllGoodsByPosition(value);
                break;

            case 102: //mode为0时搜索库位,否则搜索商品

                if (StringUtils.isEmpty(value)) {
                    mView.toast(getString(R.string.barcode_f_input_correct_barcode));
                    return;
                }
                if ("0".equals(mMode)) {
                    searchPosition(value);
                } else {
                    searchGoods(value);
                }
                break;

            case 105:
                // The complete-goods screen receives mStockList as it stands, and only when it
                // holds at least one row.
                if (mStockList.size() == 0) {
                    mView.toast(getString(R.string.position_inventory_f_no_complete_goods));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("goods_list", mStockList);
                mView.goFragmentSafe(viewId, bundle);
                break;

            case 69:
                searchNoGoods(value);
                break;
            default:
                super.onClick(viewId, value);
                break;
        }

    }

    @Override
    public void onCreateOptionsMenu() {
        mView.initMenuItems(mWarehouse.name, true);
    }

    @Override
    public void onGoodsItemClick(int position, boolean isAdjustNumMode) {
        if (!isAdjustNumMode) {
            mView.popGoodsNumEditDialog(position);
        }
    }

    @Override
    public void onItemSelect(int viewId, Object... args) {
        if (viewId == 103) {
            //选择商品确定
            selectGoods((Goods) args[0]);
        } else {
            super.onItemSelect(viewId, args);
        }
    }

    /**
     * scanNum is normally "0" here, so this refreshes the summary without changing the scanned
     * total.
     */
    @Override
    public void onResume() {
        //重新统计盘点的结果
        calculateSummaryData();
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) return;

        findGoods(barcode);
    }

    @Override
    public void searchNoGoods(String barcode) {
        if ("0".equals(mMode)) {
            //0代表库位盘点
            searchPosition(barcode);
        } else {
            searchGoods(barcode);
        }
    }
}
