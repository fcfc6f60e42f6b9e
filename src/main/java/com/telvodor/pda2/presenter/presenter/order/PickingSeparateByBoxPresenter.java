/*
 * Drives picking goods and then separating them into boxes for one picking order. Goods are sorted
 * by position and picked one at a time. Each entry carries a per-box split built from the order's
 * sorting orders, and a later scan of that goods shows the split as a table of boxes. State comes
 * either from an order in the arguments or from a JSON snapshot saved by saveTheScene, and both
 * paths run the same sort and distribution pass. Before finishPickingOperate sends the status
 * update, submitting may first run examine dialogs or a batch print.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;
import android.util.Log;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.ExamPrintType;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.presenter.IPickingSeparateByBoxPresenter;
import com.telvodor.pda2.library.view.IPickingSeparateByBoxView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsPresenter;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.DecimalMath;
import app.log.FileLogger;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import java8.util.stream.StreamSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class PickingSeparateByBoxPresenter extends BaseGoodsPresenter<IPickingSeparateByBoxView>
        implements IPickingSeparateByBoxPresenter {
    /**
     * Index in mGoodsList of the goods to pick next. It reaches mGoodsList.size() once every entry
     * is picked, so readers compare it against the size before calling get.
     */
    private int mCurrentGoodsIndex = 0;
    /**
     * One-based count of positions reached so far, shown against positionAll. It grows only when
     * the next goods lies at a different position_no.
     */
    private int mCurrentPositionIndex = 1;
    /**
     * Number of entries marked picked, skipped ones included, shown against goodsAll.
     */
    private int mGoodsFinishedCount = 0;
    /**
     * Index in mGoodsList of the picked entry whose box table is on screen, or -1 during plain
     * picking. It is a list index, not a box number, unlike the parameter of tellGoodsNumInOrder.
     */
    private int boxIndex = -1;
    /**
     * Distinct position count and total entry count, both set by calculatePositionNum.
     */
    private int positionAll = 0;
    private int goodsAll = 0;
    /**
     * Number of box cells in the table. The default is replaced by picklist_seq_max on load and by
     * rows times columns in setTable.
     */
    private int tableSize = 16;
    /**
     * Index into mSortingOrder of the order whose examine dialog is open.
     */
    private int mCurrentExamIndex = 0;
    /**
     * Display choice for getGoodsInfo, used only by showGoodsInfo2; showInfo reads its own value
     * from settings instead.
     */
    private int showWhich = 3;

    /**
     * Set once the last entry is picked, and passed on to the table view.
     */
    private boolean isFinishPicking = false;
    private boolean isAutoExam = false;
    private boolean isBatchPrint = false;
    /**
     * True when the orders were already printed. Examine dialogs then use ExamPrintType.EXAM
     * instead of EXAM_PRINT, and batch printing is skipped.
     */
    private boolean isPreposePrint = false;

    private ArrayList<Goods> mGoodsList;
    /**
     * Sorting orders of the picking order; each one's picklist_seq is the box number its goods go
     * into.
     */
    private ArrayList<SortingOrder> mSortingOrder;
    private ArrayList<String> distributeTexts;
    /**
     * Package-private so LoadPickingOrderCallback can replace it before calling
     * processPickingData.
     */
    SortingOrderDetail mOrderDetail;



    public PickingSeparateByBoxPresenter(IPickingSeparateByBoxView view) {
        super(view);
        parseRights();
    }

    /**
     * Moves to the next sorting order after an examine dialog closes. The last flag is true only
     * for the final order, and past the end the screen finishes with a toast. Example: with three
     * orders, closing index 0 opens index 1 with false, closing index 1 opens index 2 with true,
     * and closing index 2 ends the screen.
     */
    @Override
    public void afterExamPrintDialogClose() {
        FileLogger.logInfo("afterExamPrintDialogClose: ");
        mCurrentExamIndex++;
        if (mCurrentExamIndex < mSortingOrder.size()) { // 下一个检查任务
            SortingOrder nextSortingOrder = mSortingOrder.get(mCurrentExamIndex);
            if (mCurrentExamIndex == mSortingOrder.size() - 1) { // 单据索引为最后一个
                if (isPreposePrint) {
                    mView.popExamPrintDialog(nextSortingOrder, ExamPrintType.EXAM, mOrderDetail.car_no, true);
                } else {
                    mView.popExamPrintDialog(nextSortingOrder, ExamPrintType.EXAM_PRINT, mOrderDetail.car_no, true);
                }
            } else { // 非最后一个
                if (isPreposePrint) {
                    mView.popExamPrintDialog(nextSortingOrder, ExamPrintType.EXAM, mOrderDetail.car_no, false);
                } else {
                    mView.popExamPrintDialog(nextSortingOrder, ExamPrintType.EXAM_PRINT, mOrderDetail.car_no, false);
                }
            }
        } else { // 结束
            if (isPreposePrint) {
                mView.toast(getString(R.string.examine_goods_operate_f_examine_finished));
            } else {
                mView.toast(getString(R.string.examine_goods_operate_f_print_completed));
            }
            mView.endSelf();
        }
    }

    /**
     * Marks the orders as printed, then submits. When no goods list exists yet, it first reloads
     * the order, and the reload callback rebuilds the list through processPickingData.
     */
    @Override
    public void afterPrintFinished() {
        FileLogger.logInfo("afterPrintFinished--->currentPickingIndex:" + mCurrentGoodsIndex);
        isPreposePrint = true;
        if (mGoodsList == null) {
            // 重新加载数据
            loadPickingOrderOfPrintSuccess();
        } else {
            finishPickingOperate();
        }
    }

    /**
     * Handles the goods matched by a scanned barcode. While picking is unfinished, a match on the
     * current entry marks it picked, unless a box table is showing, in which case the user is
     * asked for a box code. Any other goods is looked up among already picked entries. One hit
     * shows its box table, several hits are merged into one table, and the restart button lets the
     * user return to picking.
     */
    @Override
    public void afterSearchedOneGoods(Goods goods) {
        int size = mGoodsList.size();
        if (mCurrentGoodsIndex < size) { // 当前商品索引小于商品列表长度，列表中没有拣货完成
            if (mGoodsList.get(mCurrentGoodsIndex).spec_no.equals(goods.spec_no)) { // 本次扫描的商品为当前商品

                if (boxIndex != -1) { // 该商品已经被扫描过一次，本次处于汇总操作
                    mView.toast(getString(R.string.picking_separate_operate_f_scan_box_code));
                } else { // 新的扫描
                    finishCurrentGoodsPicking();
                }
            } else { // 本次扫描的商品未对应拣货列表中的当前商品

                List<Goods> goodsFound = findAllFinishedSameGoodsOfDiffPosition(goods.spec_no);
                int foundCount = goodsFound.size();
                if (foundCount == 0) { // 不存在
                    if (boxIndex > -1) {
                        mView.toast(getString(R.string.picking_separate_operate_f_scan_box_code));
                    } else {
                        mView.toast(getString(R.string.picking_operate_f_please_scan_current_goods));
                    }
                } else if (foundCount == 1) {
                    boxIndex = mGoodsList.indexOf(goodsFound.get(0));
                    showInfo(goodsFound.get(0));
                    tableShowInfo(goodsFound.get(0));
                    mView.showRestartButton(true);
                } else {
                    showGoodsInfoOfCollection(goodsFound);
                    mView.showRestartButton(true);
                }
            }
        } else {
            // All entries are picked, so a scan can only show the box split of a picked goods.
            List<Goods> goodsFound = findAllFinishedSameGoodsOfDiffPosition(goods.spec_no);
            int foundCount = goodsFound.size();
            if (foundCount == 0) { // 不存在
                mView.toast(getString(R.string.goods_f_this_goods_non_existent_sorting_list));
            } else if (foundCount == 1) {
                boxIndex = mGoodsList.indexOf(goodsFound.get(0));
                showInfo(goodsFound.get(0));
                tableShowInfo(goodsFound.get(0));
            } else {
                showGoodsInfoOfCollection(goodsFound);
            }
        }
    }

    /**
     * A positive type starts from a fresh order in the arguments. Otherwise the JSON snapshot
     * under data is restored, the list is sorted, distributions are rebuilt and the screen returns
     * to the saved step. An is_suite of 0 marks a single entry shown from suite_detail; any other
     * value marks a merged view built in position_list by showGoodsInfoOfCollection.
     */
    @Override
    public void initWithArguments(Bundle args) {
        int type = args.getInt("type");
        if (type > 0) {
            isPreposePrint = args.getBoolean("printed", false);
            mOrderDetail = args.getParcelable("goods_list");
            processPickingData();
        } else {
            restoreTheScene(args.getString("data"));
            // Repeats processPickingData's setup without resetting scan_type or showing the first
            // goods.
            tableSize = mOrderDetail.picklist_seq_max;
            Collections.sort(mGoodsList, (g1, g2) -> g1.position_no.compareTo(g2.position_no));
            calculatePositionNum();
            calculateGoodsDistributeInOrder();
            if (mCurrentGoodsIndex < mGoodsList.size()) {
                if (boxIndex != -1) {
                    Goods showGoods = mGoodsList.get(boxIndex);
                    if (showGoods.is_suite == 0){
                        showInfo(showGoods);
                        tableShowInfo(showGoods);
                    } else {
                        showInfo(showGoods);
                        tableShowInfo2(showGoods);
                    }

                    mView.showRestartButton(true);
                } else {
                    showInfo(mGoodsList.get(mCurrentGoodsIndex));
                }

            } else {
                // All entries were picked, so the submit button is shown again. Without a box
                // view, the last picked entry, at mCurrentGoodsIndex - 1, is displayed.
                if (boxIndex != -1) {
                    Goods showGoods = mGoodsList.get(boxIndex);
                    if (showGoods.is_suite == 0){
                        showInfo(showGoods);
                        tableShowInfo(showGoods);
                    } else {
                        showInfo(showGoods);
                        tableShowInfo2(showGoods);
                    }

                    mView.showSubmitButton(getString(R.string.p_submit));
                } else {
                    showInfo(mGoodsList.get(mCurrentGoodsIndex - 1));
                    mView.showSubmitButton(getString(R.string.p_submit));
                }

            }
        }
        FileLogger.logInfo("isPreposePrint:" + isPreposePrint);
    }

    /**
     * Always consumes the back press and asks for confirmation; confirming with type 5 saves
     * progress as a task and closes the screen.
     */
    @Override
    public boolean onBackPressed() {
        mView.popConfirmDialog(5, getString(R.string.picking_separate_operate_f_sure_to_exit_operate));
        return true;
    }

    /**
     * Id 3 offers to skip the current goods only while no box table is open and goods remain;
     * confirming with type 2 marks it picked, just as a scan would. Id 4 asks to submit, which
     * onConfirmClick answers with type 1, and id 9 resubmits directly.
     */
    @Override
    public void onClick(int id, String which) {
        FileLogger.logInfo("onClick: " + id + "-->" + which);
        switch (id) {
            case 3:
                if (boxIndex != -1) {
                    mView.toast(getString(R.string.picking_separate_operate_f_scan_box_code));
                } else if (mCurrentGoodsIndex < mGoodsList.size()) {
                    mView.popConfirmDialog(2, getString(R.string.picking_separate_operate_f_sure_skip_current_goods));
                } else {
                    mView.toast(getString(R.string.stall_picking_finish));
                }
                break;
            case 8:
                processPickingData();
                break;
            case 4:
                mView.popConfirmDialog(1, getString(R.string.picking_separate_operate_f_sure_separate_completed_submit));
                break;
            case 9:
                finishPickingOperate();
                break;
        }
    }

    /**
     * Type 1 submits. With auto examine it opens the examine dialog for the first sorting order,
     * and afterExamPrintDialogClose walks the rest. Otherwise, if batch printing is on and nothing
     * was printed yet, it shows the batch print dialog and afterPrintFinished submits once
     * printing ends. In every other case it submits at once.
     */
    @Override
    public void onConfirmClick(int type) {
        FileLogger.logInfo("onConfirmClick: " + type);
        switch (type) {
            case 1:
                Log.e("isAutoExam", "" + isAutoExam);
                Log.e("isPreposePrint", "" + isPreposePrint);
                if (isAutoExam) { // 自动检查
                    if (isPreposePrint) { // 预打发货单
                        mCurrentExamIndex = 0;
                        SortingOrder sortingOrder = mSortingOrder.get(0);
                        mView.popExamPrintDialog(sortingOrder, ExamPrintType.EXAM, mOrderDetail.car_no, false);
                    } else { // 先检后打
                        mCurrentExamIndex = 0;
                        SortingOrder sortingOrder = mSortingOrder.get(0);
                        mView.popExamPrintDialog(sortingOrder, ExamPrintType.EXAM_PRINT, mOrderDetail.car_no, false);
                    }
                } else { // 不需要自动检查
                    if (isBatchPrint && !isPreposePrint) { // 批量打印物流单
                        mView.showBatchPrintDialog(mOrderDetail.stockout_order_list);
                    } else { // 不需要批量打印
                        finishPickingOperate();
                    }
                }
                break;
            case 2:
                finishCurrentGoodsPicking();
                break;
            case 5:
                saveTheScene();
                break;
            case 6:
                mView.showBatchPrintDialog(mOrderDetail.stockout_order_list);
                break;
        }
    }

    /**
     * Leaves the box table view and shows the goods to pick next, if any remain.
     */
    @Override
    public void onRestartButtonClick() {
        FileLogger.logInfo("onRestartButtonClick: ");
        if (mCurrentGoodsIndex < mGoodsList.size()) {
            showInfo(mGoodsList.get(mCurrentGoodsIndex));
        }
        boxIndex = -1;
        mView.showRestartButton(false);
    }

    /**
     * A barcode of one or two digits is read as a box number, so "7" calls tellGoodsNumInOrder(7).
     * Anything else, including longer digit strings, is searched as a goods barcode at the
     * position of the current entry.
     */
    @Override
    public void onScanBarcode(String barcode) {
        FileLogger.logInfo("\n\nonScanBarcode:" + barcode);
        if (StringUtils.isEmpty(barcode)) return;

        Pattern pattern = Pattern.compile("[0-9]+");
        boolean isInteger = pattern.matcher(barcode).matches();
        int length = barcode.length();

        if (isInteger && length <= 2) {
            tellGoodsNumInOrder(Integer.parseInt(barcode));
        }  else {
            int index = mCurrentGoodsIndex;
            // Once every entry is picked the index equals the list size, so the last entry's
            // position is used.
            if (mCurrentGoodsIndex == mGoodsList.size()) { // 最后一个商品的最后一个位置
                index--;
            }
            String positionNo = mGoodsList.get(index).position_no;
            mGoodsSearchUtils.search(mWarehouse.warehouse_no, positionNo, barcode);
        }
    }

    /**
     * Rejects a grid smaller than the highest box number, because each box needs a cell. With
     * picklist_seq_max 16, 3 by 4 gives 12 and is refused, while 4 by 4 is accepted. An open box
     * table is redrawn with the new column count.
     */
    @Override
    public void setTable(String rows, String cols) {
        int rowCount = Integer.parseInt(rows);
        int columnCount = Integer.parseInt(cols);
        int totalNum = rowCount * columnCount;
        if (totalNum < mOrderDetail.picklist_seq_max) {
            mView.toast(getString(R.string.batch_pick_f_table_size_less_than_orders_num));
            return;
        }
        tableSize = totalNum;
        if (boxIndex != -1) {
            Goods goods = mGoodsList.get(boxIndex);
            if (goods.is_suite == 0){
                mView.modifyTableColumn(columnCount);
                tableShowInfo(goods);
            } else {
                mView.modifyTableColumn(columnCount);
                tableShowInfo2(goods);
            }
        } else {
            mView.modifyTableColumn(columnCount);
        }
    }

    /**
     * Builds each entry's suite_detail from the sorting orders. For every order, the first line
     * with the same spec_no and position_no is stamped with that order's picklist_seq as
     * cur_box_no and added. Example: goods at one position found in orders with seq 1 (num 2) and
     * seq 3 (num 1) gives a split later shown as [1]*2,[3]*1.
     */
    private void calculateGoodsDistributeInOrder() {
        for (int i = 0; i < mGoodsList.size(); i++) {
            Goods goods = mGoodsList.get(i);
            // Replaced on every call so that repeated loads do not append duplicates.
            goods.suite_detail = new ArrayList<>();
            for (int j = 0; j < mSortingOrder.size(); j++) {
                Goods g = StreamSupport.stream(mSortingOrder.get(j).goods_list)
                        .filter(g1 -> g1.spec_no.equals(goods.spec_no) && g1.position_no.equals(goods.position_no))
                        .findFirst().orElse(null);
                if (g != null) {
                    g.cur_box_no = mSortingOrder.get(j).picklist_seq;
                    goods.suite_detail.add(g);
                }
            }
        }
    }

    /**
     * Counts distinct position_no values through a list lookup, so each position counts once
     * however many goods it holds.
     */
    private void calculatePositionNum() {
        int size = mGoodsList.size();
        ArrayList<String> positionNumber = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (!positionNumber.contains(mGoodsList.get(i).position_no)) {
                positionNumber.add(mGoodsList.get(i).position_no);
            }
        }
        positionAll = positionNumber.size();
        goodsAll = mGoodsList.size();
    }

    /**
     * Collects entries with the given spec_no, scanning from the start of the list and stopping at
     * the first entry whose scan_type is 0.
     */
    private List<Goods> findAllFinishedSameGoodsOfDiffPosition(String spec_no) {
        List<Goods> goodsList = new ArrayList<>();
        int size = mGoodsList.size();
        for (int i = 0; i < size; i++) {
            Goods goods = mGoodsList.get(i);
            if (goods.scan_type == 0) {
                break;
            }
            if (goods.spec_no.equals(spec_no)) {
                goodsList.add(goods);
            }
        }

        return goodsList;
    }

    /**
     * Marks the current entry picked, toasts its quantity and advances; after the last entry it
     * shows the submit button instead of a next goods. When the finished entry and the next one
     * have different position_no values, the position counter is bumped and the new position is
     * toasted.
     */
    private void finishCurrentGoodsPicking() {
        Goods goods = mGoodsList.get(mCurrentGoodsIndex);
        goods.scan_type = 1;
        mView.toast(goods.num + getString(R.string.p_equal_individual));
        mCurrentGoodsIndex++;
        mGoodsFinishedCount++;

        if (mCurrentGoodsIndex == mGoodsList.size()) {
            mView.toast(getString(R.string.picking_separate_operate_f_picking_finished_go_separate_goods));
            isFinishPicking = true;
            mView.showSubmitButton(getString(R.string.p_submit));
            return;
        }

        Goods next = mGoodsList.get(mCurrentGoodsIndex);
        if (!next.position_no.equals(goods.position_no)) {
            mCurrentPositionIndex++;
            mView.toast(getString(R.string.picking_separate_operate_f_next_position_colon) + next.position_no);
        }
        showInfo(next);
    }

    /**
     * Sends the picking status update with the auto examine and batch print flags as 0 or 1.
     * SubmitPickingCallback then clears the loading view and either closes the screen or allows a
     * retry.
     */
    private void finishPickingOperate() {
        mView.showLoadingView(true);
        int auto = isAutoExam ? 1 : 0;
        int batch = isBatchPrint ? 1 : 0;
        Log.e("release", auto + "-" + batch);
        mRepository.updatePickingStatus(mOrderDetail.car_no, "30", auto, batch, new SubmitPickingCallback(this));
    }

    /**
     * Reloads the order from the server; LoadPickingOrderCallback stores the result in
     * mOrderDetail and calls processPickingData.
     */
    private void loadPickingOrderOfPrintSuccess() {
        mView.showLoadingView(true);
        mRepository.queryPickingList(mWarehouse.warehouse_no, mOrderDetail.car_no, "", String.valueOf(mOrderDetail.pick_type), "30", 1, new LoadPickingOrderCallback(this));
    }

    /**
     * Reads both flags from settings, and a logistics print setting of 2 turns on batch printing.
     * If a read or cast throws, the failure is logged and any flag not yet set stays false.
     */
    private void parseRights() {
        try {
            isAutoExam = (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "pda_auto_examine_by_pick");
            int printType = (Integer) ErpSettings.getSettingValue(mView.getSelf(), "pda_pick_print_logistics");
            if (2 == printType) {
                isBatchPrint = true;
            }
            FileLogger.logInfo("auto_exam:" + isAutoExam + "---batch_print:" + isBatchPrint);
        } catch (Exception e) {
            FileLogger.logInfo("parseRights faild:" + e);
        }
    }

    /**
     * Resets the picking state from mOrderDetail. The goods list is the same object as
     * goods_collect, so the in-place sort also reorders the detail that saveTheScene serializes.
     * The list must not be empty, because its first entry is marked with scan_type 0 and shown.
     */
    final void processPickingData() {
        tableSize = mOrderDetail.picklist_seq_max;
        mGoodsList = mOrderDetail.goods_collect;
        mSortingOrder = mOrderDetail.stockout_order_list;
        // Sorting by position_no keeps goods of one position together, which the position counter
        // in finishCurrentGoodsPicking relies on.
        Collections.sort(mGoodsList, (g1, g2) -> g1.position_no.compareTo(g2.position_no));

        calculatePositionNum();
        calculateGoodsDistributeInOrder();

        Goods g = mGoodsList.get(0);
        g.scan_type = 0;
        FileLogger.logWithTag("商家编码:", g.spec_code);
        showInfo(g);
    }

    /**
     * Reads the keys written by saveTheScene, so a key renamed in one must be renamed in the
     * other. The lists are taken from the restored detail rather than stored separately.
     */
    private void restoreTheScene(String data) {
        try {
            JSONObject json = new JSONObject(data);
            mCurrentGoodsIndex = json.getInt("mCurrentGoodsIndex");
            boxIndex = json.getInt("boxIndex");
            mGoodsFinishedCount = json.getInt("mGoodsFinishedCount");
            mCurrentPositionIndex = json.getInt("mCurrentPositionIndex");
            String strDetail = json.getString("mOrderDetail");
            isPreposePrint = json.getBoolean("printed");
            mOrderDetail = toObject(strDetail, SortingOrderDetail.class);
            mSortingOrder = mOrderDetail.stockout_order_list;
            mGoodsList = mOrderDetail.goods_collect;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Snapshots the order and the progress counters as JSON, stores it as a task under the order's
     * car_no, then closes the screen; initWithArguments later receives this JSON as data.
     */
    private void saveTheScene() {
        JSONObject json = new JSONObject();
        try {
            json.put("mOrderDetail", toJson(mOrderDetail));
            json.put("mCurrentGoodsIndex", mCurrentGoodsIndex);
            json.put("boxIndex", boxIndex);
            json.put("mCurrentPositionIndex", mCurrentPositionIndex);
            json.put("mGoodsFinishedCount", mGoodsFinishedCount);
            json.put("printed", isPreposePrint);

            mRepository.createTask(getString(R.string.picking_separate_operate_f_title_two), mOrderDetail.car_no, json.toString(), 100);
            mView.toast(getString(R.string.p_save_success));
            mView.endSelf();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a merged entry built by showGoodsInfoOfCollection. The distribution comes from
     * position_list, and the quantity from stock_num, the total across the merged entries.
     */
    private void showGoodsInfo2(Goods goodsData) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < goodsData.position_list.size(); i++) {
            sb.append("[");
            sb.append(goodsData.position_list.get(i).cur_box_no);
            sb.append("]");
            sb.append("*");
            sb.append(goodsData.position_list.get(i).num);
            sb.append(",");
        }
        // Drops the trailing comma after the last box.
        sb.deleteCharAt(sb.length() - 1);
        String distribution = sb.toString();
        Log.e("汇总分布：", distribution);
        String goodsName = goodsData.getGoodsInfo(showWhich);

        String num = goodsData.stock_num;
        String nextPosition = "";
        if (mCurrentGoodsIndex == mGoodsList.size()) {
            nextPosition = getString(R.string.stall_picking_finish);
        } else {
            nextPosition = mGoodsList.get(mCurrentGoodsIndex).position_no;
        }
        mView.showCurrentGoodsInfo(goodsName, num, distribution, nextPosition);
        mView.showSummaryInfo(String.format(getString(R.string.picking_separate_operate_f_show_position_info), mCurrentPositionIndex, positionAll),
                String.format(getString(R.string.picking_separate_operate_f_show_goods_kinds_info), mGoodsFinishedCount, goodsAll));
    }

    /**
     * Merges several picked entries of the same goods into the first one. The merge runs only when
     * is_suite is below the list size, and is_suite is then set to that size, so repeating a scan
     * with the same hits reuses the merged data. Example: entries [1]*2,[3]*1 (num 3) and [3]*2
     * (num 2) give position_list [1]*2,[3]*3 and stock_num 5.
     */
    private void showGoodsInfoOfCollection(List<Goods> list) {
        Goods goods = list.get(0);
        boxIndex = mGoodsList.indexOf(goods);
        if (goods.is_suite < list.size()) {
            // Fresh copies keep the merged sums out of the entries in suite_detail.
            goods.position_list = new ArrayList<>();
            for (Goods d : goods.suite_detail) {
                Goods copy = new Goods();
                copy.cur_box_no = d.cur_box_no;
                copy.num = d.num;
                goods.position_list.add(copy);
            }
            FileLogger.logInfo("order:" + goods.suite_detail.size() + "--" + goods.suite_detail.get(0).cur_box_no);
            String num = goods.num;
            int size = list.size();
            for (int i = 1; i < size; i++) {
                Goods otherGoods = list.get(i);
                num = DecimalMath.add(num, otherGoods.num);
                int detailCount = otherGoods.suite_detail.size();
                for (int j = 0; j < detailCount; j++) {
                    Goods detail = otherGoods.suite_detail.get(j);
                    // A box already in the merged list gets the quantity added; a new box is
                    // appended.
                    Goods rankOfOrder = StreamSupport.stream(goods.position_list)
                            .filter(o -> o.cur_box_no == detail.cur_box_no)
                            .findFirst().orElse(null);
                    if (rankOfOrder == null) {
                        Goods o = new Goods();
                        o.cur_box_no = detail.cur_box_no;
                        o.num = detail.num;
                        goods.position_list.add(o);
                    } else {
                        rankOfOrder.num = DecimalMath.add(rankOfOrder.num, detail.num);
                    }
                }
            }
            goods.stock_num = num;
            goods.is_suite = list.size();
        }

        showGoodsInfo2(goods);
        tableShowInfo2(goods);
    }

    /**
     * Shows one entry: each box from suite_detail as [box]*num joined by commas, the next position
     * to visit (or the finished text once all are picked), and the progress counts.
     */
    private void showInfo(Goods goodsData) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < goodsData.suite_detail.size(); i++) {
            sb.append("[");
            sb.append(goodsData.suite_detail.get(i).cur_box_no);
            sb.append("]");
            sb.append("*");
            sb.append(goodsData.suite_detail.get(i).num);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        String distribution = sb.toString();
        Log.e("分布", distribution);
        // Local value from settings, default 2; it hides the showWhich field.
        int showWhich = SettingsManager.getInstance().getInt("goods_info_key", 2);
        String goodsName = goodsData.getGoodsInfo(showWhich);

        String num = goodsData.num;
        String nextPosition = "";
        if (mCurrentGoodsIndex == mGoodsList.size()) {
            nextPosition = getString(R.string.stall_picking_finish);
        } else {
            nextPosition = mGoodsList.get(mCurrentGoodsIndex).position_no;
        }

        mView.showCurrentGoodsInfo(goodsName, num, distribution, nextPosition);
        FileLogger.logInfo("barcode:" + goodsData.barcode);
        mView.showSummaryInfo(String.format(getString(R.string.picking_separate_operate_f_show_position_info), mCurrentPositionIndex, positionAll),
                String.format(getString(R.string.picking_separate_operate_f_show_goods_kinds_info), mGoodsFinishedCount, goodsAll));
    }

    /**
     * Fills tableSize cells with "0" and writes each box's quantity into cell cur_box_no - 1, so
     * box numbers must lie between 1 and tableSize. Example: tableSize 4 with box 2 holding 3
     * gives 0,3,0,0.
     */
    private void tableShowInfo(Goods goodsData) {
        int size = goodsData.suite_detail.size();
        distributeTexts = new ArrayList<>();
        for (int i = 0; i < tableSize; i++) {
            distributeTexts.add("0");
        }
        for (int i = 0; i < size; i++) {
            // Removing and then inserting at the same index replaces the cell and keeps the list
            // length at tableSize.
            distributeTexts.remove(goodsData.suite_detail.get(i).cur_box_no - 1);
            distributeTexts.add(goodsData.suite_detail.get(i).cur_box_no - 1, goodsData.suite_detail.get(i).num);
        }
        Log.e("distributeTexts", distributeTexts.size() + "");
        List<String> tables = addBoxNoToList();
        mView.showTableGoodsInfo(distributeTexts, tables, isFinishPicking);
    }

    /**
     * Labels "1" to tableSize, matching the cells filled by the table methods.
     */
    private List<String> addBoxNoToList() {
        List<String> box = new ArrayList<>();
        int i = 0;
        while (i < tableSize) {
            i++;
            box.add(String.valueOf(i));
        }
        return box;
    }

    /**
     * Builds the same table as tableShowInfo, filled from the merged position_list.
     */
    private void tableShowInfo2(Goods goodsData) {
        distributeTexts = new ArrayList<>();
        int size = goodsData.position_list.size();
        for (int i = 0; i < tableSize; i++) {
            distributeTexts.add("0");
        }
        for (int i = 0; i < size; i++) {
            distributeTexts.remove(goodsData.position_list.get(i).cur_box_no - 1);
            distributeTexts.add(goodsData.position_list.get(i).cur_box_no - 1, goodsData.position_list.get(i).num);
        }
        Log.e("distributeTexts", distributeTexts.size() + "");
        List<String> tables = addBoxNoToList();
        mView.showTableGoodsInfo(distributeTexts, tables, isFinishPicking);
    }

    /**
     * The parameter is a box number and hides the boxIndex field, which is read through this.
     * Example: with a box table open, scanning "3" finds the line with cur_box_no 3, toasts its
     * quantity and highlights cell 2. A box not used by this goods gets a not-in toast.
     */
    private void tellGoodsNumInOrder(int boxIndex) {
        if (this.boxIndex == -1) {
            mView.toast(getString(R.string.picking_operate_f_please_scan_current_goods));
            return;
        }
        Goods curGoods = mGoodsList.get(this.boxIndex);
        // Single entries are searched in suite_detail, merged ones in position_list.
        if (curGoods.is_suite == 0){
            Goods boxIndexGoods = StreamSupport.stream(curGoods.suite_detail).filter(g -> g.cur_box_no == boxIndex).findFirst().orElse(null);
            if (boxIndexGoods != null) {
                mView.toast(String.format(getString(R.string.picking_separate_operate_f_box_goods_num), boxIndexGoods.cur_box_no, boxIndexGoods.num));
                mView.refreshTable(boxIndexGoods.cur_box_no - 1);
            } else {
                mView.toast(String.format(getString(R.string.picking_separate_operate_f_not_in), boxIndex));
            }
        } else {
            Goods boxIndexGoods = StreamSupport.stream(curGoods.position_list).filter(g -> g.cur_box_no == boxIndex).findFirst().orElse(null);
            if (boxIndexGoods != null) {
                mView.toast(String.format(getString(R.string.picking_separate_operate_f_box_goods_num), boxIndexGoods.cur_box_no, boxIndexGoods.num));
                mView.refreshTable(boxIndexGoods.cur_box_no - 1);
            } else {
                mView.toast(String.format(getString(R.string.picking_separate_operate_f_not_in), boxIndex));
            }
        }

    }
}
