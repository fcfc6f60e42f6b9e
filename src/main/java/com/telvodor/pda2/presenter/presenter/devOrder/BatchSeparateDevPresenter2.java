/*
 * Drives a batch sorting screen: goods picked for a whole cart are scanned and assigned, box by
 * box, to the stock-out orders that need them, optionally lighting a slot on a connected sorting
 * light. Order data either arrives fresh and is merged by findGoodsInBox and saved as a local
 * task, or is rebuilt from a saved JSON scene. Both paths leave each collected goods entry holding
 * a box-sorted suite_detail list whose Goods objects are shared with the per-box goods lists. A
 * scan flows from onScanBarcode through searchFromCache and afterSearchedOneGoods to
 * checkSuitGoods, which raises check_num on the next box still short. checkBoxFinished then marks
 * boxes done and, once all collected goods are checked, leads to exam, print or
 * finishSortingOrder. goonAfterForceFinish (-1 normal, 1 forced finish, 2 rejected) steers the
 * print and close callbacks and blocks further scanning once it is set.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.ExamPrintType;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.bean.SortingOrderResponse;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.presenter.IBatchSeparateDevPresenter;
import com.telvodor.pda2.library.view.IBatchSeparateDevView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.presenter.presenter.order.BaseBatchSortingPresenter2;

import app.util.DecimalMath;
import app.util.collect.ListUtils;
import app.light.LightDevice;
import app.light.LightManager;
import app.log.FileLogger;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.stream.StreamSupport;

import org.json.JSONObject;

/**
 * Also acts as the LightManager listener: onConnected, onDisConnected and onTurnOnSuccess update
 * the connection status and the lit slot used by lightingOn and lightingOff.
 */
public class BatchSeparateDevPresenter2 extends BaseBatchSortingPresenter2<IBatchSeparateDevView>
        implements LightManager.LightListener, IBatchSeparateDevPresenter {

    /**
     * Current cart's order detail; set from the bundle or the saved scene in parseBundleData, and
     * replaced by getExamMessage's response.
     */
    public SortingOrderDetail mOrderDetail;
    /**
     * showWhich picks the goods info format passed to getGoodsInfo; taskId identifies the local
     * task deleted when sorting ends.
     */
    public int showWhich = 1, taskId = 0;
    /**
     * Counts failed reject requests; see the retry limit in rejectSortingOrder.
     */
    int rejectIndex = 0;
    private static final String TAG = "BatchSepratePresenter";
    /**
     * Suite-detail line last shown by showGoodsInfo; orderForceFinishAfter refreshes it when its
     * box is force-finished.
     */
    private Goods currentShowBoxGoods;
    private boolean soundName = true;
    private int expireDateShow, batchShow;
    private int from;
    /**
     * -1 while sorting normally, 1 after a forced finish, 2 after a reject; stored into the order
     * detail and read back from the saved scene.
     */
    int goonAfterForceFinish = -1;
    /**
     * Box that received the previous scan, shown in the LASTBOX text; -1 until the first
     * assignment.
     */
    private int lastBoxNum = -1;
    /**
     * Set once the server accepts the finish or reject, so the back confirm returns the order
     * instead of saving the scene.
     */
    boolean separateFinished = false;
    private List<LightDevice> mDeviceList;
    private LightDevice mCurHost = null;
    private LightManager mLightManager;
    private int mSoundGoodsSetting = 2;
    private boolean mIsUseLight = false;
    private boolean mIsAutoCloseLight = false;
    /**
     * Slot last reported lit by onTurnOnSuccess; 0 means none yet.
     */
    private int mLightIndex = 0;
    /**
     * Light connection status: 300 is set by onConnected, 301 by onDisConnected and is the
     * starting value, 302 while a connect attempt is pending.
     */
    private int mConnectLightStatus = 301;
    /**
     * Boxes with unfinished goods, collected by forceFinishSeparate and read by onItemClick for
     * the unfinished list.
     */
    private ArrayList<SortingOrder> listUnFinish;
    private boolean openBoxPickMode;
    /**
     * Raw box pick mode setting; only bit 0 is read here, into openBoxPickMode.
     */
    private int boxPickMode;

    /**
     * Gives the inherited goods search helper an in-memory cache before any barcode is searched.
     */
    public BatchSeparateDevPresenter2(IBatchSeparateDevView view) {
        super(view);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    /**
     * Only printType 2 and 4 show a dialog, and every caller checks needPrint first. With 4, boxes
     * flagged as shortage are left out; if every box is short the dialog is skipped and
     * afterBatchPrintDialogClose runs at once, so the flow still advances.
     */
    final void batchPrint(ArrayList<SortingOrder> printList) {
        if (printType == 2) {
            mView.showBatchPrintDialog(IBatchSeparateDevView.BATCH_PIRINT, printList);
        } else if (printType == 4) {
            ArrayList<SortingOrder> mPrintList = new ArrayList<>();
            for (SortingOrder order : printList) {
                if (!order.shortage) {
                    mPrintList.add(order);
                }
            }
            if (mPrintList.size() != 0) {
                mView.showBatchPrintDialog(IBatchSeparateDevView.BATCH_PIRINT, mPrintList);
            } else {
                afterBatchPrintDialogClose();
            }
        }
    }

    /**
     * Marks the box whose picklist_seq equals curBoxNo as done once every goods line in it is
     * checked, then drives the next step; expects that box to exist in stockout_order_list.
     */
    private void checkBoxFinished(int curBoxNo) {
        // 1. 判断该箱是否完成
        SortingOrder sortingOrder = StreamSupport.stream(mOrderDetail.stockout_order_list)
                .filter(sortingOrder1 -> sortingOrder1.picklist_seq == curBoxNo)
                .findFirst().orElse(null);
        Goods unFinishedGoods = StreamSupport.stream(sortingOrder.goods_list)
                .filter(goods -> !goods.checkFinished()).findFirst().orElse(null);
        // No unchecked line is left: flag the box, drop it from the repository, then test whether
        // every collected goods entry is complete.
        if (unFinishedGoods == null) {
            sortingOrder.opt_finished = true;
            mRepository.removeSortingOrder(sortingOrder);
            boolean mFinished = isFinish();
            // 2. 判断是否需要验货
            if (isAutoExam) {
                // With auto exam every finished box opens the exam dialog; mFinished tells it
                // whether this was the last one, and afterExamPrintDialogClose continues from
                // there.
                mView.showExamPrintDialog(IBatchSeparateDevView.EXAM_PRINT, sortingOrder, ExamPrintType.EXAM, mOrderDetail.car_no, mFinished);
            } else {
                // Without auto exam nothing more happens until the whole cart is done.
                if (mFinished) {
                    if (needPrint()) { // 分批打印
                        batchPrint(mOrderDetail.stockout_order_list);
                    } else {
                        finishSortingOrder();
                    }
                }
            }
        } else {
            // Logs the first unchecked line of the box.
            FileLogger.logWithTag(TAG, "checkBoxFinished_unfinished:" + sortingOrder.stockout_id + ":" + unFinishedGoods.spec_no);
        }
    }

    /**
     * Assigns one scan of a collected goods entry (suitGoods) to the lowest-numbered box whose
     * suite_detail line is still short, since suite_detail is sorted by box number. goods is the
     * scanned entry, used only for out_target_num in box pick mode.
     */
    private void checkSuitGoods(Goods suitGoods, Goods goods) {
        Goods otherGoods = findGoodsNextBox(suitGoods);
        // Every box already has its full quantity: report it, then show how the entry was spread
        // over the boxes.
        if (otherGoods == null) { // 该组合商品已经分拣完成
            mView.playSound(Constants.SOUND_ERROR);
            if (!soundName) {
                mView.toast3(getString(R.string.separate_operate_f_goods_separate_completed), 1);
            } else {
                mView.toast3(String.format(getString(R.string.separate_operate_f_separate_completed_goods_info),
                        suitGoods.getInfo(mSoundGoodsSetting)), 1);
            }
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.separate_operate_f_goods_distribution_info_colon));
            // Indices already summed are kept as strings, so lines in the same box merge into one
            // output line. For lines box 1 num 2, box 1 num 1 and box 4 num 3, the text lists box
            // 1 with 3 and box 4 with 3.
            List<String> index = new ArrayList<>();
            for (int j = 0; j < suitGoods.suite_detail.size(); j++) {
                if (index.contains(String.valueOf(j))) {
                    continue;
                }
                Goods suit = suitGoods.suite_detail.get(j);
                String tempNum = suit.num;
                index.add(String.valueOf(j));
                for (int i = 0; i < suitGoods.suite_detail.size(); i++) {
                    if (index.contains(String.valueOf(i))) {
                        continue;
                    }
                    if (suitGoods.suite_detail.get(i).cur_box_no == suit.cur_box_no) {
                        tempNum = Goods.add(tempNum, suitGoods.suite_detail.get(i).num);
                        index.add(String.valueOf(i));
                    }
                }
                sb.append("\n").append(suit.cur_box_no).append(getString(R.string.separate_operate_f_box_no_colon)).append(tempNum)
                        .append(getString(R.string.p_equal_individual));
            }
            mView.showFinishGoodsOrderDialog(sb.toString());
            return;
        }
        // Shows the box the previous scan went to before this scan moves lastBoxNum.
        if (lastBoxNum != -1) {
            mView.setText(IBatchSeparateDevView.LASTBOX, String.format(getString(R.string.separate_operate_f_goods_box_number_info), lastBoxNum));
        }
        int index = suitGoods.suite_detail.indexOf(otherGoods);
        // Scan-once mode fills the whole box in one scan: the line's remaining quantity plus that
        // of every other unfinished line of this entry in the same box.
        if (scan_once) {// 扫一次完成该箱
            // Example: num 3, check 1 gives addNum 2; another line in the same box with num 2,
            // check 0 raises it to 4, and both lines become fully checked.
            String addNum = Goods.decimalSubtract(otherGoods.num, otherGoods.check_num);
            otherGoods.check_num = otherGoods.num;
            List<String> indexArrayList = new ArrayList<>();
            indexArrayList.add(String.valueOf(index));
            for (int i = 0; i < suitGoods.suite_detail.size(); i++) {
                if (indexArrayList.contains(String.valueOf(i))) {
                    continue;
                }
                Goods detailGoods = suitGoods.suite_detail.get(i);
                if (detailGoods.cur_box_no == otherGoods.cur_box_no) {
                    if (!detailGoods.checkFinished()) {
                        addNum = Goods.add(addNum, Goods.decimalSubtract(detailGoods.num, detailGoods.check_num));
                        detailGoods.check_num = detailGoods.num;
                    }
                }
            }
            // The collected entry's total rises by the same amount, keeping isFinish in step with
            // the per-box lines.
            suitGoods.addCheckNum(addNum);
            final String msg = String.format(getString(R.string.separate_operate_f_box_goods_num),
                    otherGoods.cur_box_no, addNum);
            if (mIsUseLight) {
                int num = 0;
                try {
                    // The light takes a whole number: a non-numeric quantity lights with 0 and a
                    // fraction is truncated, so 2.5 shows 2.
                    num = (int) Double.parseDouble(addNum);
                } catch (Exception e) {
                }
                lightingOn(otherGoods.cur_box_no, num, mIsAutoCloseLight);
            }
            mView.toast2(msg);
            mView.speak(msg);
            // Every line of the box was just filled, so the box is checked for completion.
            checkBoxFinished(otherGoods.cur_box_no);
        } else {
            // Normal mode adds one unit per scan, or less if less remains; a remaining 0.5 adds
            // 0.5.
            String addNum = DecimalMath.subtract(otherGoods.num, otherGoods.check_num);
            // Box pick mode adds the scanned entry's out_target_num at once and refuses the scan
            // when the box needs fewer: remaining 2 against a target of 3 asks for a rescan,
            // remaining 5 against 3 adds 3.
            if (openBoxPickMode) {
                if (DecimalMath.compare(addNum, goods.out_target_num) < 0) {
                    mView.toast(getString(R.string.batch_pick_f_num_over_again_scan));
                    return;
                } else {
                    addNum = goods.out_target_num;
                }
            } else {
                if (DecimalMath.compare(addNum, "1") >= 0) {
                    addNum = "1";
                }
            }
            otherGoods.addCheckNum(addNum);
            suitGoods.addCheckNum(addNum);
            final String msg = String.format(getString(R.string.separate_operate_f_box_no), otherGoods.cur_box_no);
            if (mIsUseLight) {
                int num = 0;
                try {
                    num = (int) Double.parseDouble(addNum);
                } catch (Exception e) {
                }
                lightingOn(otherGoods.cur_box_no, num, mIsAutoCloseLight);
            }
            mView.toast2(msg);
            mView.speak(msg);
            // Only a filled line can complete its box, so the box check is skipped otherwise.
            if (otherGoods.checkFinished()) {
                checkBoxFinished(otherGoods.cur_box_no);
            }
        }
        // Shown after the update so the totals include this scan; lastBoxNum moves only
        // afterwards.
        showGoodsInfo(suitGoods, otherGoods, index);
        lastBoxNum = otherGoods.cur_box_no;
        SortingOrder sortingOrder = StreamSupport.stream(mOrderDetail.stockout_order_list)
                .filter(sortingOrder1 -> sortingOrder1.picklist_seq == otherGoods.cur_box_no).findAny().orElse(null);
        // Position of the box in the list shown by the view; 0 if no order has that box number.
        int positionInBoxList = 0;
        if (sortingOrder != null) {
            positionInBoxList = mOrderDetail.stockout_order_list.indexOf(sortingOrder);
        }
        // Persists the change: the collected entry is removed from the repository and its
        // suite-detail lines in the touched box are added back.
        mRepository.removeGoods(suitGoods);
        StreamSupport.stream(suitGoods.suite_detail)
                .forEach(goods1 -> saveSuiteGoodsInBox(otherGoods, goods1));
        mView.showCurBox(otherGoods.cur_box_no, positionInBoxList);
    }

    /**
     * Adds detailGoods to the repository only when it lies in the same box as otherGoods.
     */
    private void saveSuiteGoodsInBox(Goods otherGoods, Goods detailGoods) {
        if (detailGoods.cur_box_no == otherGoods.cur_box_no) {
            mRepository.addGoods(detailGoods);
        }
    }

    /**
     * Prepares fresh server data. It first merges goods_collect by spec_id into mGoodsList, so two
     * lines of one spec, num 2 at position A and num 3 at position B, become one entry with num 5
     * and position_no "A;B".
     */
    private void findGoodsInBox() {
        int goodsNum = mOrderDetail.goods_collect.size();
        for (int i = 0; i < goodsNum; i++) {
            Goods goods = mOrderDetail.goods_collect.get(i);
            Goods goods_temp = StreamSupport.stream(mGoodsList)
                    .filter(goods1 -> goods1.spec_id.equals(goods.spec_id))
                    .findFirst()
                    .orElse(null);
            if (goods_temp == null) {
                mGoodsList.add(goods);
            } else {
                goods_temp.num = Goods.add(goods_temp.num, goods.num);
                goods_temp.position_no += (";" + goods.position_no);
                Log.e("suit--postion--", goods_temp.position_no);
            }
        }
        // goods_collect is replaced by the merged list, so from here on it and mGoodsList hold the
        // same entries.
        mOrderDetail.goods_collect.clear();
        mOrderDetail.goods_collect.addAll(mGoodsList);
        //创建组合商品子商品列表
        int goodsSize = mGoodsList.size();
        for (int i = 0; i < goodsSize; i++) {
            Goods suitGoods = mGoodsList.get(i);
            suitGoods.suite_detail = new ArrayList<>();
            int boxSize = mOrderDetail.stockout_order_list.size();
            for (int m = 0; m < boxSize; m++) {
                SortingOrder sortingOrder = mOrderDetail.stockout_order_list.get(m);
                int boxGoodsSize = sortingOrder.goods_list.size();
                for (int k = 0; k < boxGoodsSize; k++) {
                    Goods goods = sortingOrder.goods_list.get(k);
                    if (goods.spec_id.equals(suitGoods.spec_id)) {
                        // Lines of the same spec, batch and expire date in the same box are
                        // merged; a null batch or date counts as empty, so null and empty match.
                        Goods sameEntry = StreamSupport.stream(suitGoods.suite_detail)
                                .filter(goods2 -> goods2.spec_id.equals(goods.spec_id) && (goods2.batch_id == null ? "" : goods2.batch_id).equals(goods.batch_id == null ? "" : goods.batch_id)
                                        && (goods2.expire_date == null ? "" : goods2.expire_date).equals(goods.expire_date == null ? "" : goods.expire_date)
                                        && goods2.cur_box_no == sortingOrder.picklist_seq)
                                .findFirst().orElse(null);

                        if (sameEntry == null) {
                            // First such line in a box: tag it with the box number and keep it.
                            goods.cur_box_no = sortingOrder.picklist_seq;
                            suitGoods.suite_detail.add(goods);
                        } else {
                            // Duplicate: its quantity moves to the kept line and it leaves the
                            // box. k and boxGoodsSize step back so the next line, now at index k,
                            // is not skipped.
                            sameEntry.addNum(goods.num);
                            sortingOrder.goods_list.remove(goods);
                            k--;
                            boxGoodsSize--;
                        }
                    }
                }
            }
            if (suitGoods.suite_detail.size() > 0) {
                //根据箱号排序
                Collections.sort(suitGoods.suite_detail,
                        (o1, o2) -> o1.cur_box_no - o2.cur_box_no);
                // The collected entry itself gets box number 0; its suite-detail lines carry the
                // real boxes.
                suitGoods.cur_box_no = 0;
            }
        }
    }

    /**
     * Returns the first suite-detail line, in box order, whose check_num differs from num, or null
     * when every line matches.
     */
    private Goods findGoodsNextBox(Goods suitGoods) {
        for (Goods detailGoods : suitGoods.suite_detail) {
            if (DecimalMath.compare(detailGoods.num, detailGoods.check_num) != 0) {
                return detailGoods;
            }
        }
        return null;
    }

    /**
     * Reports the cart's picking status to the server and decides the next screen; selectRetry and
     * the UPDATE_VERSION confirm also call it. The exam flag is 1 with auto exam; the print flag
     * is 0 only when printType is 0, so printType -1 (already printed) still sends 1.
     */
    final void finishSortingOrder() {
        // A loading view that cannot be cancelled stays up until either callback runs.
        mView.noCancelLoadingView(true);
        int exam = isAutoExam ? 1 : 0;
        int print = printType == 0 ? 0 : 1;
        FileLogger.logWithTag("release", exam + "-" + print);
        mRepository.updatePickingStatus(mOrderDetail.car_no,
                "20", exam, print,
                new PresenterCallback<Response>() {
                    @Override
                    public void handleSuccess(Response data) {
                        mView.noCancelLoadingView(false);
                        mView.toast3(data.message, 0);
                        // After success the local task and cache are dropped, and backing out now
                        // returns the order instead of saving the scene.
                        separateFinished = true;
                        DCDBHelper.getInstants(mView.getSelf()).addOp("597");
                        mRepository.clearCache();
                        mRepository.deleteTaskById(taskId);
                        // Normal completion with auto next: warn about shortage boxes and move
                        // straight to the exam screen instead of closing.
                        if (goonAfterForceFinish == -1 && isAutoNext) {
                            if (!StringUtils.isEmpty(getLackMessage())) {
                                mView.toast(String.format(getString(R.string.separate_operate_f_order_goods_shortage), getLackMessage()));
                            }
                            getExamMessage();
                            return;
                        }
                        if (goonAfterForceFinish == -1) {
                            mView.getSortingOrderToReturn(mOrderDetail);
                            if (StringUtils.isEmpty(getLackMessage())) { // 分拣无缺货就返回单据列表
                                mView.endSelf();
                            } else {
                                // With shortage boxes the dialog text depends on the release-cart
                                // settings and the print mode; only the last case passes true to
                                // the dialog.
                                if ((boolean) ErpSettings.getSettingValue(mView.getSelf(), "pda_release_cart") && printType == 0) {
                                    mView.showLackMessageDialog(String.format(getString(R.string.separate_operate_f_operate_completed_shortage_intercept), getLackMessage()), false);
                                } else if ((boolean) ErpSettings.getSettingValue(mView.getSelf(), "pda_release_cart_print") && printType != 0) {
                                    mView.showLackMessageDialog(String.format(getString(R.string.separate_operate_f_operate_completed_shortage_intercept), getLackMessage()), false);
                                } else if (isAutoExam) {
                                    mView.showLackMessageDialog(String.format(getString(R.string.separate_operate_f_partial_completed_shortage_intercept), getLackMessage()), false);
                                } else {
                                    mView.showLackMessageDialog(
                                            String.format(getString(R.string.separate_operate_f_partial_continue_shortage_intercept, getLackMessage())),
                                            true);
                                }
                            }
                        } else {
                            // After a forced finish or reject, the prompt dialog is shown instead
                            // of returning the order.
                            mView.showPromptDialog();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        mView.noCancelLoadingView(false);
                        // These error codes open the update dialog with true; other errors show a
                        // retry toast and pass false.
                        if (errorCode == 14
                                || errorCode == 19
                                || errorCode == 100
                                || errorCode == 101) {
                            mView.showUpdateSortingDialog(msg, true);
                        } else {
                            // An error message containing the not-exist-in-system text drops the
                            // local task and closes the screen.
                            if (msg.contains(getString(R.string.batch_pick_f_not_exist_in_system))) {
                                removeTask();
                                mView.endSelf();
                            } else {
                                mView.toast3(getString(R.string.picking_separate_operate_f_order_update_failed_retry),
                                        1);
                                mView.showUpdateSortingDialog(msg, false);
                            }
                        }
                    }
                });
    }

    /**
     * Handles a confirmed forced finish (1) or reject (2): it stores the flag in the field and in
     * the order detail, saves the quantities, and lists the boxes that have any unchecked line.
     */
    private void forceFinishSeparate(int goonAfterForceFinish) {
        FileLogger.logWithTag(TAG, "\nforceFinishSeparate: " + goonAfterForceFinish);
        this.goonAfterForceFinish = goonAfterForceFinish;
        mOrderDetail.goon_after_force_finish = goonAfterForceFinish;
        mRepository.updateSortingOrderDetailQty(mOrderDetail);

        ArrayList<SortingOrder> listUnFinish = new ArrayList<>();
        for (int i = 0; i < mOrderDetail.stockout_order_list.size(); i++) {
            SortingOrder sortingOrder = mOrderDetail.stockout_order_list.get(i);
            Goods unFinishedGoods = StreamSupport.stream(sortingOrder.goods_list)
                    .filter(goods -> !goods.checkFinished()).findFirst().orElse(null);
            if (unFinishedGoods != null) {
                listUnFinish.add(sortingOrder);
            }
        }
        // With unfinished boxes, 1 prints or finishes and 2 sends the reject. With none, the order
        // is finished either way, after asking the user to update its status.
        if (listUnFinish.size() != 0) {
            this.listUnFinish = new ArrayList<>();
            this.listUnFinish = listUnFinish;
            // The view's box list is narrowed to the unfinished boxes before the next step.
            mView.refreshBoxView(listUnFinish);
            if (goonAfterForceFinish == 1) {
                if (needPrint()) {
                    batchPrint(mOrderDetail.stockout_order_list);
                } else {
                    finishSortingOrder();
                }
            } else {
                rejectSortingOrder(goonAfterForceFinish);
            }
        } else {
            mView.toast3(getString(R.string.separate_operate_f_please_update_order_status), 1);
            finishSortingOrder();
        }
    }

    /**
     * Joins the box numbers of shortage orders with commas, so boxes 2 and 5 give "2,5". An empty
     * string means no shortage, which finishSortingOrder tests.
     */
    final String getLackMessage() {
        String shortageStr = "";
        for (SortingOrder order : mOrderDetail.stockout_order_list) {
            if (order.shortage) {
                if (!StringUtils.isEmpty(shortageStr)) {
                    shortageStr += ",";
                }
                shortageStr += order.picklist_seq;
            }
        }
        return shortageStr;
    }

    /**
     * Reads the light settings. With lights enabled it loads the saved device list from a JSON
     * string (empty when unset), shows the device panel and creates the LightManager with this
     * presenter as listener. Only a single saved device is connected at once; otherwise a device
     * is chosen through selectDevice and deviceOpt.
     */
    private void initLighting() {
        mIsUseLight = mRepository.getObjectOr("v", false);
        FileLogger.logWithTag(TAG, "分拣灯配置" + mIsUseLight);
        mIsAutoCloseLight = mRepository.getObjectOr("y", false);
        FileLogger.logWithTag(TAG, "自动灭灯配置" + mIsAutoCloseLight);
        if (mIsUseLight) {
            String lighting_device = mRepository.getString("w", "");
            if (StringUtils.isEmpty(lighting_device)) {
                mDeviceList = new ArrayList<>();
            } else {
                mDeviceList = toList(lighting_device, LightDevice.class);
            }
            mView.setDevicePanel(View.VISIBLE);
            mLightManager = new LightManager(this);
            if (mDeviceList.size() == 1) {
                mCurHost = mDeviceList.get(0);
                // Status 302 makes onBackPressed wait until onConnected or onDisConnected replaces
                // it.
                mConnectLightStatus = 302;
                mView.refreshLightView(302, getString(R.string.print_f_trying_to_connect_device));
                mLightManager.connect(mCurHost);
            }
        }
    }

    /**
     * True when every collected entry's check_num equals its num; an empty list counts as
     * finished.
     */
    private boolean isFinish() {
        for (Goods goods : mGoodsList) {
            if (DecimalMath.compare(goods.check_num, goods.num) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns off a slot or closes the manager. When not connected (301) it only shows a toast,
     * closing the manager if shutDown is set. Slot 0 means none lit: the manager is closed only
     * when curSlotOnly is set, and otherwise nothing happens.
     */
    private void lightingOff(int curLightIndex, boolean curSlotOnly, boolean shutDown) {
        if (mConnectLightStatus == 301) {
            mView.toast("分拣灯未连接");
            FileLogger.logWithTag(TAG, "灭灯时分拣灯未连接");
            if (shutDown) {
                if (mLightManager != null) {
                    mLightManager.close(true);
                }
            }
            return;
        }
        if (curLightIndex == 0) {
            if (curSlotOnly) {
                if (mLightManager != null) {
                    mLightManager.close(shutDown);
                }
            }
            return;
        }
        if (mLightManager != null) {
            mLightManager.turnOffLight(curLightIndex, curSlotOnly, shutDown);
        }
    }

    /**
     * Lights curLightIndex in red with the quantity; checkLightConfig carries the auto-close
     * setting. Only status 301 blocks the call, so a call during a pending connect still reaches
     * the manager.
     */
    private void lightingOn(int curLightIndex, int num, boolean checkLightConfig) {
        if (mConnectLightStatus == 301) {
            mView.toast("分拣灯未连接");
            FileLogger.logWithTag(TAG, "亮灯时分拣灯未连接");
            return;
        }
        if (mLightManager != null) {
            mLightManager.turnOnRedLight(curLightIndex, num, checkLightConfig);
        }
    }

    /**
     * Same filter as saveSuiteGoodsInBox, but by box number.
     */
    private void saveGoodsInBox(int boxNo, Goods detailGoods) {
        if (detailGoods.cur_box_no == boxNo) {
            mRepository.addGoods(detailGoods);
        }
    }

    /**
     * Printing is needed only for printType 2 or 4, the two cases batchPrint handles.
     */
    final boolean needPrint() { // 是否需要打印
        return printType == 2 || printType == 4;
    }

    /**
     * Matches on spec_id and suite flag against currentShowBoxGoods; callers must check that this
     * field is not null.
     */
    private boolean isSameGoodsAsShowing(Goods tempGoods) {
        return tempGoods.spec_id.equals(currentShowBoxGoods.spec_id)
                && tempGoods.is_suite == currentShowBoxGoods.is_suite;
    }

    /**
     * Rebuilds state from the saved JSON with keys goonAfterForceFinish, mOrderDetail and
     * versionError. Any parse error or missing key shows the failure dialogs and returns false,
     * which stops parseBundleData.
     */
    private boolean restoreTheScene(String data) {
        FileLogger.logWithTag(TAG, "restoreTheScene");
        try {
            JSONObject jsonObject = new JSONObject(data);
            goonAfterForceFinish = jsonObject.getInt("goonAfterForceFinish");
            mOrderDetail = toObject(jsonObject.getString("mOrderDetail"), SortingOrderDetail.class);
            // Box goods lists are emptied and refilled from each collected entry's suite_detail,
            // so boxes again share Goods objects with suite_detail; a line whose box number
            // matches no order is dropped.
            for (int i = 0; i < mOrderDetail.stockout_order_list.size(); i++) {
                mOrderDetail.stockout_order_list.get(i).goods_list.clear();
            }
            mGoodsList = mOrderDetail.goods_collect;
            boolean theSOuldNext = jsonObject.getBoolean("versionError");
            int goodsCount = mGoodsList.size();
            for (int i = 0; i < goodsCount; i++) {
                Goods suit = mGoodsList.get(i);
                if (ListUtils.isNotEmpty(suit.suite_detail)) {
                    int goodsLength = suit.suite_detail.size();
                    for (int w = 0; w < goodsLength; w++) {
                        Goods goods = suit.suite_detail.get(w);
                        SortingOrder sortingOrder = StreamSupport.stream(mOrderDetail.stockout_order_list)
                                .filter(sortingOrder1 -> sortingOrder1.picklist_seq == goods.cur_box_no)
                                .findAny().orElse(null);
                        if (sortingOrder != null) {
                            sortingOrder.goods_list.add(goods);
                        }
                    }
                }
            }
            // When everything was already checked and versionError is set, the user confirms and
            // UPDATE_VERSION then calls finishSortingOrder.
            if (isFinish()) {
                if (theSOuldNext) {
                    mView.popConfirmDialog(IBatchSeparateDevView.UPDATE_VERSION,
                            getString(R.string.separate_operate_f_click_ok_to_next_process));
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logInfo("恢复任务失败:" + e);
            mView.toast(getString(R.string.picking_separate_operate_f_recovery_task_failed));
            mView.uploadErrorMessage(e.toString());
            mView.showErrorCloseDialog();
            return false;
        }
    }

    /**
     * 保存分拣数据并创建本地任务
     */
    private void saveSortData(SortingOrderDetail mOrderDetail) {
        // The force-finish flag is stored with the detail before saving; then the boxes and
        // collected goods are saved and a local task of type 100 is created.
        mOrderDetail.goon_after_force_finish = goonAfterForceFinish;
        mRepository.saveSortingOrderDetail(mOrderDetail);
        mRepository.saveSortingOrders(mOrderDetail.stockout_order_list);
        mRepository.saveGoodsList(mOrderDetail.goods_collect, 0);
        mRepository.saveGoodsDetail(mOrderDetail.goods_collect);
        mRepository.createTask(getString(R.string.separate_operate_f_batch_separate_goods),
                mOrderDetail.car_no, "", 100);
        // The task id is taken from the first task of that type returned; if none is returned,
        // taskId keeps its bundle value.
        List<Task> tasks = mRepository.getTasks(100);
        if (tasks.size() > 0) {
            taskId = tasks.get(0).id;
        }
    }

    /**
     * Closes the screen without clearing the cache or deleting the task, unlike the finish paths,
     * so the local task stays in place.
     */
    private void saveTheScene() {
        FileLogger.logInfo("退出并保存任务");
        mView.toast3(getString(R.string.p_save_success), 0);
        mView.endSelf();
    }

    /**
     * Resolves a barcode against the collected entries: no match passes it to the base class
     * onScanBarcode, and one match goes to afterSearchedOneGoods.
     */
    private void searchFromCache(String barcode) {
        long count = StreamSupport.stream(mGoodsList).filter(goods -> goods.barcode != null
                && goods.barcode.equals(barcode)).count();
        if (count == 0) {
            // The caller has already made the completion check, so the base class search is called
            // directly.
            super.onScanBarcode(barcode);
        } else if (count == 1) {
            Goods goods = StreamSupport.stream(mGoodsList).filter(goods1 -> goods1.barcode != null
                    && goods1.barcode.equals(barcode))
                    .findFirst().orElse(null);
            afterSearchedOneGoods(goods);
        } else {
            // Several matches are reduced to one entry per spec_no; if only one spec remains it is
            // used, else the user picks from a dialog.
            List<Goods> goodsList = new ArrayList<>();
            List<String> specNos = new ArrayList<>();
            for (int w = 0; w < mGoodsList.size(); w++) {
                final int j = w;
                if (!barcode.equals(mGoodsList.get(w).barcode)) {
                    continue;
                }
                String foundSpecNo = StreamSupport.stream(specNos)
                        .filter(s -> isSpecNoAtIndex(j, s))
                        .findAny().orElse(null);
                if (foundSpecNo == null) {
                    specNos.add(mGoodsList.get(j).spec_no);
                    goodsList.add(mGoodsList.get(j));
                }
            }
            if (goodsList.size() == 1) {
                afterSearchedOneGoods(goodsList.get(0));
            } else {
                mView.popGoodsSelectDialog(goodsList);
            }
        }
    }

    /**
     * Shows totals for the whole box, not just one line: num and check_num of every suite-detail
     * line in the same box are summed. Example: box 3 lines num 2/check 2 and num 1/check 0 show 3
     * and 2.
     */
    private void showGoodsInfo(Goods suitGoods, Goods otherGoods, int index) {
        String unitName = StringUtils.isEmpty(otherGoods.unit_name) ? "" : otherGoods.unit_name;
        List<String> indexArrayList = new ArrayList<>();
        // index marks the line already counted in the starting values, so it is not added twice.
        indexArrayList.add(String.valueOf(index));
        String num = otherGoods.num;
        String check_num = otherGoods.check_num;
        for (int i = 0; i < suitGoods.suite_detail.size(); i++) {
            if (indexArrayList.contains(String.valueOf(i))) {
                continue;
            }
            if (suitGoods.suite_detail.get(i).cur_box_no == otherGoods.cur_box_no) {
                num = Goods.add(num, suitGoods.suite_detail.get(i).num);
                check_num = Goods.add(check_num, suitGoods.suite_detail.get(i).check_num);
            }
        }
        currentShowBoxGoods = otherGoods;
        mView.showInfo("#" + otherGoods.cur_box_no, suitGoods.getGoodsInfo(showWhich),
                num, check_num, otherGoods.img_url, unitName, otherGoods.base_ratio,
                otherGoods.aux_unit_name);
    }

    /**
     * Used by searchFromCache to test whether the entry at index j has the given spec_no.
     */
    private boolean isSpecNoAtIndex(int j, String specNo) {
        return mGoodsList.get(j).spec_no.equals(specNo);
    }

    /**
     * Continues after the batch print dialog. With auto exam, a forced finish reports status,
     * while normal completion only cleans up locally and returns the order. Without auto exam,
     * every state but reject reports status. After a reject (2) only the prompt dialog is shown.
     */
    @Override
    public void afterBatchPrintDialogClose() {
        // 打印完毕后提示下一步操作
        FileLogger.logWithTag("BatchSepratePresenter\nafterBatchPrintDialogClose", "" + goonAfterForceFinish);
        if (isAutoExam) {
            if (goonAfterForceFinish == 1) {
                finishSortingOrder();
            } else if (goonAfterForceFinish == -1) {
                DCDBHelper.getInstants(mView.getSelf()).addOp("597");
                mRepository.clearCache();
                mRepository.deleteTaskById(taskId);
                mView.getSortingOrderToReturn(mOrderDetail);
                mView.endSelf();
            }
        } else {
            if (goonAfterForceFinish != 2) {
                finishSortingOrder();
            }
        }
        if (goonAfterForceFinish == 2) {
            mView.showPromptDialog();
        }
    }

    /**
     * Runs after each exam dialog but acts only once every collected entry is checked. It prints
     * if needed; otherwise, with auto exam it closes locally without calling finishSortingOrder,
     * and without auto exam it reports status.
     */
    @Override
    public void afterExamPrintDialogClose() {
        FileLogger.logInfo("BatchSepratePresenter\nafterExamPrintDialogClose");
        if (isFinish()) { // 未验货和打印的拣货单，全部真实完成
            if (needPrint()) {
                batchPrint(mOrderDetail.stockout_order_list);
            } else {
                if (isAutoExam) {
                    mRepository.clearCache();
                    mRepository.deleteTaskById(taskId);
                    mView.toast(getString(R.string.separate_operate_f_operate_completed));
                    mView.getSortingOrderToReturn(mOrderDetail);
                    mView.endSelf();
                } else {
                    finishSortingOrder();
                }
            }
        }
    }

    /**
     * Finds the collected entry with the scanned spec_id and suite flag. None means the goods is
     * not on this cart, which is reported with an error sound and, if soundName is set, the goods
     * info.
     */
    @Override
    public void afterSearchedOneGoods(Goods scannedGoods) {
        FileLogger.logWithTag(TAG, "\nafterSearchedOneGoods: " + scannedGoods.spec_no);
        Goods goods = StreamSupport.stream(mGoodsList)
                .filter(goods1 -> goods1.spec_id.equals(scannedGoods.spec_id) && goods1.is_suite == scannedGoods.is_suite)
                .findFirst()
                .orElse(null);
        if (goods == null) {
            mView.playSound(Constants.SOUND_ERROR);
            if (!soundName) {
                mView.toast3(getString(R.string.separate_operate_f_not_in_sorting_list), 1);
            } else {
                mView.toast3(String.format(getString(R.string.separate_operate_f_goods_not_in_sorting_list),
                        scannedGoods.getInfo(mSoundGoodsSetting)), 1);
            }
            return;
        }
        checkSuitGoods(goods, scannedGoods);
    }

    /**
     * Acts only when lights are used, the view exists, a manager exists and the status is 300.
     * With auto close only the last lit slot is turned off; otherwise the manager is closed.
     * shutDown is passed through.
     */
    @Override
    public void closeLighting(boolean shutDown) {
        if (mView.getSelf() == null || !mIsUseLight) {
            return;
        }
        if (mLightManager != null && mConnectLightStatus == 300) {
            if (mIsAutoCloseLight) {
                lightingOff(mLightIndex, true, shutDown);
            } else {
                mLightManager.close(shutDown);
            }
        }
    }

    /**
     * optType 0 stores the chosen device and falls through into 4, which connects to mCurHost; 2
     * closes the lights without shutdown; other values do nothing.
     */
    @Override
    public void deviceOpt(int optType, LightDevice host) {
        switch (optType) {
            case 0: {
                FileLogger.logWithTag(TAG, "选择分拣灯设备:" + host.toString());
                mView.refreshLightView(302, getString(R.string.print_f_trying_to_connect_device));
                mCurHost = host;
            }
            // 选择设备后继续连接
            case 4: {
                // Reconnecting before any device was chosen asks for one first.
                if (mCurHost == null) {
                    mView.toast(getString(R.string.print_f_please_select_device_first));
                    return;
                }
                if (mView.getSelf() == null || mLightManager == null) {
                    return;
                }
                mConnectLightStatus = 302;
                mView.refreshLightView(302, getString(R.string.print_f_trying_to_connect_device));
                mLightManager.connect(mCurHost);
                break;
            }
            case 2: {
                closeLighting(false);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Fetches exam data for the cart and warehouse and replaces mOrderDetail with it, keeping
     * car_no and copying pick_type and picklist_no, then opens fragment 4 with type 1. On failure
     * the screen closes.
     */
    @Override
    public void getExamMessage() {
        mView.showLoadingView(true);
        mRepository.queryPickingByExamine(mOrderDetail.car_no, mWarehouse.warehouse_id,
                new PresenterCallback<SortingOrderData>() {
                    @Override
                    public void handleSuccess(SortingOrderData data) {
                        mView.showLoadingView(false);
                        SortingOrderResponse response = data.data;
                        SortingOrderDetail detail = data.data.list;
                        detail.car_no = mOrderDetail.car_no;
                        detail.pick_type = response.pick_type;
                        detail.picklist_no = response.picklist_no;
                        mOrderDetail = detail;
                        android.os.Bundle bundle = new android.os.Bundle();
                        bundle.putParcelable("goods_list", data.data.list);
                        bundle.putInt("type", 1);
                        mView.goFragmentSafe(4, bundle);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        mView.showLoadingView(false);
                        mView.toast3(getString(R.string.picking_separate_operate_f_auto_jump_failed), 1);
                        mView.endSelf();
                    }
                });
    }

    /**
     * Persists the choice under "c7", which parseBundleData reads back on the next start.
     */
    @Override
    public void isScanOnce(boolean scanOnce) {
        this.scan_once = scanOnce;
        mRepository.putObject("c7", scanOnce);
    }

    /**
     * Always consumes the back press. During a pending light connection it only asks the user to
     * wait; otherwise it asks for CONFIM, whose confirm either returns the order or keeps the
     * task.
     */
    @Override
    public boolean onBackPressed() {
        if (mConnectLightStatus == 302) {
            mView.toast(getString(R.string.add_lighting_device_f_please_wait));
            return true;
        }
        String message = getString(R.string.separate_operate_f_sure_exit_operate);
        if (mIsUseLight) {
            message = getString(R.string.separate_operate_f_sure_exit_operate_close_light);
        }
        mView.popConfirmDialog(IBatchSeparateDevView.CONFIM, message);
        return true;
    }

    /**
     * Force finish and reject each open a confirm dialog only while goonAfterForceFinish is
     * neither 1 nor 2; either of those values shows why the action is refused.
     */
    @Override
    public void onClick(int id, String obj) {
        switch (id) {
            case IBatchSeparateDevView.MENU_FORCE_FINISH: { // 强制完成
                if (goonAfterForceFinish == 1) {
                    mView.toast3(getString(R.string.separate_operate_f_not_repeat_operate_prompt), 1);
                    return;
                }
                if (goonAfterForceFinish == 2) {
                    mView.toast3(getString(R.string.separate_operate_f_cannot_force_complete), 1);
                    return;
                }
                mView.popConfirmDialog(IBatchSeparateDevView.MENU_FORCE_FINISH, getString(R.string.separate_operate_f_sure_force_complete));
                break;
            }
            case IBatchSeparateDevView.MENU_REJECT: {
                if (goonAfterForceFinish == 1) {
                    mView.toast3(getString(R.string.separate_operate_f_cannot_be_rejected), 1);
                    return;
                } else if (goonAfterForceFinish == 2) {
                    mView.toast3(getString(R.string.separate_operate_f_not_repeat_operate_prompt), 1);
                    return;
                }
                mView.popConfirmDialog(IBatchSeparateDevView.MENU_REJECT, getString(R.string.separate_operate_f_sure_rejected_all_order));
                break;
            }

            case IBatchSeparateDevView.MENU_OTHER_INFO: {
                mView.popConfirmDialog(-1, super.getOtherOrderInfo(mOrderDetail));
            }
            default: {
                super.onClick(id, obj);
                break;
            }
        }
    }

    /**
     * Maps confirms to actions: force finish uses flag 1, reject uses flag 2, CONFIM returns the
     * order or saves the scene, and UPDATE_VERSION reports status.
     */
    @Override
    public void onConfirmClick(int type) {
        FileLogger.logWithTag("BatchSepratePresenter\nonConfirmClick", "separate is Finished" + separateFinished);
        switch (type) {
            case IBatchSeparateDevView.MENU_FORCE_FINISH: {
                forceFinishSeparate(1);
                break;
            }
            case IBatchSeparateDevView.MENU_REJECT: {
                forceFinishSeparate(2);
                break;
            }
            case IBatchSeparateDevView.CONFIM: {
                if (separateFinished) {
                    mView.getSortingOrderToReturn(mOrderDetail);
                    mView.endSelf();
                } else {
                    saveTheScene();
                }
                break;
            }
            case IBatchSeparateDevView.UPDATE_VERSION: {
                finishSortingOrder();
                break;
            }
        }
    }

    /**
     * Status 300 enables closeLighting and ends the wait in onBackPressed.
     */
    @Override
    public void onConnected(String macAddress) {
        mView.refreshLightView(300,
                getString(R.string.add_lighting_device_f_connected) + macAddress);
        mConnectLightStatus = 300;
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.setMenuData(reject_exam, force_finish);
    }

    /**
     * Lights are shut down after the base class cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        closeLighting(true);
    }

    /**
     * Status 301 makes lightingOn and lightingOff show a toast instead of using the manager.
     */
    @Override
    public void onDisConnected() {
        mView.refreshLightView(301,
                getString(R.string.add_lighting_device_f_connect_fail));
        mConnectLightStatus = 301;
    }

    /**
     * Opens the box detail fragment for a row. Flag 0 indexes listUnFinish and any other flag the
     * full box list, and boxNo ends up as that box's picklist_seq. boxPickMode is passed only when
     * from is not 1.
     */
    @Override
    public void onItemClick(int position, int flag) {
        FileLogger.logWithTag("BatchSepratePresenter\nonItemClick", "on click listView item " + position);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("type", 4);
        bundle.putString("title", getString(R.string.picking_separate_operate_f_box_detail));
        bundle.putInt("batchShow", batchShow);
        bundle.putInt("expireDateShow", expireDateShow);
        bundle.putInt("boxNo", expireDateShow);
        if (from != 1) {
            bundle.putInt("boxPickMode", boxPickMode);
        }
        if (flag == 0) { // 未完成
            bundle.putParcelableArrayList("goods_list", listUnFinish.get(position).goods_list);
            bundle.putInt("boxNo", listUnFinish.get(position).picklist_seq);
        } else { // 全部
            bundle.putParcelableArrayList("goods_list", mOrderDetail.stockout_order_list.get(position).goods_list);
            bundle.putInt("boxNo", mOrderDetail.stockout_order_list.get(position).picklist_seq);
        }
        mView.goFragmentSafe(IBatchSeparateDevView.GOFRAGMENT, bundle);
    }

    /**
     * Scans are refused after a forced finish or reject, or once all goods are checked.
     */
    @Override
    public void onScanBarcode(String barcode) {
        FileLogger.logWithTag("BatchSepratePresenter\nonScanBarcode", barcode);
        if (goonAfterForceFinish > -1 || isFinish()) {
            mView.toast3(getString(R.string.separate_operate_f_separate_operate_completed), 1);
        } else {
            searchFromCache(barcode);
        }
    }

    /**
     * With auto close, a newly lit slot first turns off the previous one: slot 3 then slot 5 turns
     * 3 off and records 5. For the first slot mLightIndex is 0, and lightingOff then does nothing
     * while connected.
     */
    @Override
    public void onTurnOnSuccess(int num, boolean config) {
        if (config) {
            if (mLightIndex != num) {
                lightingOff(mLightIndex, false, false);
            }
        }
        mLightIndex = num;
    }

    /**
     * Applies a box force-finished elsewhere. specIdList and itemNumList are parallel, and each
     * quantity is added to every collected entry with that spec_id; itemNumList must be at least
     * as long as specIdList.
     */
    @Override
    public void orderForceFinishAfter(int boxNo, ArrayList<String> specIdList, ArrayList<String> itemNumList) {
        lastBoxNum = boxNo;
        if (specIdList != null) {
            for (Goods item : mGoodsList) {
                for (int i = 0; i < specIdList.size(); i++) {
                    if (specIdList.get(i).equals(item.spec_id)) {
                        item.addCheckNum(itemNumList.get(i));
                    }
                }
            }
        }
        // The box is then checked for completion, as after a scan.
        checkBoxFinished(boxNo);
        // If the shown line is in this box, it is marked fully checked and redisplayed with the
        // box totals.
        if (currentShowBoxGoods != null && currentShowBoxGoods.cur_box_no == boxNo) {
            Goods tempGoods = StreamSupport.stream(mGoodsList)
                    .filter(goods -> isSameGoodsAsShowing(goods))
                    .findFirst().orElse(null);
            if (tempGoods != null) {
                int index = tempGoods.suite_detail.indexOf(currentShowBoxGoods);
                currentShowBoxGoods.check_num = currentShowBoxGoods.num;
                showGoodsInfo(tempGoods, currentShowBoxGoods, index);
            }
        }
        SortingOrder sortingOrder = StreamSupport.stream(mOrderDetail.stockout_order_list)
                .filter(sortingOrder1 -> sortingOrder1.picklist_seq == boxNo)
                .findAny().orElse(null);
        int positionInBoxList = 0;
        if (sortingOrder != null) {
            positionInBoxList = mOrderDetail.stockout_order_list.indexOf(sortingOrder);
            // For each goods line in the box, the matching collected entry is removed from the
            // repository and its lines in this box are added back, as after a scan.
            for (int j = 0; j < sortingOrder.goods_list.size(); j++) {
                Goods goods = sortingOrder.goods_list.get(j);
                Goods collectGoods = StreamSupport.stream(mGoodsList)
                        .filter(goods1 -> goods1.spec_id.equals(goods.spec_id))
                        .findFirst().orElse(null);
                if (collectGoods != null) {
                    mRepository.removeGoods(collectGoods);
                    StreamSupport.stream(collectGoods.suite_detail)
                            .forEach(goods1 -> saveGoodsInBox(boxNo, goods1));
                }
            }
        }
        mView.showCurBox(boxNo, positionInBoxList);
    }

    /**
     * Loads settings and data on screen start. A positive type means fresh server data: "printed"
     * sets printType -1 so needPrint is false, then findGoodsInBox merges lines and saveSortData
     * stores them. Otherwise the scene is restored, and a failure stops here before any view
     * setup.
     */
    @Override
    public void parseBundleData(android.os.Bundle bundle) {
        isAutoNext = mRepository.getBoolean("p", false);
        soundName = mRepository.getBoolean("n", true);
        showWhich = SettingsManager.getInstance().getInt("goods_info_key", 2);
        mSoundGoodsSetting = Integer.parseInt(mRepository.getString("2", "2"));
        batchShow = bundle.getInt("batchShow", 0);
        expireDateShow = bundle.getInt("expireDateShow", 0);
        from = bundle.getInt("fromMoudle", 0);
        parseRights(2);
        FileLogger.logInfo("isAutoNext:" + isAutoExam
                + "--soundName:" + soundName
                + "--mNeedExam:" + mNeedExam + "--mNeedExam:" + mNeedPrint);

        int type = bundle.getInt("type");
        taskId = bundle.getInt("task_id");
        if (type > 0) {
            FileLogger.logInfo("服务器获取数据");
            if (bundle.getBoolean("printed")) {
                printType = -1;
            }
            mOrderDetail = bundle.getParcelable("goods_list");
            findGoodsInBox();
            saveSortData(mOrderDetail);
        } else {
            FileLogger.logInfo("恢复任务");
            if (!restoreTheScene(bundle.getString("data"))) {
                return;
            }
        }
        // Both paths meet here for the box list, placeholder info, lights, scan-once setting and
        // box pick mode.
        mView.showBoxList(mOrderDetail.stockout_order_list); // 显示分拣筐列表
        mView.showInfo("  ", getString(R.string.separate_operate_f_please_scan_goods),
                String.valueOf(0), String.valueOf(0), "", "", "1", "");
        initLighting();
        scan_once = mRepository.getObjectOr("c7", false);
        boxPickMode = SettingsManager.getInstance().getInt("box_pick_mode_key", 0);
        // Bit 0 of the setting enables box pick mode: 3 enables it, 2 does not.
        openBoxPickMode = (boxPickMode & 1) == 1;
        FileLogger.logInfo("wj==> boxPickMode  "  + boxPickMode);
        mView.initViewInfo(scan_once,
                mRepository.getObjectOr("c5",
                        false), from, boxPickMode);
    }

    /**
     * Rejects every box not yet opt_finished, keeping finished boxes aside for printing. If every
     * box is finished, no request is sent and the screen closes.
     */
    @Override
    public void rejectSortingOrder(final int goonAfterForceFinish) {
        FileLogger.logInfo("BatchSepratePresenter\nrejectSortingOrder");
        this.goonAfterForceFinish = goonAfterForceFinish;
        mView.showLoadingView(true);
        List<String> stockoutIDList = new ArrayList<>();
        final ArrayList<SortingOrder> printList = new ArrayList<>();
        int stockoutSize = mOrderDetail.stockout_order_list.size();
        for (int j = 0; j < stockoutSize; j++) {
            if (mOrderDetail.stockout_order_list.get(j).opt_finished) {
                printList.add(mOrderDetail.stockout_order_list.get(j));
                continue;
            }
            stockoutIDList.add(mOrderDetail.stockout_order_list.get(j).stockout_id);
        }
        if (printList.size() == stockoutSize) {
            mView.toast3(getString(R.string.picking_separate_operate_f_picking_operate_completed), 1);
            mView.showLoadingView(false);
            mView.getSortingOrderToReturn(mOrderDetail);
            mView.endSelf();
            return;
        }
        mRepository.handleStockPickingAbnormity(stockoutIDList, mOrderDetail.car_no,
                new PresenterCallback<Response>() {
                    @Override
                    public void handleSuccess(Response data) {
                        mView.showLoadingView(false);
                        mView.toast3(data.message, 0);
                        separateFinished = true;
                        mRepository.clearCache();
                        mRepository.deleteTaskById(taskId);
                        if (needPrint()) { // 打印已完成的分拣筐
                            batchPrint(printList);
                        } else {
                            mView.showPromptDialog();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        mView.showLoadingView(false);
                        // Up to three retries are offered, at rejectIndex 0, 1 and 2; the fourth
                        // failure falls back to finishSortingOrder.
                        if (rejectIndex <= 2) {
                            mView.showRejectRetryDialog(msg);
                            mView.toast3(getString(R.string.separate_operate_f_rejected_error_retry), 1);
                            rejectIndex++;
                        } else {
                            mView.toast3(getString(R.string.separate_operate_f_rejected_error_update_order_status),
                                    1);
                            finishSortingOrder();
                        }
                    }
                });
    }

    /**
     * Drops the cache and the local task, as the finish paths do.
     */
    @Override
    public void removeTask() {
        mRepository.clearCache();
        mRepository.deleteTaskById(taskId);
    }

    /**
     * Shows the device list loaded by initLighting.
     */
    @Override
    public void selectDevice() {
        mView.showSelectDeviceDialog(mDeviceList);
    }

    /**
     * Retrying the status update repeats finishSortingOrder.
     */
    @Override
    public void selectRetry() {
        finishSortingOrder();
    }
}
