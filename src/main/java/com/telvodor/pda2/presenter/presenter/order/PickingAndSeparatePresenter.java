/*
 * Runs a batch pick-and-separate screen for one cart. Aggregated goods are sorted by position, and
 * each goods gathers the matching line of every order as a component (suite_detail) ordered by box
 * number. The user walks through the positions: a goods barcode scan records picks, and a one- or
 * two-digit scan puts the picked quantity into that order's box. Progress lives in
 * currentPositionIndex, currentGoodsInPosition, currentBoxNeedPicking and havePickOneGoods; the
 * scan handlers advance them and checkFinishSparate moves on to the next goods or position.
 * Components of rejected orders are dropped from later goods, and at the end the remaining orders
 * go to review or print dialogs or to a finish request. On exit the lists and counters are saved
 * as a JSON task that initWithData can restore.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.ExamPrintType;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.presenter.IPickingAndSeparatePresenter;
import com.telvodor.pda2.library.view.IPickingAndSeparateView;

import app.log.FileLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import java8.util.stream.StreamSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mView, mRepository, mShowWhich, isAutoExam, useLighting and printType are used here without
 * being declared, so they come from the base presenter. parseRight sets printType to 0, 1 or 2,
 * and initWithData sets it to 3 when the orders were already printed. At the end, 2 opens the
 * batch print dialog and 3 selects review without printing.
 */
public class PickingAndSeparatePresenter extends BaseBatchSortingPresenter2<IPickingAndSeparateView> implements IPickingAndSeparatePresenter {

    /**
     * Cart detail, taken from the bundle or a saved task. goods_collect holds the aggregated goods
     * per position, and stockout_order_list holds each order with its own goods_list; the goods
     * objects in those lists become the components.
     */
    private SortingOrderDetail mOrderDetail;
    //当前商品在当前货位商品列表中的序号
    private int currentGoodsInPosition = 0;
    //当前货位在多个货位列表的序号
    private int currentPositionIndex = 0;
    //当前需要拣货的组件的包裹序号
    private int currentBoxNeedPicking = 0;
    //单件拆包裹操作是否执行过拣货
    private int havePickOneGoods = -1;
    //-1 未跳过商品也未拒绝审核   1. 跳过了商品 2. 执行拒绝审核
    int goonAfterForceFinish = -1;
    //单件拆包裹
    private boolean scanOnce = false;
    //拣货分拣是否完成
    boolean pikAndSepFinish = false;
    private String TAG = "PickingAndSeparatePresenter";
    //当前货位的拣货商品
    private List<Goods> mPositionGoods = new ArrayList<>();
    // 所有商品采集的货位列表
    private List<String> mPositionList = new ArrayList<>();
    //待分配商品部分
    private List<Goods> mGoodsNeedSeparate = new ArrayList<>();
    //未通过审核的订单
    private List<SortingOrder> mRejectOrder = new ArrayList<>();
    //跳过拣货分拣的商品
    private List<Goods> mSkipGoodsList = new ArrayList<>();


    public PickingAndSeparatePresenter(IPickingAndSeparateView view) {
        super(view);
    }

    /**
     * 判断组件是否为当前需要拣货的包裹中的组件
     *
     * @param goods
     * @return
     */
    private boolean isCurrentBoxNeedPicking(Goods goods) {
        // A component's cur_box_no is its order's picklist_seq, set in findGoodsDistributeInOrder,
        // so this compares it with the box currently being picked in single-piece mode.
        return goods.cur_box_no == currentBoxNeedPicking;
    }

    /**
     * 设置 商品分布组件包裹信息
     *
     * @param goods
     */
    private void findGoodsDistributeInOrder(Goods goods) {
        // 在每个订单中找出相同规格、相同货位的商品，作为当前商品的组件
        for (int i = 0, size = mOrderDetail.stockout_order_list.size(); i < size; i++) {
            SortingOrder sortingOrder = mOrderDetail.stockout_order_list.get(i);
            // Only the first line with the same spec and position is taken from each order, so an
            // order adds at most one component to a goods. The component is the order's own goods
            // object, so pick and check counts credited to it are the ones checkUnFinishAllOrder
            // reads later.
            Goods findGoods = StreamSupport.stream(sortingOrder.goods_list).filter(value ->
                    value.spec_no.equals(goods.spec_no) && value.position_no.equals(goods.position_no)
            ).findFirst().orElse(null);
            if (findGoods != null) {
                // The order's picklist_seq becomes the component's box number; box scans and
                // rejected-order filtering both match against it.
                findGoods.cur_box_no = sortingOrder.picklist_seq;
                goods.suite_detail.add(findGoods);
            }
        }
    }

    private void findPositionList() {
        // 返回了position_list时使用返回的货位，否则从 goods_collect 中筛选货位
        ArrayList<String> position_list = mOrderDetail.position_list;
        // When no list comes back, positions are derived from goods_collect, which must hold at
        // least one goods. Example: sorted positions A01, A01, A02, B03 give [A01, A02, B03]. Only
        // neighbouring duplicates are merged, which is enough because pretreatmentPickingData
        // sorts by position_no before calling this.
        if (position_list == null || position_list.size() == 0) {
            FileLogger.logWithTag(TAG, "pretreatmentPickingData: use position filtered");
            mPositionList = new ArrayList<>();
            int size = mOrderDetail.goods_collect.size();
            String lastPositionNo = mOrderDetail.goods_collect.get(0).position_no;
            mPositionList.add(lastPositionNo);
            for (int i = 1; i < size; i++) {
                String positionNo = mOrderDetail.goods_collect.get(i).position_no;
                if (!positionNo.equals(lastPositionNo)) {
                    mPositionList.add(positionNo);
                    lastPositionNo = positionNo;
                }
            }
        } else {
            FileLogger.logWithTag(TAG, "pretreatmentPickingData: use position back");
            // The returned list is used in the order given, and that order sets the sequence in
            // which positions are walked.
            mPositionList = mOrderDetail.position_list;
        }
    }

    /**
     * 数据预处理
     */
    private void pretreatmentPickingData() {

        //将拣货商品按照货位号排序
        Collections.sort(mOrderDetail.goods_collect, (e0, e1) -> e0.position_no.compareTo(e1.position_no));
        // The position sort above must come before findPositionList, because its duplicate merge
        // only compares neighbours.
        int size = mOrderDetail.goods_collect.size();
        for (int i = 0; i < size; i++) {
            //将组件按照所在包裹订单的包裹序号排序放入当前商品suite_detail中
            Goods goods = mOrderDetail.goods_collect.get(i);
            goods.warehouse_no = mRepository.getCurrentWarehouse().warehouse_no;
            goods.suite_detail = new ArrayList<>();
            findGoodsDistributeInOrder(goods);
            if (goods.suite_detail.size() > 0) {
                // Example: components from boxes 3, 1 and 2 end up ordered 1, 2, 3, so
                // single-piece mode starts at box 1. Only aggregated goods that received at least
                // one component get box 0.
                Collections.sort(goods.suite_detail, (e0, e1) -> e0.cur_box_no - e1.cur_box_no);
                //汇总商品自身的包裹序号置零
                goods.cur_box_no = 0;
            }
        }
        findPositionList();
    }

    /**
     * 处理缺货的订单
     */
    private void rejectCommite() {
        List<String> rejectOrderIds = new ArrayList<>();
        // With no rejected orders there is nothing to submit, so loading is hidden and the user is
        // only told the current goods is done.
        if (mRejectOrder == null || mRejectOrder.size() == 0) {
            //没有缺货订单时不提交拒绝审核
            mView.showLoadingView(false);
            mView.toast(getString(R.string.picking_separate_operate_f_current_goods_completed));
            return;
        } else {
            for (int i = 0; i < mRejectOrder.size(); i++) {
                rejectOrderIds.add(mRejectOrder.get(i).stockout_id);
            }
            // mRejectOrder only grows, so each submission carries the stockout_id of every order
            // rejected so far. RejectCommitCallback continues through startNoRejectionOrders on
            // success.
            mRepository.handleStockPickingAbnormity(rejectOrderIds, mOrderDetail.car_no, new RejectCommitCallback(this));
        }
    }

    /**
     * 恢复到最后保存的操作位置
     *
     * @param saveTask
     */
    private void restoreTheScene(String saveTask) {
        // Reads back exactly the keys written by saveTheScene, so key names must change in both
        // places together. scanOnce and pikAndSepFinish are not in the saved data; scanOnce comes
        // from parseRight, which initWithData runs before this.
        try {
            JSONObject task = new JSONObject(saveTask);
            mOrderDetail = toObject(task.getString("mOrderDetail"), SortingOrderDetail.class);
            mPositionGoods = toList(task.getString("mPositionGoods"), Goods.class);
            mPositionList = toList(task.getString("mPositionList"), String.class);
            mGoodsNeedSeparate = toList(task.getString("mGoodsNeedSeparate"), Goods.class);
            mRejectOrder = toList(task.getString("mRejectOrder"), SortingOrder.class);
            mSkipGoodsList = toList(task.getString("mSkipGoodsList"), Goods.class);

            currentGoodsInPosition = task.getInt("currentGoodsInPosition");
            currentPositionIndex = task.getInt("currentPositionIndex");
            currentBoxNeedPicking = task.getInt("currentBoxNeedPicking");
            havePickOneGoods = task.getInt("havePickOneGoods");
            goonAfterForceFinish = task.getInt("goonAfterForceFinish");

        } catch (JSONException e) {
            // A JSONException is only printed, and fields read before the failing key keep their
            // restored values.
            e.printStackTrace();
        }
    }

    /**
     * 保存当前操作序列
     */
    private void saveTheScene() {
        // Serialises the lists with toJson and stores the counters as plain ints; the key set must
        // match restoreTheScene.
        JSONObject saveRestore = new JSONObject();
        try {
            saveRestore.put("mOrderDetail", toJson(mOrderDetail));
            saveRestore.put("mPositionGoods", toJson(mPositionGoods));
            saveRestore.put("mPositionList", toJson(mPositionList));
            saveRestore.put("mGoodsNeedSeparate", toJson(mGoodsNeedSeparate));
            saveRestore.put("mRejectOrder", toJson(mRejectOrder));
            saveRestore.put("mSkipGoodsList", toJson(mSkipGoodsList));

            saveRestore.put("currentGoodsInPosition", currentGoodsInPosition);
            saveRestore.put("currentPositionIndex", currentPositionIndex);
            saveRestore.put("currentBoxNeedPicking", currentBoxNeedPicking);
            saveRestore.put("havePickOneGoods", havePickOneGoods);
            saveRestore.put("goonAfterForceFinish", goonAfterForceFinish);

            // The task is stored under the screen title and the cart number, with the whole JSON
            // string as its data.
            mRepository.createTask(getString(R.string.picking_separate_operate_f_title_three), mOrderDetail.car_no
                    , saveRestore.toString(), 100);
            mView.toast(getString(R.string.p_save_success));
            // The screen closes only after createTask and the toast; a JSONException skips both,
            // so the screen stays open.
            mView.endSelf();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示当前货位的第一个商品
     */
    private void showPositionFirstGoods(String position_no) {
        // Rebuilds mPositionGoods for one position and restarts at its first goods, so callers
        // only need to set currentPositionIndex.
        mPositionGoods.clear();
        currentGoodsInPosition = 0;
        FileLogger.logWithTag(TAG, "showPositionFirstGoods");
        //存在缺货订单时，需要过滤掉当前商品中属于缺货订单的组件
        if (mRejectOrder == null || mRejectOrder.size() == 0) {
            for (int i = 0; i < mOrderDetail.goods_collect.size(); i++) {
                Goods goods = mOrderDetail.goods_collect.get(i);
                if (goods.position_no.equals(position_no)) {
                    mPositionGoods.add(goods);
                }
            }
            // A position with no goods just returns and leaves the previous display as it was.
            if (mPositionGoods.size() == 0 || mPositionGoods == null) {
                return;
            } else {
                Goods goods = mPositionGoods.get(currentGoodsInPosition);
                mView.showPickingInfo(position_no, goods.getGoodsInfo(mShowWhich), goods.num, goods.picking_num);
                mView.refreshPickingView(false);
            }
        } else {
            for (int i = 0; i < mOrderDetail.goods_collect.size(); i++) {
                Goods goods = mOrderDetail.goods_collect.get(i);
                if (goods.position_no.equals(position_no)) {
                    List<Goods> suiteGoods = new ArrayList<>();
                    for (int j = 0; j < goods.suite_detail.size(); j++) {
                        Goods targetGoods = goods.suite_detail.get(j);
                        SortingOrder findOrder = StreamSupport.stream(mRejectOrder).filter(sortingOrder ->
                                sortingOrder.picklist_seq == targetGoods.cur_box_no
                        ).findAny().orElse(null);
                        // Example: a goods with num 5 has components box 1 (num 2) and box 2 (num
                        // 3), and the order with picklist_seq 2 was rejected. Box 2 is removed and
                        // num becomes 5 - 3 = 2. The j-- keeps the loop on the element that
                        // shifted into the removed slot.
                        if (findOrder != null) {
                            goods.suite_detail.remove(targetGoods);
                            // num is a decimal string, and BigDecimal keeps fractional quantities
                            // exact.
                            goods.num = new BigDecimal(goods.num).subtract(new BigDecimal(targetGoods.num)).toString();
                            j--;
                        }
                    }
                    // A goods whose components all belong to rejected orders is left out of this
                    // position.
                    if (goods.suite_detail.size() != 0) {
                        mPositionGoods.add(goods);
                    }
                }
            }
            //当前货位没有商品了，查看下一个货位的数据
            if (mPositionGoods.size() == 0 || mPositionGoods == null) {
                // Moves forward position by position through recursion until one still has goods.
                // After the last position, the remaining orders go to review or finish.
                if (++currentPositionIndex < mPositionList.size()) {
                    //循环查询下一个货位的商品
                    showPositionFirstGoods(mPositionList.get(currentPositionIndex));
                } else {
                    //所有数据已经拣货分拣，进入审核
                    searchFinishOrderToFinish();
                }
            } else {
                Goods goods = mPositionGoods.get(currentGoodsInPosition);
                // Clears the components waiting for a box that were shown for the previous goods.
                mGoodsNeedSeparate.clear();
                mView.showBoxList((ArrayList) mGoodsNeedSeparate);
                mView.showPickingInfo(position_no, goods.getGoodsInfo(mShowWhich), goods.num, goods.picking_num);
                mView.refreshPickingView(false);
            }
        }
    }

    /**
     * 批量打印对话框关闭后提交完成
     */
    @Override
    public void afterBatchPrintDialogClose() {
        // Both end-of-work paths open the batch print dialog with type 3; once it closes, the
        // finish request is sent.
        finishPickingAndSeparate();
    }

    /**
     * 审核打印对话框关闭后结束拣货分拣
     */
    @Override
    public void afterExamPrintDialogClose() {
        // Same end-of-work handling as FinishCallback.handleSuccess, but no finish request is
        // sent.
        pikAndSepFinish = true;
        mView.getFinishPickSepa(pikAndSepFinish);
        if (goonAfterForceFinish == -1) {
            mView.endSelf();
        } else {
            mView.showPromptDialog();
        }
    }


    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Receives the goods matched by a scanned barcode; once currentGoodsInPosition is past the
        // list, the scan is ignored.
        if (currentGoodsInPosition < mPositionGoods.size()) {
            Goods curGoods = mPositionGoods.get(currentGoodsInPosition);
            // Only the current goods can be picked, compared by spec_no, which keeps picking in
            // position order.
            if (!curGoods.spec_no.equals(goods.spec_no)) {
                //                提示先拣货、分拣前一个商品
                mView.toast(getString(R.string.picking_operate_f_please_scan_current_goods));
                return;
            }
            //            判断当前商品拣货是否已经完成
            if (curGoods.checkPickingFinished()) {
                mView.toast(getString(R.string.picking_separate_operate_f_go_to_separate_goods));
                return;
            }

            // Single-piece mode: one scan picks a whole component's quantity for one box, working
            // through the boxes in suite_detail order.
            if (scanOnce) {
//                        设置拆包裹需要分拣组件的信息
                Goods firstGoods = null;
                // currentBoxNeedPicking 0 means no box is in progress yet; otherwise the component
                // for that box is looked up.
                if (currentBoxNeedPicking != 0) {
                    firstGoods = StreamSupport.stream(curGoods.suite_detail).
                            filter(goods1 -> isCurrentBoxNeedPicking(goods1)).findFirst().orElse(null);
                } else {
                    //                    第一次拣货，按照先后顺序，确定第一个组件
                    firstGoods = curGoods.suite_detail.get(0);
                    // Components are sorted by box number, so the first one has the lowest box.
                    currentBoxNeedPicking = firstGoods.cur_box_no;
                }
                if (firstGoods != null) {
                    // The message is built from the goods' total num, the box number and that
                    // component's num; it is both shown and spoken.
                    String alarmMsg = String.format(getString(R.string.picking_separate_operate_f_goods_num_statistics)
                            , curGoods.num, currentBoxNeedPicking, firstGoods.num);
                    mView.toast2(alarmMsg);
                    mView.speak(alarmMsg);
                    //更新当前商品信息
                    curGoods.addPickNum(firstGoods.num);
                    // The aggregated goods and the component are both credited with the
                    // component's full num.
                    firstGoods.addPickNum(firstGoods.num);
                    // mGoodsNeedSeparate collects components that have been picked but not yet
                    // scanned into a box; the view shows it as the box list.
                    mGoodsNeedSeparate.add(firstGoods);
                    mView.showBoxList((ArrayList) mGoodsNeedSeparate);
                    mView.showPickingInfo(mPositionList.get(currentPositionIndex), curGoods.getGoodsInfo(mShowWhich)
                            , curGoods.num, curGoods.picking_num);
                }
                //                显示下一个需要拣货的组件信息
                Goods nextGetGoods = StreamSupport.stream(curGoods.suite_detail).filter(goods1 ->
                !goods1.checkPickingFinished()).findFirst().orElse(null);
                // The first component not yet fully picked becomes the next box. When none is
                // left, the box resets to 0 and the view is told picking of this goods is
                // complete.
                if (nextGetGoods != null) {
                    currentBoxNeedPicking = nextGetGoods.cur_box_no;
                    mView.refreshPickingView(false);
                } else {
//                    当前商品的组件都已拣货
                    currentBoxNeedPicking = 0;
                    mView.refreshPickingView(true);
                }
            } else {
                // Multi-piece mode alternates one pick and one separate. havePickOneGoods -1
                // allows a pick; 0 means a piece was picked and must go into a box first, and
                // scanBoxToSeparate sets it back to -1.
                mView.showBoxList(curGoods.suite_detail);
                if (havePickOneGoods == -1) {
                    mView.toast(curGoods.goods_name);
                    curGoods.addPickNum("1");
                    mView.showPickingInfo(mPositionList.get(currentPositionIndex), curGoods.getGoodsInfo(mShowWhich)
                            , curGoods.num, curGoods.picking_num);
                    // The same single piece is also credited to the first component still
                    // unpicked, so components fill up in box order.
                    Goods nextGetGoods = StreamSupport.stream(curGoods.suite_detail).filter(goods1 ->
                    !goods1.checkPickingFinished()).findFirst().orElse(null);
                    if (nextGetGoods != null) {
                        nextGetGoods.addPickNum("1");
                    }
                    //判断当前商品是否拣货完毕
                    if (curGoods.checkPickingFinished()) {
                        mView.refreshPickingView(true);
                    } else {
                        mView.refreshPickingView(false);
                    }
                    havePickOneGoods = 0;
                } else {
                    mView.toast(getString(R.string.picking_separate_operate_f_go_separate_goods));
                }
            }
        }
    }

    @Override
    public void boxlistItemClick(int position) {
        //存在缺货订单时显示所选缺货订单的商品
        if (mRejectOrder != null && mRejectOrder.size() != 0) {
            // position is used as an index into mRejectOrder, the list that
            // searchFinishOrderToFinish passes to showUnFinishOrderList.
            ArrayList<Goods> rejectBox = new ArrayList<>();
            rejectBox.addAll(mRejectOrder.get(position).goods_list);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("goods_list", rejectBox);
            bundle.putInt("mShowWhich", mShowWhich);
            // Opens fragment 5, the same one showSkipGoodsList opens, with the rejected order's
            // goods.
            mView.goFragmentSafe(5, bundle);
        }
    }

    //    每分拣一个商品就需要检查，当前商品是否分拣结束，分拣结束时，切换下一个商品
    public void checkFinishSparate(Goods pickSeparate) {
        // 检查当前商品是否分拣完毕
        if (pickSeparate.checkFinished()) {
//          判断是否存在缺货订单信息
            if (mRejectOrder == null || mRejectOrder.size() == 0) {
                //分拣完毕后执行下一个商品的操作
                mGoodsNeedSeparate.clear();
                mView.showBoxList((ArrayList) mGoodsNeedSeparate);
                // Advances to the next goods at this position; after the last one it moves to the
                // next position with the goods index reset to 0.
                if (++currentGoodsInPosition < mPositionGoods.size()) {

                    //执行下一个商品的操作
                    Goods nextGoods = mPositionGoods.get(currentGoodsInPosition);
                    mView.showPickingInfo(mPositionList.get(currentPositionIndex), nextGoods.getGoodsInfo(mShowWhich)
                            , nextGoods.num, nextGoods.picking_num);
                    mView.refreshPickingView(false);
                } else {
                    //执行下一个货位的操作
                    ++currentPositionIndex;
                    currentGoodsInPosition = 0;
                    if (currentPositionIndex < mPositionList.size()) {
                        showPositionFirstGoods(mPositionList.get(currentPositionIndex));
                    } else {
                        // After the last position: with auto review, each order gets a review
                        // dialog, EXAM when printType is 3 and EXAM_PRINT otherwise. Without auto
                        // review, printType 2 opens the batch print dialog and any other value
                        // sends the finish request directly.
                        if (isAutoExam) {
                            for (int i = 0; i < mOrderDetail.stockout_order_list.size(); i++) {
                                SortingOrder order = mOrderDetail.stockout_order_list.get(i);

                                if (printType == 3) {
                                    mView.showExamPrintDialog(4, order, ExamPrintType.EXAM, mOrderDetail.car_no, true);
                                } else {
                                    mView.showExamPrintDialog(4, order, ExamPrintType.EXAM_PRINT, mOrderDetail.car_no, true);
                                }
                            }
                        } else {
                            if (printType == 2) {
                                mView.showBatchPrintDialog(3, mOrderDetail.stockout_order_list);
                            } else {
                                // 不进行自动审核时直接提交完成
                                finishPickingAndSeparate();
                            }
                        }
                        // Goods skipped by long press are listed once the walk ends.
                        if (mSkipGoodsList != null && mSkipGoodsList.size() != 0) {
                            mView.showUnFinishGoodsList(mShowWhich, (ArrayList) mSkipGoodsList);
                            mView.refreshMenu(false);
                        }
                    }
                }
            } else {
//                    存在缺货订单时，跳过缺货订单的组件继续操作
                startNoRejectionOrders();
            }
        }
    }

    /**
     * 检查包含当前商品的所有未完成订单
     *
     * @param pickingAndSeparate
     */
    public ArrayList<SortingOrder> checkGoodsUnFinishOrder(Goods pickingAndSeparate) {
//        获取所有未完成分拣的订单
        ArrayList<SortingOrder> unfinishOrder = checkUnFinishAllOrder();
        // Both lists are rebuilt on every call from the orders' current counts.
        ArrayList<SortingOrder> curUnFinishOrder = new ArrayList<>();
        for (int i = 0; i < unfinishOrder.size(); i++) {
            SortingOrder order = unfinishOrder.get(i);
            for (int j = 0; j < order.goods_list.size(); j++) {
                if (order.goods_list.get(j).spec_no.equals(pickingAndSeparate.spec_no)) {
                    // Orders are matched by spec_no only. The contains check keeps an order from
                    // being added twice when it has several lines with that spec.
                    if (!curUnFinishOrder.contains(order)) {
                        curUnFinishOrder.add(order);
                    }
                }
            }
        }
        return curUnFinishOrder;
    }

    public ArrayList<SortingOrder> checkUnFinishAllOrder() {
        ArrayList<SortingOrder> unFinishOrder = new ArrayList<>();
        for (int j = 0; j < mOrderDetail.stockout_order_list.size(); j++) {
//            订单中有商品未拣货完成或未分拣完成，即为未完成的订单
            SortingOrder sortingOrder = mOrderDetail.stockout_order_list.get(j);
            Goods unFinishGoods = StreamSupport.stream(sortingOrder.goods_list)
                    .filter(goods -> {
                        // An order is unfinished if any of its goods is not fully picked or not
                        // fully checked.
                        return !goods.checkPickingFinished() || !goods.checkFinished();
                    })
                    .findAny().orElse(null);
            if (unFinishGoods != null) {
                unFinishOrder.add(sortingOrder);
            }
        }
        return unFinishOrder;
    }

    public void finishPickingAndSeparate() {
        mView.showLoadingView(true);
        // Example: isAutoExam true with printType 2 sends checkType 1 and printType 1, and
        // printType 0 sends 0. The local printType hides the field, and the status string is
        // passed as is.
        int checkType = isAutoExam ? 1 : 0;
        int printType = this.printType != 0 ? 1 : 0;
        FileLogger.logWithTag("release", checkType + "-" + printType);
        mRepository.updatePickingStatus(mOrderDetail.car_no, "30", checkType, printType, new FinishCallback(this));
    }

    @Override
    public void initWithData(Bundle bundle) {
        // parseRight must run first, so scanOnce, isAutoExam and printType are set before any data
        // is shown.
        parseRight();

        mView.selectScanOnce(scanOnce);
        // type > 0 means fresh server data in the bundle; otherwise the bundle holds a saved task
        // string.
        int type = bundle.getInt("type");
        FileLogger.logInfo("initWithData: source data type:" + (type > 0 ? "服务器获取数据" : "保存任务恢复"));
        if (type > 0) {
            //            获取接口返回的订单详情，确定打印状态
            boolean orderPrinted = bundle.getBoolean("printed", false);
            if (orderPrinted) {
                printType = 3;
                FileLogger.logInfo("orders had printed!");
            }
            mOrderDetail = bundle.getParcelable("goods_list");
            pretreatmentPickingData();
            // Starts at the position given by currentPositionIndex, which is still at its initial
            // 0 here.
            showPositionFirstGoods(mPositionList.get(currentPositionIndex));
        } else {
            restoreTheScene(bundle.getString("data"));
            // Redraws the saved goods. In single-piece mode the box list shows components waiting
            // for a box; otherwise it shows all of the goods' components.
            Goods goods = mPositionGoods.get(currentGoodsInPosition);
            mView.showPickingInfo(mPositionList.get(currentPositionIndex), goods.getGoodsInfo(mShowWhich)
                    , goods.num, goods.picking_num);
            if (scanOnce) {
                mView.showBoxList((ArrayList) mGoodsNeedSeparate);
            } else {
                mView.showBoxList(goods.suite_detail);
            }
            if (goods.checkPickingFinished()) {
                mView.refreshPickingView(true);
            } else {
                mView.refreshPickingView(false);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always asks first and is consumed; confirm type 0 then leaves or saves in
        // onConfirmClick.
        mView.popConfirmDialog(0, getString(R.string.picking_separate_operate_f_sure_to_exit_current_operate));
        return true;
    }

    @Override
    public void onConfirmClick(int type) {
        switch (type) {
            case 0:
                //退出当前操作
                if (pikAndSepFinish) {
                    mView.endSelf();
                } else {
                    saveTheScene();
                }
                break;
            case 1:
                //提交完成
                finishPickingAndSeparate();
                break;
            case 2:
                //            点解拒绝按钮的操作逻辑
                rejectCommite();
                break;
            default:
                break;
        }
    }

    /**
     * 设置菜单，拣货分拣完成后刷新菜单状态
     */
    @Override
    public void onCreateOptionsMenu() {
        // The menu state changes only once the work is finished, and refreshMenu gets true only if
        // goods were skipped.
        mView.setMenuData();

        if (pikAndSepFinish) {
            if (mSkipGoodsList == null || mSkipGoodsList.size() == 0) {
                mView.refreshMenu(false);
            } else {
                mView.refreshMenu(true);
            }
        }
    }

    /**
     * 长按跳过当前商品
     */
    @Override
    public void onLongClickSkipTheGoods() {
        // Value 1 records a skip, so the end shows a prompt instead of closing. Clearing
        // currentBoxNeedPicking makes the next goods start from its first component.
        goonAfterForceFinish = 1;
        currentBoxNeedPicking = 0;
        Goods skipGoods = mPositionGoods.get(currentGoodsInPosition);
        // Picked and checked counts restart at 0 and are credited the full num, and the skip count
        // records the same amount.
        skipGoods.picking_num = "0";
        skipGoods.check_num = "0";
        skipGoods.addPickNum(skipGoods.num);
        skipGoods.addCheckNum(skipGoods.num);
        skipGoods.addSkipNum(skipGoods.num);
        mSkipGoodsList.add(skipGoods);
        // Uses the normal separate-finished path to move on to the next goods or position.
        checkFinishSparate(skipGoods);
    }

    /**
     * 扫描条码，不超过两位的数字作为包裹号进行分拣
     *
     * @param barCode
     */
    @Override
    public void onScanBarcode(String barCode) {
        // Example: "7" and "12" are taken as box numbers, while "123" and "A1" go to the base
        // class scan handling.
        if (Pattern.compile("[0-9]+").matcher(barCode).matches() && barCode.length() <= 2) {
            this.scanBoxToSeparate(barCode);
        } else {
            super.onScanBarcode(barCode);
        }
    }

    /**
     * 解析权限信息
     */
    protected void parseRight() {
        try {
            // Flags are set only from the presence of keys, and their values are not read. Any
            // exception, such as a missing nested object, is logged and leaves the flags as they
            // were at that point.
            Rights rights = JSON.parseObject(mRepository.getString("ri", ""), Rights.class);
            JSONObject rightsJson = new JSONObject(rights.pda_sales_trade);

            JSONObject batchPickingRights = rightsJson.getJSONObject("pda_sales_trade_batch_picking");
            JSONObject batchRightsSetting = batchPickingRights.getJSONObject("pda_sales_trade_batch_rs_setting");
            //是否审核权限
            isAutoExam = batchRightsSetting.has("pda_sales_trade_batch_rs_ps");
            //是否使用亮灯
            useLighting = batchRightsSetting.has("pda_sales_trade_batch_rs_lamp");
            //包裹打印权限
            this.printType = 0;
            // When both keys exist, rl_bef wins with printType 1; rl_bps alone gives 2.
            if (batchRightsSetting.has("pda_sales_trade_batch_rl_ps")) {
                JSONObject checkPrintRightJson = batchRightsSetting.getJSONObject("pda_sales_trade_batch_rl_ps");
                if (checkPrintRightJson.has("pda_sales_trade_batch_rl_bef")) {
                    printType = 1;
                } else if (checkPrintRightJson.has("pda_sales_trade_batch_rl_bps")) {
                    printType = 2;
                }
            }
            // 拣货分拣多件拆包还是单件拆包
            this.scanOnce = batchRightsSetting.has("pda_sales_trade_batch_once");
            FileLogger.logInfo("auto_exam:" + isAutoExam + "---batch_print:" + printType + "---scanOnce:" + scanOnce);
        } catch (Exception e) {
            FileLogger.logInfo("parseRights faild:" + e);
        }
    }

    /**
     * 扫描包裹号，分拣当前商品到该包裹
     *
     * @param boxNum
     */
    public void scanBoxToSeparate(String boxNum) {
        //        boxNo 需要 当前组件 在 当前商品 的 suite_detail 中匹配
        int boxNo = Integer.parseInt(boxNum);
        // boxNo must equal a component's cur_box_no, that is, an order's picklist_seq.
        Goods curGoods = mPositionGoods.get(currentGoodsInPosition);
        Goods curBox = StreamSupport.stream(curGoods.suite_detail).filter(goodsBox ->
                goodsBox.cur_box_no == boxNo
        ).findAny().orElse(null);
//        若没有找到对应的组件
        if (curBox == null) {
            mView.toast(getString(R.string.picking_separate_operate_f_current_goods_not_box));
        } else {
//            当前组件已经分拣完成
            if (curBox.checkFinished()) {
                mView.toast(getString(R.string.picking_separate_operate_f_box_separate_completed));
            } else {
//               单件拆包裹时，需要完成该组件拣货之后，才可以进行分拣操作
                if (scanOnce) {
                    // In single-piece mode one scan separates the component's whole num, but only
                    // after that component has been fully picked.
                    if (!curBox.checkPickingFinished()) {
                        mView.toast(getString(R.string.picking_separate_operate_f_box_picking_un_finished));
                        return;
                    }
                    curBox.addCheckNum(curBox.num);
                    curGoods.addCheckNum(curBox.num);
//                    跟新当前组件分拣信息
                    mView.toast2(String.format(getString(R.string.picking_separate_operate_f_box_no_and_goods_num)
                            , boxNo, curBox.num));
                    mView.speak(String.format(getString(R.string.picking_separate_operate_f_box_no_and_goods_num)
                            , boxNo, curBox.num));
                    // The component's index in suite_detail tells the view which row to refresh.
                    int boxIndex = curGoods.suite_detail.indexOf(curBox);
                    mView.refreshSeparateView(boxIndex);
                } else {
//                    非单件拆包裹都是逐个拣货分拣
                    if (havePickOneGoods == 0) {
                        curBox.addCheckNum("1");
                        curGoods.addCheckNum("1");
//                        显示当前商品分拣包裹信息
                        mView.toast(String.format(getString(R.string.picking_separate_operate_f_box_no), boxNo));
                        int boxIndex = curGoods.suite_detail.indexOf(curBox);
                        mView.refreshSeparateView(boxIndex);
                        havePickOneGoods = -1;
                    } else {
                        mView.toast(getString(R.string.picking_separate_operate_f_go_picking_goods));
                        return;
                    }
                }
                // Reached only after a successful separate; it moves on if the goods is now
                // finished.
                checkFinishSparate(curGoods);
            }
        }
    }

    public void searchFinishOrderToFinish() {
        // Works on a copy, so removing rejected orders leaves stockout_order_list unchanged.
        ArrayList<SortingOrder> orders = new ArrayList<>();
        //                            复制所有订单信息
        orders.addAll(mOrderDetail.stockout_order_list);
        //                            去掉缺货订单
        for (int i = 0; i < mRejectOrder.size(); i++) {
            SortingOrder rejectOrder = mRejectOrder.get(i);
            SortingOrder foundOrder = StreamSupport.stream(orders).filter(sortingOrder -> {
                return sortingOrder.picklist_seq == rejectOrder.picklist_seq;
            }).findAny().orElse(null);
            if (foundOrder != null) {
                orders.remove(foundOrder);
            }
        }

        // If every order was rejected, nothing is submitted; the work is marked finished and a
        // prompt is shown.
        boolean isAllUnFinsh = orders.size() != 0;
        if (isAllUnFinsh) {
            if (isAutoExam) {
                for (int i = 0; i < orders.size(); i++) {
                    SortingOrder order = orders.get(i);
                    if (printType == 3) {
                        mView.showExamPrintDialog(4, order, ExamPrintType.EXAM, mOrderDetail.car_no, true);
                    } else {
                        mView.showExamPrintDialog(4, order, ExamPrintType.EXAM_PRINT, mOrderDetail.car_no, true);
                    }
                }
            } else {
                if (printType == 2) {
                    mView.showBatchPrintDialog(3, orders);
                } else {
                    // 不进行自动审核时直接提交完成
                    finishPickingAndSeparate();
                }
            }
        } else {
            //所有订单都缺货时结束拣货分拣并显示提示对话框
            pikAndSepFinish = true;
            mView.getFinishPickSepa(pikAndSepFinish);
            mView.showPromptDialog();
        }
        // Rejected orders are always listed, and boxlistItemClick indexes into this same list.
        mView.showUnFinishOrderList((ArrayList) mRejectOrder);
        if (mSkipGoodsList == null || mSkipGoodsList.size() == 0) {
            mView.refreshMenu(false);
        } else {
            mView.refreshMenu(true);
        }
    }

    @Override
    public void selectRejectExamine() {
        FileLogger.logWithTag(TAG, "selectRejectExamine" + goonAfterForceFinish);
        // Value 2 records a rejection. Every unfinished order that holds the current spec is added
        // to mRejectOrder and submitted.
        goonAfterForceFinish = 2;
        mView.showLoadingView(true);
        Goods curGoods = mPositionGoods.get(currentGoodsInPosition);
        mRejectOrder.addAll(checkGoodsUnFinishOrder(curGoods));
        rejectCommite();
    }

    @Override
    public void showSkipGoodsList() {
        //        显示跳过的商品列表
        if (mSkipGoodsList == null || mSkipGoodsList.size() == 0) {
            mView.toast(getString(R.string.picking_separate_operate_f_no_goods_to_skip));
            return;
        }
        Bundle args = new Bundle();
        args.putInt("mShowWhich", mShowWhich);
        ArrayList<Goods> skipGoodsList = (ArrayList) mSkipGoodsList;
        args.putParcelableArrayList("goods_list", skipGoodsList);
        mView.goFragmentSafe(5, args);

    }

    /**
     * 跳过缺货订单的组件，切换到下一个商品
     */
    public void startNoRejectionOrders() {
        // Does nothing while no order is rejected, so checkFinishSparate calls it only when some
        // exist.
        if (mRejectOrder == null || mRejectOrder.size() == 0) {
            return;
        }
        // Resets the multi-piece state so the next goods starts with a pick.
        havePickOneGoods = -1;
        if (++currentGoodsInPosition < mPositionGoods.size()) {
            Goods nextGoods = mPositionGoods.get(currentGoodsInPosition);
            ArrayList<Goods> components = new ArrayList<>();
            // Loops over a copy so components can be removed from suite_detail, with num reduced
            // as in showPositionFirstGoods.
            components.addAll(nextGoods.suite_detail);
            for (int i = 0; i < mRejectOrder.size(); i++) {
                for (int j = 0; j < components.size(); j++) {
                    if (components.get(j).cur_box_no == mRejectOrder.get(i).picklist_seq) {
                        // num is reduced only when the removal actually happened, so a component
                        // already removed is not subtracted twice.
                        if (nextGoods.suite_detail.remove(components.get(j))) {
                            nextGoods.num = new BigDecimal(nextGoods.num).subtract(new BigDecimal(components.get(j).num)).toString();
                        }
                    }
                }
            }
            // A goods with no components left is skipped by recursing to the next one.
            if (nextGoods.suite_detail.size() == 0) {
                startNoRejectionOrders();
            } else {
                mGoodsNeedSeparate.clear();
                mView.showBoxList((ArrayList) mGoodsNeedSeparate);
                mView.showPickingInfo(mPositionList.get(currentPositionIndex), nextGoods.getGoodsInfo(mShowWhich)
                        , nextGoods.num, nextGoods.picking_num);
                mView.refreshPickingView(false);
            }
        } else {
            // The same position step as checkFinishSparate, ending in searchFinishOrderToFinish
            // after the last position.
            currentGoodsInPosition = 0;
            ++currentPositionIndex;
            if (currentPositionIndex < mPositionList.size()) {
                showPositionFirstGoods(mPositionList.get(currentPositionIndex));
            } else {
                searchFinishOrderToFinish();
            }
        }
    }

    /**
     * 使用测试数据进行拣货分拣
     *
     * @param json
     */
    public void test(String json) {
        // Forces single-piece mode and a fixed cart number on the JSON detail, then starts the
        // same way as fresh server data.
        scanOnce = true;
        mOrderDetail = toObject(json, SortingOrderDetail.class);
        mOrderDetail.car_no = "34555";
        mView.selectScanOnce(scanOnce);
        pretreatmentPickingData();
        showPositionFirstGoods(mPositionList.get(currentPositionIndex));
    }

}
