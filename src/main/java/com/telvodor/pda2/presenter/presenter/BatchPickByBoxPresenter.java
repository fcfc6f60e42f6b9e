/*
 * Drives one batch pick by box. mGoodsList is the detail's goods_collect itself, and each goods'
 * suite_detail holds its orders' own lines, tagged with their box numbers. mCurrentGoodsIndex is
 * the goods being picked, and mCurrentShowGoods is the goods on screen, which can be an earlier
 * one while the user looks back. A pick adds to the box's BoxMessage and to the goods total, and
 * the grid is refilled from suite_detail. When no open goods remain, the index is set to the list
 * size, which marks picking as finished. Shortage report, exam, print and status update then
 * follow as chained callbacks.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.BoxMessage;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.bean.WarnInfo;
import com.telvodor.pda2.library.presenter.IBatchPickByBoxPresenter;
import com.telvodor.pda2.library.view.IBatchPickByBoxView;
import com.telvodor.pda2.presenter.presenter.order.BaseBatchSortingPresenter2;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.library.Constants;

import app.log.FileLogger;
import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

/**
 * Batch picking by box (158): the goods of a pick-type-4 list are picked in position order, each
 * straight into the boxes (picklist_seq) of its orders. A scan of the current goods puts the
 * first open box's quantity (scan once) or one unit into that box; a one- or two-digit scan is a
 * box number and tells how many of the shown goods it takes. When every goods is picked or
 * skipped, the boxes are examined (pda_auto_examine_by_box_pick) in BoxExamDialog, the logistics
 * documents printed (pda_box_pick_print_logistics 2), and the list's status is updated.
 */
public class BatchPickByBoxPresenter extends BaseBatchSortingPresenter2<IBatchPickByBoxView> implements IBatchPickByBoxPresenter {
    /**
     * Order lines are shared objects, so changing a goods' box lines also changes the orders in
     * this detail.
     */
    private SortingOrderDetail mOrderDetail;
    private ArrayList<BoxMessage> mBoxList = new ArrayList<>();
    private final ArrayList<Goods> mSkipGoodsList = new ArrayList<>();
    /**
     * Equals the list size once picking is finished; isPickingFinished checks exactly that.
     */
    private int mCurrentGoodsIndex = 0;
    /**
     * showPreGoods can move this below mCurrentGoodsIndex so the user can look back; a scan or
     * showCurrentGoods brings it back.
     */
    private int mCurrentShowGoods = 0;
    /**
     * Number of grid cells. initWithData replaces it with picklist_seq_max, and
     * onChangeTableLayout with rows times columns.
     */
    private int mTableSize = 16;
    /**
     * When on, one scan puts a box's whole remaining quantity into it; when off, each scan puts
     * one unit.
     */
    private boolean mScanOnce = true;
    /**
     * When on, a finished goods moves straight on to the next one instead of only showing the next
     * position.
     */
    private boolean mAutoNext = false;
    private int batchShow;
    private int expireDateShow;
    private String mOtherOrderInfo = "";
    // the grid's cells: quantity, box number and picked quantity of the shown goods per box
    private ArrayList<String> mCellNums = new ArrayList<>();
    private ArrayList<String> mCellBoxes = new ArrayList<>();
    private ArrayList<String> mCellChecks = new ArrayList<>();

    public BatchPickByBoxPresenter(IBatchPickByBoxView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle bundle) {
        mScanOnce = mRepository.getObjectOr("d0", true);
        mAutoNext = mRepository.getObjectOr("d10", false);
        // The stored setting is passed on as an integer, and empty text is read as 4.
        String numColumn = mRepository.getString("bn", "4");
        mView.initPickingView(mScanOnce, mAutoNext, mRepository.getObjectOr("c5", false), Integer.parseInt("".equals(numColumn) ? "4" : numColumn));
        batchShow = bundle.getInt("batchShow", 0);
        expireDateShow = bundle.getInt("expireDateShow", 0);
        // The ERP settings are cast as they are stored: a Boolean for exam and an Integer for the
        // print type.
        mNeedExam = (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "pda_auto_examine_by_box_pick");
        int printType = (Integer) ErpSettings.getSettingValue(mView.getSelf(), "pda_box_pick_print_logistics");
        mPrint = printType != 0;
        // 1 and 3 print before picking (the filter page asks); 2 prints the boxes' orders after it
        mNeedPrint = printType == 2 && !bundle.getBoolean("printed", false);

        mOrderDetail = bundle.getParcelable("goods_list");
        mGoodsList = mOrderDetail.goods_collect;
        for (Goods goods : mGoodsList) {
            // each box's line of this goods is its order's own line, so picking into the box fills the order
            goods.suite_detail = new ArrayList<>();
            // For each order, the first line with the same spec, position, batch and expiry
            // becomes this goods' line for that order's box; a null batch or expiry matches an
            // empty one. Example: a goods found in orders with picklist_seq 2 and 5 gets two box
            // lines, with cur_box_no 2 and 5.
            for (SortingOrder order : mOrderDetail.stockout_order_list) {
                Goods line = StreamSupport.stream(order.goods_list)
                        .filter(g -> g.spec_no.equals(goods.spec_no) && g.position_id.equals(goods.position_id)
                                && (g.batch_id == null ? "" : g.batch_id).equals(goods.batch_id == null ? "" : goods.batch_id)
                                && (g.expire_date == null ? "" : g.expire_date).equals(goods.expire_date == null ? "" : goods.expire_date))
                        .findFirst().orElse(null);
                if (line != null) {
                    line.cur_box_no = order.picklist_seq;
                    goods.suite_detail.add(line);
                }
            }
        }
        mBoxList = new ArrayList<>(BoxMessage.createListByPickOrder(mOrderDetail));
        // The grid starts with one cell per box number.
        mTableSize = mOrderDetail.picklist_seq_max;
        mOtherOrderInfo = getOtherOrderInfo(mOrderDetail);
        // The index is still 0 here, so the first goods is shown and announced.
        showCurrentGoods();
        Goods goods = mGoodsList.get(mCurrentGoodsIndex);
        mView.toast(String.format(getString(R.string.picking_operate_f_picking_position_goods_info), goods.position_no, goods.getInfo(mShowWhich)));
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        // Once picking is finished, every scan only repeats that the work is done.
        if (isPickingFinished()) {
            mView.toast3(getString(R.string.picking_separate_operate_f_operate_completed), 1);
            return;
        }
        // a one- or two-digit code is a box number
        if (barcode.matches("[0-9]{1,2}")) {
            // The box number is checked against the goods on screen, not the one being picked.
            tellGoodsNumInBox(Integer.parseInt(barcode));
            return;
        }
        // The code is compared with the barcodes of all goods in the list, ignoring case, and the
        // first match wins.
        Goods goods = StreamSupport.stream(mGoodsList).filter(g -> barcode.equalsIgnoreCase(g.barcode)).findFirst().orElse(null);
        if (goods == null) {
            // not in the list: looked up, then refused as not the current goods
            super.onScanBarcode(barcode);
        } else {
            afterSearchedOneGoods(goods);
        }
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        Goods current = mGoodsList.get(mCurrentGoodsIndex);
        // Only the goods being picked is accepted, compared by spec_no ignoring case; any other
        // goods in the list is refused.
        if (!current.spec_no.equalsIgnoreCase(goods.spec_no)) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.batch_pick_f_please_scan_current_goods));
            return;
        }
        // If the user has browsed away, the screen returns to the picked goods before the pick is
        // shown.
        if (mCurrentShowGoods != mCurrentGoodsIndex) {
            showCurrentGoods();
        }
        // The first unfinished box line, in suite_detail order, takes the pick.
        Goods box = findOpenBox(current);
        if (box == null) {
            mView.toast(getString(R.string.picking_separate_operate_f_current_goods_picking_completed));
            return;
        }
        String left = DecimalMath.subtract(box.num, box.check_num);
        // Example: a box needs 5 and has 2, so 3 are left. With scan once on it gets 3, otherwise
        // 1. Anything under 1 left, such as 0.5, is put in whole.
        String pickNum = mScanOnce || DecimalMath.compare(left, "1") < 0 ? left : "1";
        findBox(box.cur_box_no).addCheckNum(current, pickNum);
        current.check_num = DecimalMath.add(current.check_num, pickNum);
        String message = String.format(getString(R.string.picking_separate_operate_f_box_no_and_goods_num), box.cur_box_no, pickNum);
        mView.playSound(Constants.SOUND_NORMAL);
        mView.toast2(message);
        mView.speak(message);
        mView.setText(IBatchPickByBoxView.FIELD_CHECK_NUM, current.check_num);
        // Cell index is the box number minus one, so box 1 is cell 0.
        refreshTable(current, box.cur_box_no - 1);
        // When the goods has no open box left, it moves on if auto next is on or no other goods is
        // open, and that move finishes picking when none remain. Otherwise only the next position
        // is shown.
        if (findOpenBox(current) == null) {
            Goods next = findNextGoods();
            if (next == null || mAutoNext) {
                showNextGoods(false);
            } else {
                mView.showNextPosition(next.position_no, true);
            }
        }
    }

    @Override
    public void showCurrentGoods() {
        // Limited to the last index, so after finishing, when the index equals the size, the last
        // goods stays on screen.
        mCurrentShowGoods = Math.min(mCurrentGoodsIndex, mGoodsList.size() - 1);
        showGoods(mGoodsList.get(mCurrentShowGoods));
    }

    @Override
    public void showNextGoods(boolean isSwing) {
        // The next goods is the first one in the whole list, not skipped and with an open box, so
        // a goods left open earlier in the list comes back first.
        Goods next = findNextGoods();
        if (next == null) {
            // This is the value isPickingFinished tests.
            mCurrentGoodsIndex = mGoodsList.size();
            finishPicking();
            return;
        }
        // Clears the next-position hint set in afterSearchedOneGoods.
        mView.showNextPosition("", false);
        mCurrentGoodsIndex = mGoodsList.indexOf(next);
        showCurrentGoods();
        mView.toast(String.format(getString(R.string.picking_operate_f_picking_position_goods_info), next.position_no, next.getInfo(mShowWhich)));
    }

    @Override
    public void showPreGoods() {
        // Moves only the screen; the goods being picked stays the same.
        if (mCurrentShowGoods == 0) {
            return;
        }
        mCurrentShowGoods--;
        showGoods(mGoodsList.get(mCurrentShowGoods));
    }

    @Override
    public void onSelectAutoNext(boolean checked) {
        mAutoNext = checked;
        // Stored under the key that initWithData reads, so the choice is kept for the next
        // session.
        mRepository.putObject("d10", checked);
    }

    @Override
    public void onSelectScanOnce(boolean checked) {
        mScanOnce = checked;
        // Stored under the key that initWithData reads.
        mRepository.putObject("d0", checked);
    }

    @Override
    public void skipCurrentGoods() {
        // only the goods being picked may be skipped or have its orders rejected
        if (isPickingFinished() || mCurrentShowGoods != mCurrentGoodsIndex) {
            return;
        }
        mView.popSkipOptSelectDialog();
    }

    @Override
    public void skipGoods() {
        Goods current = mGoodsList.get(mCurrentGoodsIndex);
        // Marked as skipped so that findNextGoods passes over it, and the detail is flagged as
        // having skips.
        current.setGoodsSkipped(true);
        mOrderDetail.skipped = true;
        // Kept for the shortage report in finishPicking and for the list shown after the status
        // update.
        mSkipGoodsList.add(current);
        showNextGoods(false);
    }

    @Override
    public void rejectGoods() {
        Goods current = mGoodsList.get(mCurrentGoodsIndex);
        List<SortingOrder> orders = new ArrayList<>();
        List<String> orderIds = new ArrayList<>();
        // Collects, without duplicates, the orders in every box whose line of this goods is
        // unfinished. Their stockout ids are sent with the car number.
        for (Goods box : current.suite_detail) {
            for (SortingOrder order : findBox(box.cur_box_no).orderList) {
                if (!box.checkFinished() && !orders.contains(order)) {
                    orders.add(order);
                    orderIds.add(order.stockout_id);
                }
            }
        }
        mView.showLoadingView(true);
        mRepository.handleStockPickingAbnormity(orderIds, mOrderDetail.car_no, new PresenterCallback<Response>() {
            @Override
            public void handleSuccess(Response response) {
                mView.showLoadingView(false);
                mView.toast3(response.message, 0);
                // The orders are removed locally only after the server has accepted the rejection.
                removeOrders(orders);
            }
        });
    }

    /** The rejected orders leave the list, their boxes and the goods' box lines. */
    private void removeOrders(List<SortingOrder> orders) {
        mOrderDetail.stockout_order_list.removeAll(orders);
        for (BoxMessage box : mBoxList) {
            box.orderList.removeAll(orders);
        }
        for (Goods goods : mGoodsList) {
            for (SortingOrder order : orders) {
                for (Goods line : order.goods_list) {
                    // remove succeeds only for this goods' own lines, so each goods loses only the
                    // quantities of the rejected orders. Example: num 6 with 2 checked, minus a
                    // line with 4 and 1 checked, leaves 2 and 1.
                    if (goods.suite_detail.remove(line)) {
                        goods.num = DecimalMath.subtract(goods.num, line.num);
                        goods.check_num = DecimalMath.subtract(goods.check_num, line.check_num);
                    }
                }
            }
        }
        // With no orders left the page closes. Otherwise the current goods is moved past if all
        // its boxes are now done, or redrawn if some are still open.
        if (mOrderDetail.stockout_order_list.isEmpty()) {
            mView.toast3(getString(R.string.picking_separate_operate_f_all_orders_rejected), 1);
            mView.endSelf();
        } else if (findOpenBox(mGoodsList.get(mCurrentGoodsIndex)) == null) {
            showNextGoods(false);
        } else {
            showCurrentGoods();
        }
    }

    @Override
    public void goGoodsDistributeListFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("batchShow", batchShow);
        bundle.putInt("expireDateShow", expireDateShow);
        bundle.putParcelableArrayList("goods_list", (ArrayList<Goods>) mGoodsList);
        // The distribute list opens at the goods on screen.
        bundle.putInt("selected", mCurrentShowGoods);
        mView.goFragmentSafe(IBatchPickByBoxView.GOODS_DISTRIBUTE_VIEW, bundle);
    }

    @Override
    public void goBoxListFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("batchShow", batchShow);
        bundle.putInt("expireDateShow", expireDateShow);
        bundle.putParcelableArrayList("list", mBoxList);
        mView.goFragmentSafe(IBatchPickByBoxView.BOX_DETAIL, bundle);
    }

    /**
     * The grid must hold every box, so fewer cells than picklist_seq_max are refused.
     */
    @Override
    public boolean onChangeTableLayout(int row, int col) {
        if (row * col < mOrderDetail.picklist_seq_max) {
            mView.toast3(String.format(getString(R.string.picking_separate_operate_f_table_number_limit), mOrderDetail.picklist_seq_max), 1);
            return false;
        }
        // Example: with picklist_seq_max 10, a 3 by 3 grid (9 cells) is refused and 3 by 4 gives
        // 12 cells.
        mTableSize = row * col;
        // The grid is rebuilt at the new size for the goods on screen.
        showGoods(mGoodsList.get(mCurrentShowGoods));
        return true;
    }

    @Override
    public void createWarn() {
        Goods goods = mGoodsList.get(mCurrentShowGoods);
        WarnInfo warnInfo = new WarnInfo();
        warnInfo.to_warehouse_id = mWarehouse.warehouse_id;
        warnInfo.to_position_id = goods.position_id;
        warnInfo.spec_id = goods.spec_id;
        // Raised for the shown goods' position. refreshOuterNO runs only on success, so a failed
        // call leaves the same getOuterNO value for a retry.
        warnInfo.num = "0";
        List<WarnInfo> warnInfoList = new ArrayList<>();
        warnInfoList.add(warnInfo);
        mView.showLoadingView(true);
        mRepository.createReplenishmentWarning(warnInfoList, getOuterNO(), "1", new PresenterCallback<Response>() {
            @Override
            public void handleSuccess(Response response) {
                mView.showLoadingView(false);
                refreshOuterNO();
                mView.toast(response.message);
            }
        });
    }

    @Override
    public void finishFragment() {
        mView.endSelf();
    }

    @Override
    public void afterBatchExamFinished() {
        // When printing comes after picking, the orders that passed exam are printed first, and
        // the status update follows when the print dialog closes.
        if (mNeedPrint) {
            mView.popBatchPrintDialog(getAllExamSuccessOrders());
        } else {
            updatePickingStatus();
        }
    }

    @Override
    public void afterBatchPrintDialogClose() {
        updatePickingStatus();
    }

    @Override
    public String getOtherOrderInfo() {
        return mOtherOrderInfo;
    }

    @Override
    public void updatePickingStatus() {
        mView.noCancelLoadingView(true);
        // Sends status 30 for the car number, with flags that say whether exam and printing were
        // configured.
        mRepository.updatePickingStatusWithGoods("30", mOrderDetail.car_no, mNeedExam ? "1" : "0", mPrint ? "1" : "0", "", "-1",
                new PresenterCallback<Response>() {
                    @Override
                    public void handleSuccess(Response response) {
                        mView.noCancelLoadingView(false);
                        refreshOuterNO();
                        mView.toast3(response.message, 0);
                        // Skipped goods are listed before leaving; with none, the page closes.
                        if (mSkipGoodsList.isEmpty()) {
                            mView.endSelf();
                        } else {
                            mView.showSkipGoodsList(mSkipGoodsList);
                        }
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        mView.noCancelLoadingView(false);
                        // A failed status update is offered again through the retry dialog.
                        mView.showRetryDialog(errMsg, true);
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        // Once picking is finished, back offers only a retry of the status update; before that it
        // asks to confirm leaving. Returning true keeps the activity from handling back itself.
        if (isPickingFinished()) {
            mView.showRetryDialog(getString(R.string.picking_separate_operate_f_order_update_failed_need_retry), true);
        } else {
            mView.popConfirmDialog(12, getString(R.string.picking_separate_operate_f_sure_to_exit_operate));
        }
        return true;
    }

    @Override
    public void onConfirmClick(int type) {
        // 12 is the exit confirmation raised in onBackPressed.
        if (type == 12) {
            mView.endSelf();
        }
    }

    /**
     * Every goods is picked or skipped: the skipped ones are reported, then the full boxes are
     * examined, the documents printed or the end confirmed.
     */
    private void finishPicking() {
        FileLogger.logInfo("finishPicking: skipped " + mSkipGoodsList.size());
        if (mSkipGoodsList.isEmpty()) {
            examOrPrint();
            return;
        }
        List<Map<String, Object>> goodsList = new ArrayList<>();
        for (Goods goods : mSkipGoodsList) {
            Map<String, Object> skip = new HashMap<>();
            skip.put("spec_id", goods.spec_id);
            skip.put("position_id", goods.position_id);
            // The shortage is the unpicked rest: num 5 with 3 checked reports 2.
            skip.put("shortage_num", DecimalMath.subtract(goods.num, goods.check_num));
            skip.put("type", goods.skipType);
            goodsList.add(skip);
        }
        mView.showLoadingView(true);
        // Exam or print follows only after the shortage report succeeds.
        mRepository.markPickingShortage(mOrderDetail.picklist_no, "3", goodsList, getOuterNO(), batchShow, expireDateShow,
                new PresenterCallback<Response>() {
                    @Override
                    public void handleSuccess(Response response) {
                        mView.showLoadingView(false);
                        examOrPrint();
                    }
                });
    }

    private void examOrPrint() {
        if (mNeedExam) {
            // only boxes whose orders are all picked are examined
            List<BoxMessage> boxes = new ArrayList<>();
            for (BoxMessage box : mBoxList) {
                // A box with no orders, for example after all of them were rejected, is left out.
                if (!box.orderList.isEmpty() && StreamSupport.stream(box.orderList).allMatch(SortingOrder::isFinished)) {
                    boxes.add(box);
                }
            }
            mView.popBatchExamDialog(boxes, mWarehouse.warehouse_id, mOrderDetail.car_no);
        } else if (mNeedPrint) {
            // Without exam, every remaining order is printed.
            mView.popBatchPrintDialog(mOrderDetail.stockout_order_list);
        } else {
            mView.showFinishConfirmDialog();
        }
    }

    private List<SortingOrder> getAllExamSuccessOrders() {
        List<SortingOrder> orders = new ArrayList<>();
        for (SortingOrder order : mOrderDetail.stockout_order_list) {
            // Without exam every order counts; with exam, only finished orders do.
            if (!mNeedExam || order.isFinished()) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** How many of the shown goods box boxNo takes, or that the goods is not in it. */
    private void tellGoodsNumInBox(int boxNo) {
        Goods goods = mGoodsList.get(mCurrentShowGoods);
        // Looks the box number up among the box lines of the goods on screen.
        Goods box = StreamSupport.stream(goods.suite_detail).filter(g -> g.cur_box_no == boxNo).findFirst().orElse(null);
        if (box == null) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(String.format(getString(R.string.picking_separate_operate_f_not_in), boxNo));
        } else {
            mView.toast(String.format(getString(R.string.picking_separate_operate_f_box_goods_num), boxNo, box.num));
            refreshTable(goods, boxNo - 1);
        }
    }

    private void showGoods(Goods goods) {
        mView.showGoodsInfo(goods, goods.getInfo(mShowWhich));
        mView.setText(IBatchPickByBoxView.FIELD_CURRENT_POSITION, goods.position_no);
        // Shows the goods before the shown one as position/name, or the nothing text at the first
        // goods.
        mView.setText(IBatchPickByBoxView.PRE_GOODS, mCurrentShowGoods == 0 ? getString(R.string.p_nothing)
                : mGoodsList.get(mCurrentShowGoods - 1).position_no + "/" + mGoodsList.get(mCurrentShowGoods - 1).goods_name);
        // Fresh cells are built at mTableSize, with box numbers 1 to n and zero quantities. Only
        // the boxes of the shown goods are then filled in; every other cell stays 0.
        mCellNums = new ArrayList<>();
        mCellBoxes = new ArrayList<>();
        mCellChecks = new ArrayList<>();
        for (int i = 0; i < mTableSize; i++) {
            mCellNums.add("0");
            mCellBoxes.add(String.valueOf(i + 1));
            mCellChecks.add("0");
        }
        fillCells(goods);
        mView.showGoodsDistributeTable(mCellNums, mCellBoxes, mCellChecks, 0);
    }

    /** Refreshes the grid of the shown goods, scrolled to a cell. */
    private void refreshTable(Goods goods, int cell) {
        fillCells(goods);
        // fillCells changes in place the lists that showGoods passed to the view; here only nulls
        // and the cell to scroll to are passed.
        mView.showGoodsDistributeTable(null, null, null, cell);
    }

    private void fillCells(Goods goods) {
        for (Goods box : goods.suite_detail) {
            // Box n goes to cell n-1. onChangeTableLayout keeps the grid at least picklist_seq_max
            // cells large, so the box numbers fit.
            mCellNums.set(box.cur_box_no - 1, box.num);
            mCellChecks.set(box.cur_box_no - 1, box.check_num);
        }
    }

    private BoxMessage findBox(int boxNo) {
        // Null when no box has that number.
        return StreamSupport.stream(mBoxList).filter(b -> b.getBoxNo() == boxNo).findFirst().orElse(null);
    }

    private Goods findOpenBox(Goods goods) {
        // Null when every box line of the goods is finished, which is how a goods counts as done.
        return StreamSupport.stream(goods.suite_detail).filter(g -> !g.checkFinished()).findFirst().orElse(null);
    }

    private Goods findNextGoods() {
        return StreamSupport.stream(mGoodsList).filter(g -> !g.isSkipped() && findOpenBox(g) != null).findFirst().orElse(null);
    }

    private boolean isPickingFinished() {
        return mCurrentGoodsIndex >= mGoodsList.size();
    }
}
