/*
 * Checks goods scanned from a sorting cart against each box's orders, submits the results and may
 * print them. initWithValue must run first: it loads or restores mOrderDetail, whose
 * stockout_order_list is walked by the index mCurrentBox. Each order's consign_status records its
 * progress, and this code sets it to 0 pending, 1 passed, 2 failed, 3 forced or 4 rejected. A scan
 * goes from searchGoodsInfo through checkGoodsResult to afterSearchedOneGoods, which submits a
 * finished order or box. Replies reach afterOrderExamFinished, which by printType moves on, prints
 * each order or batch-prints at the end; printing ends in afterOneOrderPrinted and changeBox.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.service2.SortingExamUploader;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.BoxMessage;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Host;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.LogisticsInfo;
import com.telvodor.pda2.library.bean.PrintInfo;
import com.telvodor.pda2.library.bean.SortingExam;
import com.telvodor.pda2.library.bean.SortingExamGoods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.presenter.IBatchExamByBoxPresenter;
import com.telvodor.pda2.library.view.IBatchExamByBoxView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.IpSubnetChecker;
import app.util.DecimalMath;
import app.util.collect.ListUtils;
import app.log.CryptoUtils;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchExamByBoxPresenter extends BasePresenter2<IBatchExamByBoxView> implements IBatchExamByBoxPresenter {

    /**
     * Read from settings in initWithValue and passed to Goods.getGoodsInfo to pick which goods
     * text is shown.
     */
    private int showWhich = 1;    // 商品显示设置
    /**
     * Set by setSetting; when true one scan marks a whole goods line as checked instead of adding
     * one unit.
     */
    private boolean mIsScanOnce = false;
    /**
     * Set by setSetting; when true a scan submits every still-pending order of the current box at
     * once.
     */
    private boolean mIsAllBoxExam = false;
    /**
     * Loaded from the pda_examine_print_logistics setting: 0 moves on without printing, 1 prints
     * each order once it passes, and any other value waits until the last box and prints all
     * passed orders together.
     */
    int printType = 0;
    /**
     * Index into stockout_order_list; changeBox sets it to -1 when no order is pending.
     */
    int mCurrentBox = 0;//当前播种列表的篮子序号
    /**
     * -1 when no force action is pending, 1 after a force finish, 0 after a rejection; onClick
     * uses it to block repeats, and while it is not -1 a completed exam keeps the screen open.
     */
    int goonAfterForceFinish = -1;
    /**
     * Once true, confirming the exit dialog closes the screen without saving the scene.
     */
    private boolean examFinished = false;
    /**
     * Read from key d6 with default true; true prints through the logistics printers (printOrder),
     * false through the printer bound under key d7 (printOrderNew, batchPrintNew).
     */
    private boolean isNormalPrint = true;//是否是正常小票打印
    /**
     * Rebuilt by each bound-printer request: one entry per logistics_id listing its stockout ids.
     */
    private List<LogisticsInfo> listInfo = new ArrayList<>();
    /**
     * Set by PrintNewCallback when a batch print fails, so onRetryButtonClickInExam re-sends the
     * whole batch instead of a single order.
     */
    boolean isNewBatch = false;

    SortingOrderDetail mOrderDetail;
    Logistics mCurrentLogistics;

    /**
     * Nothing here changes it; onUpdate and saveTheScene use it to write pick_type 4 before
     * saving.
     */
    private boolean mIsPickByBox = true;                        // 是否是按篮拣货

    /**
     * Scratch list while mergeGoodsInBox runs, then the cart's goods_collect; searchGoodsInfo
     * matches barcodes against it.
     */
    private List<Goods> mGoodsList = new ArrayList<>();        //播种列表商品集合

    /**
     * Built from mOrderDetail after loading; whole-box exam finds the box here by its number.
     */
    private List<BoxMessage> mBoxList = new ArrayList<>();          // 篮子详情集合

    /**
     * Filled by handleExamItemResult from per-order upload results; examErrorOrder resubmits the
     * failed ones.
     */
    private List<SortingOrder> mErrorOrderList = new ArrayList<>();
    private List<SortingOrder> mWaitPrintList = new ArrayList<>();


    public BatchExamByBoxPresenter(IBatchExamByBoxView iView) {
        super(iView);
    }

    /**
     * 一个订单打印确认完成之后
     */
    final void afterOneOrderPrinted() {
        // Pending orders remain, so advance to the next one; otherwise report the final result.
        if (!isExamFinish()) {
            changeBox();
        } else {
            examFinished = true;

            String msg = getString(R.string.examine_goods_operate_f_sorting_by_basket_examine_finished);
            mView.toast3(getExamResultMessage(msg), 0);

            if (goonAfterForceFinish == -1) {
                mView.endSelf();
            } else {
                // consign_status above 2 means the last order was forced (3) or rejected (4); only
                // then is the cart freed here.
                ArrayList<SortingOrder> list = mOrderDetail.stockout_order_list;
                if (list.get(list.size() - 1).consign_status > 2) {
                    forceReleaseCart();
                }
            }
        }
    }

    /**
     * 新的批量打印
     *
     * @param orderArrayList
     */
    private void batchPrintNew(List<SortingOrder> orderArrayList) {
        // Clear the retry flag; PrintNewCallback sets it again if this batch fails.
        isNewBatch = false;
        // A printer must be bound under key d7; without one the view is asked to show the bind
        // prompt (refresh code 100) and nothing is sent.
        if (StringUtils.isEmpty(mRepository.getString("d7", ""))) {
            mView.toast3(getString(R.string.print_f_scan_code_bind_printer), 1);
            mView.refreshView(100, "");

            return;
        }
        listInfo.clear();
        // Groups stockout ids by logistics_id. For example, orders A (logistics 7), B (9) and C
        // (7) give [{7: [A, C]}, {9: [B]}]; each logistics_id appears in listInfo only once, so at
        // most one entry matches.
        for (int i = 0; i < orderArrayList.size(); i++) {
            boolean addNew = false;
            for (int j = 0; j < listInfo.size(); j++) {
                if (listInfo.get(j).logistics_id == orderArrayList.get(i).logistics_id) {
                    listInfo.get(j).stockout_id.add(orderArrayList.get(i).stockout_id);
                    addNew = true;
                }
            }
            if (!addNew) {
                LogisticsInfo logisticsInfo = new LogisticsInfo();
                logisticsInfo.stockout_id = new ArrayList<>();
                logisticsInfo.stockout_id.add(orderArrayList.get(i).stockout_id);
                logisticsInfo.logistics_id = orderArrayList.get(i).logistics_id;
                listInfo.add(logisticsInfo);
            }

        }
        //发送请求
        sendPrinterCmdNew(listInfo, true);
    }

    /**
     * 下一篮
     */
    final void changeBox() {
        // Picks the first order in list order whose status is still 0; mergeGoodsInBox sorted that
        // list by box, so this is the next box.
        mCurrentBox = -1;

        for (SortingOrder o : mOrderDetail.stockout_order_list) {
            if (o.consign_status == 0) {
                mCurrentBox = mOrderDetail.stockout_order_list.indexOf(o);
                break;
            }
        }

        // checkOrderStatus needs goods_list to be non-empty when current_goods is null, because it
        // falls back to the first goods.
        if (mCurrentBox != -1) {
            SortingOrder order = mOrderDetail.stockout_order_list.get(mCurrentBox);
            checkOrderStatus(order);
            showGoodsInfo(order.current_goods, order);
        } else {
            //提示播种相关信息
            examFinished = true;
            mView.toast3(getExamResultMessage(getString(R.string.examine_goods_operate_f_examine_completed)), 0);

            if (goonAfterForceFinish == -1) {
                mView.endSelf();
            }
        }
    }

    /**
     * 检查打印机地址是否与当前设备处于同一局域网
     *
     * @param url
     */
    final void checkIP(final String url) {
        // Only warns; the caller has already failed the print and handles the retry.
        if (!IpSubnetChecker.isInSameSubnet(mView.getSelf(), url)) {
            //不在同一个wifi环境下
            mView.toast3(getString(R.string.print_f_not_the_same_lan_detected), 1);
        }
    }

    /**
     * 检查订单的状态，如果订单已经验收完成，则刷新打印相关界面
     */
    private void checkOrderStatus(SortingOrder order) {
        // Falls back to the first goods line, so goods_list must not be empty.
        if (order.current_goods == null)
            order.current_goods = order.goods_list.get(0);
        // Bit 0x1 is set for passed (1) and forced (3) orders. Their goods are shown as fully
        // checked, and the print controls are offered unless printing waits for a batch (printType
        // 2).
        if ((order.consign_status & 0x1) == 0x1) {
            order.finished_count = order.goods_list.size();
            for (int i = 0, len = order.finished_count; i < len; i++) {
                Goods goods = order.goods_list.get(i);
                goods.check_num = goods.num;
            }
            //已播完，可直接打印
            if (printType != 2) {
                mCurrentLogistics = mRepository.getLogisticsById(order.logistics_id);
                // The logistics object is passed only when it has several printer hosts, so the
                // view can offer a choice; otherwise null is passed.
                if (mCurrentLogistics != null && mCurrentLogistics.ip_address_list != null && mCurrentLogistics.ip_address_list.size() > 1) {
                    mView.refreshView(201, mCurrentLogistics);
                } else {
                    mView.refreshView(201, null);
                }
            }
        } else {
            // The order is not done, so the view shows its exam state (code 205).
            mView.refreshView(205, null);
        }
    }

    /**
     * 强制完成(1)或拒绝(0)当前篮子的订单
     */
    private void forceFinishExam(int code) {
        // Stored first, so callbacks and onClick see the force state even when the index check
        // below fails.
        goonAfterForceFinish = code;
        // mCurrentBox is -1 or past the end once every order is done, so there is nothing left to
        // force.
        if (mCurrentBox < 0 || mCurrentBox >= mOrderDetail.stockout_order_list.size()) {
            mView.toast3(getString(R.string.examine_goods_operate_f_examine_completed), 0);
        } else {
            int countOrder = mOrderDetail.stockout_order_list.size();
            SortingOrder order = mOrderDetail.stockout_order_list.get(mCurrentBox);
            if (goonAfterForceFinish == 1) {
                // 3 has bit 0x1 set, so a forced order counts as passed in
                // searchNormalFinishedOrders and is printed with the others.
                order.consign_status = 0x3;
                if (printType == 1) {//打单打印
                    if (isNormalPrint) {
                        printOrder(order);
                    } else {
                        printOrderNew(order);
                    }
                } else if (printType == 2) {//批量打印
                    // In batch mode only the last box opens the print dialog; earlier boxes just
                    // advance.
                    if (mCurrentBox == mOrderDetail.stockout_order_list.size() - 1) {
                        List<SortingOrder> printList = searchNormalFinishedOrders();
                        mView.popDialog(100, printList);
                    } else {
                        changeBox();
                        goonAfterForceFinish = -1;
                    }
                } else {//立即关闭,按单播种
                    changeBox();
                    goonAfterForceFinish = -1;
                }
            } else {
                // 4 lacks bit 0x1, so a rejected order is never printed. The rejection goes to the
                // server, and ForceFinishCallback moves on once the server replies.
                order.consign_status = 4;
                // Passed as 1 or 0 so the callback knows whether the batch dialog is due.
                int isLastBox = mCurrentBox == mOrderDetail.stockout_order_list.size() - 1 ? 1 : 0;
                mView.showLoadingView(true);
                List<String> stockoutIds = new ArrayList<>();
                stockoutIds.add(order.stockout_id);
                mRepository.handleStockPickingAbnormity(stockoutIds, mOrderDetail.car_no, new ForceFinishCallback(this, isLastBox));
            }
        }
    }

    /**
     * 强制释放播种车
     */
    private void forceReleaseCart() {
        mView.showLoadingView(true);
        mRepository.freeCart(mOrderDetail.car_no, 0, new ForceReleaseCallback(this));
    }

    /**
     * 获取验收结果信息
     */
    private String getExamResultMessage(String msg) {
        // Counts orders without bit 0x1, that is failed (2) or rejected (4) ones. With 5 orders in
        // states 1, 1, 2, 4, 3 the count is 2 of 5, so the partial-error message replaces msg;
        // when all 5 lack the bit, the full-error message is used.
        int success = 0;
        int count = ListUtils.isEmpty(mOrderDetail.stockout_order_list) ? 0 : mOrderDetail.stockout_order_list.size();
        if (count > 0) {
            for (SortingOrder o : mOrderDetail.stockout_order_list) {
                if ((o.consign_status & 0x1) != 0x1) {
                    success++;
                }
            }
        }

        if (success != 0) {
            msg = getString(success == count ? R.string.perform_register_f_order_examine_error :
                    R.string.perform_register_f_part_order_examine_error);
        }

        return msg;
    }

    private void handleExamResult(List exam, int res) {
        // Called by SortingExamUploader once the whole list is done; res other than 0 means some
        // orders failed, and the exam list is shown in dialog 11.
        mView.showLoadingView(false);

        DCDBHelper.getInstants(mView.getSelf()).addOp("580");
        mRepository.putInt("current_view", 56);

        if (res != 0) {
            mView.vibrateAlert();
            mView.playSound(Constants.SOUND_ERROR);
            mView.popDialog(11, exam);
            // Both branches continue the same way; failed orders were already marked 2 by
            // handleExamItemResult.
            afterOrderExamFinished();
        } else {
            mView.playSound(Constants.SOUND_EXAM_SUCCESS);
            mView.toast(getString(R.string.examine_goods_operate_f_examine_successful));
            afterOrderExamFinished();
        }
    }

    private boolean isExamFinish() {
        // True when no order is still 0, and also when the list is empty.
        boolean isFinished = true;
        for (SortingOrder o : mOrderDetail.stockout_order_list) {
            if (o.consign_status == 0) {
                isFinished = false;
                break;
            }
        }
        return isFinished;
    }

    private void handleExamItemResult(SortingOrder order, int status, String msg) {
        // Per-order result from SortingExamUploader: 0 means passed (1) and queues the order for
        // printing; any other value means failed (2).
        order.consign_status = status == 0 ? 0x1 : 0x2;

        if (status == 0) {
            mWaitPrintList.add(order);
        } else {
            mErrorOrderList.add(order);
        }
    }

    /**
     * 加载并更新当前篮子订单的物流设置
     *
     * @param logisticsResponse
     */
    final void loadLogisticsPrint(ArrayList<Logistics> logisticsResponse) {
        // Keeps an already-chosen logistics object; otherwise finds the one matching the current
        // order. When none matches, the print view is refreshed and no request is made.
        if (mCurrentLogistics == null) {
            SortingOrder order = mOrderDetail.stockout_order_list.get(mCurrentBox);
            mCurrentLogistics = StreamSupport.stream(logisticsResponse)
                    .filter(logistics -> logistics.logistics_id == order.logistics_id)
                    .findFirst()
                    .orElse(null);
            if (mCurrentLogistics == null) {
                mView.toast(getString(R.string.examine_goods_operate_f_not_find_logistics));
                mView.refreshView(201, "");
                return;
            }
        }
        mView.showLoadingView(true);
        // LogisticsSaveCallback stores the returned printer hosts into logisticsResponse and
        // refreshes the print view.
        mRepository.queryLogisticsPrintConfig(mCurrentLogistics.logistics_no, new LogisticsSaveCallback(this, logisticsResponse));
    }

    /**
     * 合并每个篮子中相同规格的商品，并按篮子排序
     */
    private void mergeGoodsInBox() {
        // Within each order, goods with the same spec_no are merged by adding num through
        // Goods.add. For example, [X:2, Y:1, X:3] becomes [X:5, Y:1]; the merged line is the first
        // X object, changed in place. goods_list is replaced only when something merged.
        for (int i = 0, len = mOrderDetail.stockout_order_list.size(); i < len; i++) {
            mGoodsList.clear();
            SortingOrder order = mOrderDetail.stockout_order_list.get(i);
            int goodsLen = order.goods_list.size();
            for (int j = 0; j < goodsLen; j++) {
                Goods g = order.goods_list.get(j);
                Goods mergedGoods = StreamSupport.stream(mGoodsList)
                        .filter(goods -> goods.spec_no.equals(g.spec_no))
                        .findFirst()
                        .orElse(null);
                if (mergedGoods == null) {
                    mGoodsList.add(g);
                } else {
                    mergedGoods.num = Goods.add(mergedGoods.num, g.num);
                }
            }
            if (mGoodsList.size() < goodsLen) {
                order.goods_list.clear();
                order.goods_list.addAll(mGoodsList);
            }
        }

        // Sort by picklist_seq, then box_seq ascending with 0 placed last. For example, seq 1 with
        // box_seq 0, 2 and 1 orders as 2nd-in-line: 1, 2, 0; seq 2 follows after all of seq 1.
        Collections.sort(mOrderDetail.stockout_order_list, (o1, o2) -> {
            if (o1.picklist_seq - o2.picklist_seq != 0) {
                return o1.picklist_seq - o2.picklist_seq;
            } else {
                if (o1.box_seq == 0) {
                    return o2.box_seq == 0 ? 0 : 1;
                }
                if (o2.box_seq == 0) {
                    return -1;
                }
                return o1.box_seq - o2.box_seq;
            }
        });

        // From here barcode lookups match against the whole cart's goods_collect.
        mGoodsList = mOrderDetail.goods_collect;
        // The list must not be empty, and the chosen order must have at least one goods line.
        SortingOrder order = mOrderDetail.stockout_order_list.get(mCurrentBox);
        showGoodsInfo(order.goods_list.get(0), order);
    }

    /**
     * 打印单个订单
     *
     * @param order
     */
    private void printOrder(SortingOrder order) {
        // The logistics object comes from the repository by id. When it has no cached printer
        // hosts, they are fetched first (PrintConfigCallback) and the print continues from there.
        mCurrentLogistics = mRepository.getLogisticsById(order.logistics_id);
        if (mCurrentLogistics == null) {
            String msg = getString(R.string.examine_goods_operate_f_not_find_logistics);
            mView.toast3(msg, 1);
            mView.refreshView(201, null);
        } else {
            List<Host> hosts = mCurrentLogistics.ip_address_list;
            if (hosts == null || hosts.size() < 1) {
                mRepository.queryLogisticsPrintConfig(mCurrentLogistics.logistics_no, new PrintConfigCallback(this, order));
            } else {
                showLogisticsPrintList(order);
            }
        }
    }

    /**
     * 新的单条打印
     *
     * @param order
     */
    private void printOrderNew(SortingOrder order) {
        // Same bound-printer check as batchPrintNew.
        if (StringUtils.isEmpty(mRepository.getString("d7", ""))) {
            mView.toast3(getString(R.string.print_f_scan_code_bind_printer), 1);
            mView.refreshView(100, "");

            return;
        }
        listInfo.clear();
        LogisticsInfo logisticsInfo = new LogisticsInfo();
        logisticsInfo.logistics_id = order.logistics_id;
        logisticsInfo.stockout_id = new ArrayList<>();
        logisticsInfo.stockout_id.add(order.stockout_id);
        listInfo.add(logisticsInfo);
        // false tells PrintNewCallback to continue with afterOneOrderPrinted after success.
        sendPrinterCmdNew(listInfo, false);

    }

    @Override
    public void afterBatchPrintDialogClose() {
        afterOneOrderPrinted();
    }

    @Override
    public void afterOrderExamFinished() {
        // Handles the end of a whole-list upload (whole-box or error resubmission). printType 0
        // moves on, 1 prints the orders queued by handleExamItemResult, and other values print all
        // passed orders once no order is pending.
        if (printType == 0) {
            afterOneOrderPrinted();
        } else if (printType == 1) {
            if (isNormalPrint) {
                printOrderNormal(mWaitPrintList);
            } else {
                batchPrintNew(mWaitPrintList);
            }
        } else {
            if (!isExamFinish()) {
                return;
            } else {
                if (isNormalPrint) {
                    printOrderNormal(searchNormalFinishedOrders());
                } else {
                    batchPrintNew(searchNormalFinishedOrders());
                }
            }
        }
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Every order is already handled, so the scan is rejected.
        if (isExamFinish()) {
            //最后一篮已经验收完
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast3(getString(R.string.examine_goods_operate_f_car_examine_completed), 1);
        } else {
            SortingOrder order = mOrderDetail.stockout_order_list.get(mCurrentBox);
            if (mIsAllBoxExam) {
                BoxMessage boxMessage = null;
                // The box is matched by comparing its number with the current order's
                // picklist_seq.
                for (BoxMessage message : mBoxList) {
                    if (message.getBoxNo() == order.picklist_seq) {
                        boxMessage = message;
                        break;
                    }
                }
                List<SortingOrder> orders = boxMessage.finishAllBox();
                // An empty list from finishAllBox means the box has nothing left to submit.
                if (orders.size() == 0) {
                    mView.toast(getString(R.string.examine_goods_operate_f_box_examine_finished));
                    changeBox();
                } else {
                    for (SortingOrder o : boxMessage.orderList) {
                        // Every order of the box gets a finished count equal to its own goods
                        // count.
                        o.finished_count = o.goods_list.size();
                    }
                    //过滤掉已处理过的订单
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i).consign_status != 0) {
                            orders.remove(i);
                            i--;
                        }
                    }
                    // Cleared so this upload's results alone decide what is printed or
                    // resubmitted.
                    mWaitPrintList.clear();
                    mErrorOrderList.clear();
                    showGoodsInfo(order.goods_list.get(0), order);
                    submitExamOpt(orders);
                }
            } else {
                // Every goods line of this order is done, so further scans are refused.
                if (order.finished_count == order.goods_list.size()) {
                    mView.playSound(Constants.SOUND_ERROR);
                    String fmt = getString(R.string.examine_goods_operate_f_examine_completed_box_no);
                    String msg = String.format(fmt, order.picklist_seq);
                    mView.toast3(msg, 1);
                } else {
                    Goods g = StreamSupport.stream(order.goods_list)
                            .filter(og -> og.spec_no.equals(goods.spec_no))
                            .findFirst()
                            .orElse(null);
                    if (g == null) {
                        mView.playSound(Constants.SOUND_ERROR);
                        String msg = getString(R.string.examine_goods_operate_f_box_not_existence_current_goods);
                        mView.toast3(msg, 1);
                    } else {
                        if (g.checkFinished()) {
                            mView.playSound(Constants.SOUND_ERROR);
                            String msg = getString(R.string.examine_goods_operate_f_goods_examine_completed);
                            mView.toast3(msg, 1);
                        } else {
                            if (mIsScanOnce) {
                                // Remaining quantity, as decimal text: num 5 with check_num 2
                                // gives 3, which is shown and spoken.
                                String subNum = Goods.decimalSubtract(g.num, g.check_num);
                                g.check_num = g.num;
                                order.finished_count += 1;
                                if (order.finished_count == order.goods_list.size()) {
                                    mView.playSound(Constants.SOUND_FINISH_POSITION);
                                    //该箱音频提示
                                    String fmt = getString(R.string.examine_goods_operate_f_examine_completed_box_no);
                                    String msg = String.format(fmt, order.picklist_seq);
                                    mView.toast3(msg, 1);

                                    submitExamOpt(order);
                                } else {
                                    mView.toast2(subNum + getString(R.string.p_equal_individual));
                                    mView.speak(subNum + getString(R.string.p_equal_individual));
                                    mView.playSound(Constants.SOUND_FINISH_GOODS);

                                    // The next unfinished goods line becomes the one shown;
                                    // findAny picks any such line.
                                    order.current_goods = StreamSupport.stream(order.goods_list)
                                            .filter(og -> !og.checkFinished())
                                            .findAny()
                                            .orElse(null);
                                }

                                //刷新当前商品显示
                                showGoodsInfo(g, order);
                            } else {
                                String subNum = Goods.decimalSubtract(g.num, g.check_num);
                                // Adds one unit, or the remainder when less than one is left: num
                                // 2.5 with check_num 2 gives remainder 0.5, so 0.5 is added and
                                // the line finishes.
                                g.addCheckNum(DecimalMath.compare(subNum, "1") >= 0 ? "1" : subNum);
                                order.current_goods = g;
                                if (g.checkFinished()) {
                                    order.finished_count += 1;
                                    if (order.finished_count == order.goods_list.size()) {
                                        //整箱播完
                                        showGoodsInfo(g, order);
                                        mView.playSound(Constants.SOUND_FINISH_POSITION);

                                        String fmt = getString(R.string.examine_goods_operate_f_examine_completed_box_no);
                                        String msg = String.format(fmt, order.picklist_seq);
                                        mView.toast3(msg, 1);

                                        submitExamOpt(order);
                                    } else {
                                        mView.playSound(Constants.SOUND_FINISH_GOODS);
                                        order.current_goods = StreamSupport.stream(order.goods_list)
                                                .filter(og -> !og.checkFinished())
                                                .findAny()
                                                .orElse(null);
                                        showGoodsInfo(g, order);
                                    }
                                } else {
                                    //商品未验完，刷新显示
                                    showGoodsInfo(g, order);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void checkGoodsResult(List<Goods> res) {
        // No match shows a toast, one match is applied directly, and several open a selection
        // dialog.
        if (ListUtils.isEmpty(res)) {
            mView.toast(getString(R.string.goods_f_inquire_no_such_goods));
        } else if (res.size() == 1) {
            afterSearchedOneGoods(res.get(0));
        } else {
            mView.popGoodsSelectDialog(res);
        }
    }

    @Override
    public void examErrorOrder() {
        // Swapped for a new list before submitting, so this upload's failures collect separately.
        List<SortingOrder> list = mErrorOrderList;
        mErrorOrderList = new ArrayList<>();

        submitExamOpt(list);
    }

    @Override
    public void initWithValue(Object... objects) {
        // 获取商品显示设置
        showWhich = SettingsManager.getInstance().getInt("goods_info_key", 2);
        printType = (int) ErpSettings.getSettingValue(mView.getSelf(), "pda_examine_print_logistics");
        isNormalPrint = mRepository.getObjectOr("d6", Boolean.TRUE);
        //获取任务
        Bundle bundle = (Bundle) objects[0];
        int type = bundle.getInt("type");
        if (type > 0) {//第一次加载使用传过来的数据
            mOrderDetail = bundle.getParcelable("goods_list");
            //合并篮子内商品
            mergeGoodsInBox();
            //初始化验收状态
            for (SortingOrder o : mOrderDetail.stockout_order_list) {
                // Set after the merge; every order starts pending.
                o.consign_status = 0;
            }
        } else {//恢复场景设置
            restoreTheScene(bundle.getString("data"));
        }
        if (mOrderDetail != null)
            mBoxList = BoxMessage.createListByPickOrder(mOrderDetail);
    }

    @Override
    public boolean isSinglePrint() {
        // Reads the setting afresh on each call.
        return ((int) ErpSettings.getSettingValue(mView.getSelf(), "pda_examine_print_logistics")) == 1;
    }

    @Override
    public boolean onBackPressed() {
        mView.popConfirmDialog(10, getString(R.string.examine_goods_operate_f_sure_exit_examine_operate));

        return true;
    }

    @Override
    public void onClick(int tag, Object value) {
        switch (tag) {
            case 4://篮子详情
                Bundle bundle = new Bundle();
                bundle.putInt("type", 7);
                bundle.putString("title", getString(R.string.picking_separate_operate_f_box_detail));
                bundle.putParcelableArrayList("goods_list", mOrderDetail.stockout_order_list);
                mView.goFragmentSafe(-1, bundle);
                break;
            case 5:// 强制完成
                // value is the dialog result. Unconfirmed, it either refuses a repeated or
                // contradictory action or opens a confirmation dialog. Confirmed, it forces the
                // current order.
                boolean confirmed = (boolean) value;
                if (!confirmed) {
                    if (goonAfterForceFinish == 1) {
                        mView.toast3(getString(R.string.separate_operate_f_not_repeat_operate_prompt), 1);
                    } else if (goonAfterForceFinish == 0) {
                        mView.toast3(getString(R.string.separate_operate_f_cannot_force_complete), 1);
                    } else {
                        String msg = getString(R.string.examine_goods_operate_f_force_complete_current_order);
                        mView.popDialog(5, msg);
                    }
                } else {
                    forceFinishExam(1);
                }
                break;
            case 6:// 拒绝完成
                confirmed = (boolean) value;
                if (!confirmed) {
                    if (goonAfterForceFinish == 1) {
                        mView.toast3(getString(R.string.separate_operate_f_cannot_be_rejected), 1);
                    } else if (goonAfterForceFinish == 0) {
                        mView.toast3(getString(R.string.separate_operate_f_not_repeat_operate_prompt), 1);
                    } else {
                        String msg = getString(R.string.examine_goods_operate_f_rejected_current_order);
                        mView.popDialog(6, msg);
                    }
                } else {
                    forceFinishExam(0);
                }
                break;
            case 9:// 更新默认打印机
                // Forwarded to updateDefaultLogistics: a non-negative index asks for confirmation,
                // a negative one is stored.
                int index = (int) value;
                updateDefaultLogistics(index);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirmClick(int tag) {
        switch (tag) {
            case 10://确定退出播种
                // An unfinished exam is saved as a task before the screen closes.
                if (examFinished) {
                    mView.endSelf();
                } else {
                    saveTheScene();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNextButtonClickInExam() {
        // Clears any force state so later completions close the screen as usual.
        goonAfterForceFinish = -1;

        changeBox();
    }

    @Override
    public void onRetryButtonClickInExam(int type) {
        // -2 reloads the logistics settings. Otherwise an order already handled retries printing
        // and a pending order retries the exam upload.
        if (type == -2) {
            updateLogistics();
        } else {
            SortingOrder order = mOrderDetail.stockout_order_list.get(mCurrentBox);
            if (order.consign_status > 0) {
                if (isNormalPrint) {
                    printOrder(order);
                } else {
                    if (isNewBatch) {
                        batchPrintNew(searchNormalFinishedOrders());
                    } else {
                        printOrderNew(order);
                    }
                }
            } else {
                submitExamOpt(order);
            }
        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        // Empty scans are ignored; mWarehouse comes from the base presenter.
        if(StringUtils.isEmpty(barcode)){
            return;
        }
        searchGoodsInfo(barcode, mWarehouse.warehouse_no, "");
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        // Saves the same snapshot as saveTheScene, written with fastjson, as a task keyed by
        // car_no, but leaves the screen open.
        JSONObject object = new JSONObject();
        try {
            if (mIsPickByBox)
                mOrderDetail.pick_type = 4;//按篮拣货
            // mCurrentBox is saved unchanged, as saveTheScene saves it.
            object.put("mCurrentBox", mCurrentBox);// 保存当前篮子序号
            object.put("goonAfterForceFinish", goonAfterForceFinish);
            // These changes apply to the saved copy only: the live goods_collect is put back
            // right after. goods_collect must not be empty.
            mOrderDetail.goods_collect.get(0).cur_box_no = mOrderDetail.goods_collect.get(0).cur_box_no - 1;
            mOrderDetail.goods_collect.get(0).subtractCheckNum("1");
            object.put("mOrderDetail", JSON.toJSON(mOrderDetail));
            mOrderDetail.goods_collect.get(0).cur_box_no = mOrderDetail.goods_collect.get(0).cur_box_no + 1;
            mOrderDetail.goods_collect.get(0).addCheckNum("1");
            object.put("mCurrentLogistics", toJson(mCurrentLogistics));
            mRepository.createTask(getString(R.string.batch_examine_f_sorting_by_basket),
                    mOrderDetail.car_no, object.toString(), 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询商品信息
     *
     * @param barcode
     * @param warehouse
     * @param supplierNo
     */
    protected void searchGoodsInfo(final String barcode, final String warehouse, final String supplierNo) {

        // Barcodes match case-insensitively, and a goods object with no barcode never matches.
        List<Goods> goodsList = StreamSupport.stream(mGoodsList)
                .filter(goods -> goods.barcode != null && goods.barcode.equalsIgnoreCase(barcode))
                .collect(Collectors.toList());
        if (goodsList.isEmpty()) {
            mView.showLoadingView(true);
            // No local match, so the goods are looked up remotely and GoodsSearchCallback passes
            // them to checkGoodsResult.
            mRepository.queryGoodsDefault(barcode, warehouse, supplierNo, new GoodsSearchCallback(this));
        } else {
            // 按规格编号去重
            for (int i = 0; i < goodsList.size(); i++) {
                Goods g = goodsList.get(i);
                for (int j = i + 1; j < goodsList.size(); j++) {
                    Goods og = goodsList.get(j);
                    if (g.spec_no.equalsIgnoreCase(og.spec_no)) {
                        goodsList.remove(og);
                        j--;
                    }
                }
            }
            checkGoodsResult(goodsList);
        }
    }

    @Override
    public void setSetting(Object... objects) {
        // objects[0] is the scan-once flag and objects[1] the whole-box flag; both must be
        // Booleans.
        mIsScanOnce = (boolean) objects[0];
        mIsAllBoxExam = (boolean) objects[1];
    }

    public void showGoodsInfo(Goods goods, SortingOrder order) {
        // boxNo counts orders sharing the given order's picklist_seq, and finishedBoxNo counts
        // those forced, rejected or with every goods line checked. Example: three orders in seq 4,
        // one rejected, one fully checked and one partly checked, give 3 and 2. An order with no
        // goods counts as finished.
        int boxNo = 0, finishedBoxNo = 0;
        for (SortingOrder o : mOrderDetail.stockout_order_list) {
            if (o.picklist_seq == order.picklist_seq) {
                boxNo += 1;
                boolean isExamined = true;
                for (Goods g : o.goods_list) {
                    if (o.consign_status == 4 || o.consign_status == 3) {
                        break;
                    } else if (!g.checkFinished()) {
                        isExamined = false;
                        break;
                    }
                }
                if (isExamined) {
                    finishedBoxNo += 1;
                }
            }
        }
        //订单总箱数，完成箱数
        mView.initialValue(
                goods.getGoodsInfo(showWhich),                                                                      //商品信息
                String.format(getString(R.string.examine_goods_operate_f_goods_number), goods.num),                 //商品数量
                String.format(getString(R.string.examine_goods_operate_f_picked_goods_number), goods.check_num),    //已验数量
                String.format(getString(R.string.examine_goods_operate_f_box_no), order.picklist_seq),              //篮子序号
                String.format(getString(R.string.examine_goods_operate_f_goods_kinds_number), order.goods_list.size()),         //商品种类
                String.format(getString(R.string.examine_goods_operate_f_completed_goods_number), order.finished_count),         //已验商品种类
                goods.img_url,                                                                                      //商品图片地址
                mRepository.getObjectOr("c5", Boolean.FALSE),                                                          //是否显示商品图片
                boxNo,                                                                                              //订单总箱数
                finishedBoxNo,                                                                                      //已完成箱数
                StringUtils.isEmpty(goods.unit_name) ? "" : goods.unit_name
        );                                                                                         //商品单位
    }

    /**
     * 提交单个订单的验收请求
     */
    private void submitExamOpt(SortingOrder order) {
        SortingExam exam = new SortingExam();
        exam.stockout_id = order.stockout_id;
        exam.cart_no = mOrderDetail.car_no;
        int countOrder = mOrderDetail.stockout_order_list.size();
        // The order at the last index in the list is sent with is_end "1"; the position of
        // mCurrentBox decides this, not the order's own index.
        boolean isLastBox = mCurrentBox == countOrder - 1;
        if (isLastBox) {
            exam.is_end = ("1");
        } else {
            exam.is_end = ("0");
        }

        int goodsCount = order.goods_list.size();
        List<SortingExamGoods> goods = new ArrayList<>();
        // One entry per goods line carries spec_id, scan_type and any serial numbers; quantities
        // are not sent.
        for (int i = 0; i < goodsCount; i++) {
            Goods g = order.goods_list.get(i);
            SortingExamGoods sortingExamGoods = new SortingExamGoods();
            sortingExamGoods.spec_id = g.spec_id;
            sortingExamGoods.scan_type = g.scan_type;
            if (g.sn_list != null) {
                sortingExamGoods.sn_list.addAll(g.sn_list);
            }
            goods.add(sortingExamGoods);
        }
        exam.goods_list = goods;
        mView.showLoadingView(true);
        mRepository.submitSalesInspection(exam, new ExamSubmitCallback(this, order));
    }

    /**
     * 更新物流设置
     *
     * @param value
     */
    private void updateDefaultLogistics(int value) {
        // A non-negative value opens confirmation dialog 9 naming that host's IP. A negative value
        // encodes the chosen index as -value-1 (-1 gives 0, -3 gives 2) and is stored as the
        // default.
        if (value > -1) {
            String msg = getString(R.string.examine_goods_operate_f_set_default_printer);
            msg = String.format(msg, mCurrentLogistics.ip_address_list.get(value).getIP(), mCurrentLogistics.logistics_name);
            mView.popDialog(9, new Object[]{value, msg});
        } else {
            mCurrentLogistics.def = -value - 1;
            mRepository.updateLogistics(mCurrentLogistics);
            mView.toast3(getString(R.string.p_setting_success), 0);
        }
    }

    /**
     * 更新物流单
     */
    private void updateLogistics() {
        mView.showLoadingView(true);
        // LogisticsUpdateCallback picks the current order's logistics and hands the list to
        // loadLogisticsPrint.
        mRepository.getLogisticsConfigList(new LogisticsUpdateCallback(this));
    }


    /**
     * 丢单时恢复初始场景
     */
    private void restoreTheScene(String data) {
        // Any parse failure or missing field ends the screen, because there is no usable state.
        try {
            JSONObject object = new JSONObject(data);
            mCurrentBox = object.getInt("mCurrentBox");
            goonAfterForceFinish = object.getInt("goonAfterForceFinish");
            String strDetail = object.getString("mOrderDetail");
            String strLogistics = object.getString("mCurrentLogistics");
            if (!StringUtils.isEmpty(strLogistics)) {
                mCurrentLogistics = toObject(strLogistics, Logistics.class);
            }
            mOrderDetail = toObject(strDetail, SortingOrderDetail.class);
            mGoodsList = mOrderDetail.goods_collect;

            SortingOrder order;
            // An index past the end is clamped to the last order so a goods line can still be
            // shown.
            if (mCurrentBox < mOrderDetail.stockout_order_list.size())
                order = mOrderDetail.stockout_order_list.get(mCurrentBox);
            else
                order = mOrderDetail.stockout_order_list.get(mOrderDetail.stockout_order_list.size() - 1);
            showGoodsInfo(order.goods_list.get(0), order);
        } catch (Exception e) {
            e.printStackTrace();
            mView.endSelf();
        }
    }

    /**
     * 保存更新后的物流信息
     *
     * @param logisticsResponse
     */
    final void saveLogisticsPrint(List<Host> logisticsResponse) {
        // Rewrites the cached logistics list under key k. Every entry with the current
        // logistics_no gets the new host list; mCurrentLogistics must be set.
        String json = mRepository.getString("k", "");
        List<Logistics> logisticsList = JSON.parseArray(json, Logistics.class);
        for (Logistics logistics : logisticsList) {
            if (logistics.logistics_no.equals(mCurrentLogistics.logistics_no)) {
                logistics.ip_address_list = logisticsResponse;
            }
        }
        json = toJson(logisticsList);
        mRepository.putString("k", json);
    }

    /**
     * 保存当前播种场景，以在需要时恢复
     */
    private void saveTheScene() {
        // Written as a task keyed by car_no; initWithValue later restores it through
        // restoreTheScene.
        JSONObject object = new JSONObject();
        try {
            if (mIsPickByBox)
                mOrderDetail.pick_type = 4;//按篮拣货
            object.put("mCurrentBox", mCurrentBox);
            object.put("goonAfterForceFinish", goonAfterForceFinish);
            object.put("mOrderDetail", toJson(mOrderDetail));
            object.put("mCurrentLogistics", toJson(mCurrentLogistics));
            mRepository.createTask(getString(R.string.batch_examine_f_sorting_by_basket),
                    mOrderDetail.car_no, object.toString(), 100);
            mView.toast3(getString(R.string.p_save_success), 0);
            mView.endSelf();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 筛选验收成功的订单
     */
    final List<SortingOrder> searchNormalFinishedOrders() {
        // Bit 0x1 selects passed (1) and forced (3) orders.
        return StreamSupport.stream(mOrderDetail.stockout_order_list)
                .filter(order -> (order.consign_status & 0x1) == 0x1)
                .collect(
                        Collectors.toList()
                );
    }

    /**
     * 连接打印机
     *
     * @param order
     * @param url
     */
    private void sendPrinterCmd(final SortingOrder order, final String url) {
        String sid = mRepository.getString("b1", "");
        String operatorId = mRepository.getObjectOr("g", "");
        // The sign is the MD5 hex of the lowercased value under b1, the operator id, the stockout
        // id and a fixed suffix, in that order; the printer service gets the same values as query
        // parameters.
        String md5String = sid.toLowerCase() + operatorId + order.stockout_id + "SIGN_SALT";// 拼接字符串
        String sign = CryptoUtils.md5Hex(md5String);
        String path = url + "?is_auth=0&sid=" + sid
                + "&operator_id=" + operatorId + "&stockout_id=" + order.stockout_id
                + "&sign=" + sign + "&reprint=0&last=1";
        mView.showLoadingView(true);
        mRepository.sendRequestByPath(path, new PrintCmdCallback(this, url));
    }

    /**
     * 发送批量打印请求
     *
     * @param listInfo
     * @param value
     */
    private void sendPrinterCmdNew(List<LogisticsInfo> listInfo, boolean value) {
        String sid = mRepository.getString("b1", "");
        String operator_id = mRepository.getObjectOr("g", "");
        // Only the first stockout id of the first group is signed and sent in the URL; with no
        // groups it is "0". The full grouping travels as the JSON body.
        String stockout_id = listInfo.size() > 0 && listInfo.get(0).stockout_id.size() > 0 ? listInfo.get(0).stockout_id.get(0) : "0";
        String md5String = sid.toLowerCase() + operator_id + stockout_id + "SIGN_SALT";// 拼接字符串
        String sign = CryptoUtils.md5Hex(md5String);
        // The bound printer's address is stored as JSON under key d7; batchPrintNew and
        // printOrderNew check that it is not empty.
        PrintInfo printInfo = toObject(mRepository.getString("d7", ""), PrintInfo.class);//中包含ip,端口号
        mView.showLoadingView(true);
        String path = "http://" + printInfo.ip + ":" + printInfo.port
                + "/?stockout_id=" + stockout_id
                + "&operator_id=" + operator_id
                + "&is_auth=0&sign=" + sign + "&reprint=0&last=0"
                + "&is_new=1";
        mRepository.requestWithBody(path, this.toJson(listInfo), new PrintNewCallback(this, value, printInfo));
    }

    /**
     * 展示可用物流打印机
     */
    final void showLogisticsPrintList(SortingOrder order) {
        // With several hosts, def selects one by index; a negative def means none is chosen yet,
        // so the view asks the user to pick.
        if (mCurrentLogistics.ip_address_list.size() > 1) {
            //需要选择打印机
            int def = mCurrentLogistics.def;//0隐射IP0,1隐射IP1,2,隐射IP2
            if (def < 0) {
                String msg = getString(R.string.examine_goods_operate_f_select_printer_prompt);
                mView.toast3(msg, 1);
                mView.refreshView(201, mCurrentLogistics);
            } else {
                Host host = mCurrentLogistics.ip_address_list.get(def);
                String url = "http://" + host.getIP() + ":" + host.port;
                sendPrinterCmd(order, url);
            }
        } else if (mCurrentLogistics.ip_address_list.size() == 1) {
            Host host = mCurrentLogistics.ip_address_list.get(0);
            String url = "http://" + host.getIP() + ":" + host.port;
            sendPrinterCmd(order, url);
        } else {
            String msg = getString(R.string.examine_goods_operate_f_update_logistics_retry);
            mView.toast3(msg, 1);
            mView.refreshView(201, null);
        }
    }

    /**
     * 根据未完成的单据情况，判断是否是最后一单
     *
     * @param orderList
     */
    private void submitExamOpt(List<SortingOrder> orderList) {
        int count = 0;
        for (SortingOrder o : mOrderDetail.stockout_order_list) {
            if (o.consign_status != 0) {
                count += 1;
            }
        }

        // isEnd is "1" when orders already handled plus those submitted now cover the whole cart.
        // For example, 6 of 10 handled and 4 submitted gives "1"; 3 submitted gives "0".
        String isEnd = count + orderList.size() == mOrderDetail.stockout_order_list.size() ? "1" : "0";
        if (SortingExamUploader.getInstance() == null) {
            SortingExamUploader.cancel();
        }

        mView.showLoadingView(true);
        SortingExamUploader.getInstance().start(mView.getSelf(), orderList, mOrderDetail.car_no, isEnd,
                (exam, res) -> {
                    handleExamResult(exam, res);
                },
                (o, status, msg) -> {
                    handleExamItemResult(o, status, msg);
                });
    }

    /**
     * 所有订单打印确认完成
     */
    private void printOrderNormal(List<SortingOrder> orderList) {
        // Several go to a dialog; one is printed directly; none prints nothing.
        if (orderList.size() > 1) {
            mView.popDialog(100, orderList);
        } else if (!orderList.isEmpty()) {
            printOrder(orderList.get(0));
        }

    }

    /**
     * 单个订单验收请求返回后的处理
     *
     * @param order
     * @param success
     */
    final void afterOrderExamFinished(SortingOrder order, boolean success) {
        // A failed order becomes 2 and the view shows retry (code 203). In batch mode the last box
        // still opens the print dialog for the passed orders.
        if (!success) {
            mView.playSound(Constants.SOUND_ERROR);
            order.consign_status = 2;
            mView.refreshView(203, null);
            if (printType != 2) {
                return;
            }
            if (mCurrentBox == mOrderDetail.stockout_order_list.size() - 1) {
                mView.popDialog(100, searchNormalFinishedOrders());
            }
            return;
        }
        mView.playSound(Constants.SOUND_EXAM_SUCCESS);
        // A passed order becomes 1; printType then chooses between moving on, printing this order,
        // or batch-printing at the last box.
        order.consign_status = 1;
        if (printType == 0) {
            afterOneOrderPrinted();
        } else if (printType == 1) {
            if (isNormalPrint) {
                printOrder(order);
            } else {
                printOrderNew(order);
            }
        } else {
            if (mCurrentBox == mOrderDetail.stockout_order_list.size() - 1) {
                if (isNormalPrint) {
                    mView.popDialog(100, searchNormalFinishedOrders());
                } else {
                    batchPrintNew(searchNormalFinishedOrders());
                }
            } else {
                changeBox();
            }
        }
    }
}
