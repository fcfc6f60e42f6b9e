/*
 * Drives a batch pick-and-separate screen. Each collected goods row of a cart is split into
 * per-box details, one per sorting order, where the order's picklist_seq is the box number. Scans
 * fill those boxes while the view shows a box table, and an optional sorting light can be lit for
 * the box. Data enters through initWithData, either as a fresh order detail that is split and
 * saved as a task, or as a JSON snapshot that restoreTheScene rebuilds. A scan runs through
 * onScanBarcode, searchFromCache and afterSearchedOneGoods, which update check counts, persist
 * them and move on through showNextGoods; once every row is finished or skipped,
 * handleLackOrSkipGoods reports skips and shortages and the flow continues to exam, print and the
 * final status upload. mCurrentGoodsIndex tracks the row being picked and mCurrentShowGoods the
 * row on screen, and several actions require the two to agree.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.telvodor.buried_point_lib.BuriedPointManger;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PickAndSepatateData;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.WarnInfo;
import com.telvodor.pda2.library.presenter.IBatchPickingSeparateDevPresenter;
import com.telvodor.pda2.library.view.IBatchPickingSeparateDevView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.presenter.presenter.order.BaseBatchSortingPresenter2;

import app.util.DecimalMath;
import app.light.LightDevice;
import app.light.LightManager;
import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter and sorting-light listener. The light callbacks onConnected, onDisConnected and
 * onTurnOnSuccess update mConnectLightStatus and mLightIndex, which the lighting methods here
 * check before acting.
 */
public class BatchPickingSeparateDevPresenter2 extends BaseBatchSortingPresenter2<IBatchPickingSeparateDevView> implements
        IBatchPickingSeparateDevPresenter, LightManager.LightListener {
    private static final String TAG = "pickingSeparate";
    /**
     * Batch-management flag read from the bundle. It is forwarded together with expireDateShow to
     * the view, to the shortage and skip-goods repository calls, and to the fragments opened from
     * this screen.
     */
    private int batchShow;
    private int expireDateShow;
    /**
     * Index of the row on screen. showPreGoods can move it below mCurrentGoodsIndex for browsing,
     * and markLack, skipCurrentGoods and skipGoodsOrReject refuse to act unless it equals
     * mCurrentGoodsIndex.
     */
    private int mCurrentShowGoods;
    /**
     * Devices parsed from the stored JSON list. Exactly one entry makes initLighting connect at
     * once; otherwise the user picks one through selectDevice.
     */
    private List<LightDevice> mDeviceList;
    private LightManager mLightManager;
    /**
     * One-shot overrides set by clickNoBarcodeType for a single pass through afterSearchedOneGoods
     * and reset right after by clearNoBarcodeInfo.
     */
    private boolean mNoBarcodePickAll;
    private boolean mNoBarcodeScanOnce;
    /**
     * When true, a scan fills every box of the row at once, unless the no-barcode scan-once
     * override is active.
     */
    private boolean mPickAll;
    //分拣顺序是否乱序
    boolean mPickingDisorder;
    /**
     * When true, one scan fills the whole remaining quantity of the first open box; when false,
     * each scan adds at most 1.
     */
    public boolean mScanOnce = true;
    public boolean mNoCodePick = false;
    public boolean mNoCodePickShow = false;
    /**
     * Id of the saved task, taken from the bundle or, after savePickData, from the first task the
     * repository returns; deleteTask removes it.
     */
    public int mTaskId = 0;

    /**
     * Cart being sorted. goods_collect holds the rows picked here and stockout_order_list holds
     * the orders; each order's picklist_seq is the box number stored in a detail's cur_box_no.
     */
    SortingOrderDetail mOrderDetail;
    private String mOtherOrderInfo = null; //其他所有订单信息
    /**
     * Cell count of the box table. It is set to picklist_seq_max once data is loaded, and
     * onChangeTableLayout refuses any size below that, so every box number keeps a cell.
     */
    private int mTableSize = 16;            //表格大小
    private boolean mSoundName = true;
    /**
     * Passed to Goods.getInfo to choose the goods text used in prompts; parsed from a stored
     * string.
     */
    private int mSoundGoodsSetting = 2;
    private boolean mSoundPosition = true;
    /**
     * Index of the row being picked. isPickingFinished treats a value equal to the list size as
     * the end of picking, and onBackPressed then offers a retry instead of an exit unless
     * mCanExists is set.
     */
    private int mCurrentGoodsIndex = 0;
    /**
     * When true, confirming the back dialog closes the screen directly; when false, a finished
     * pick makes the back key show a retry dialog.
     */
    boolean mCanExists = false;
    /**
     * Position last announced. skipCurGoods and showNextGoods speak the position only when the new
     * row's position differs from it.
     */
    private String mLastPosition = "";
    /**
     * Position of the next open row, shown on the next button.
     */
    private String mNextPosition = "";
    /**
     * Auto-advance: finishing a row moves on by itself, and in unordered mode scanning a row other
     * than the current one is refused.
     */
    private boolean mAutoNext = false;
    /**
     * Box numbers with a shortage, joined by "、". handleLackOrSkipGoods rebuilds it goods by
     * goods, so a box can appear more than once; combineLackMessage removes the repeats.
     */
    String mLackMessage = "";

    private boolean mIsUseLight = false;
    /**
     * Device that deviceOpt and initLighting connect to.
     */
    private LightDevice mCurHost = null;
    //完成后自动灭灯
    private boolean mIsAutoCloseLight = false;
    /**
     * Box whose light last turned on successfully. It stays 0 until the first success, and
     * lightingOff treats 0 as no single light.
     */
    private int mLightIndex = 0;
    //分拣灯连接状态：300 已连接，301 未连接，302 连接中
    private int mConnectLightStatus = 301;

    /**
     * Clones of skipped rows, each holding only the boxes from the first open one onward, with num
     * set to their total; handleLackOrSkipGoods reports them to the server.
     */
    List<Goods> mSkipGoodsList = new ArrayList<>();

    public BatchPickingSeparateDevPresenter2(IBatchPickingSeparateDevView baseView) {
        super(baseView);
    }
    /**
     * Resets the one-shot no-barcode overrides so later scans follow mPickAll and mScanOnce again.
     */
    private void clearNoBarcodeInfo() {
        mNoBarcodePickAll = false;
        mNoBarcodeScanOnce = false;
    }

    /**
     * Builds the completion text shown by finishFragment. A prefix is chosen by skip state, the
     * cart-release settings and mNeedExam, and is followed by the shortage prompt listing each box
     * once.
     */
    final String combineLackMessage() {
        String message = getString(R.string.picking_separate_operate_f_operate_completed_colon);
        if (mOrderDetail.skipped) {
            message = getString(R.string.picking_separate_operate_f_go_supplementary_picking_soon);
        } else {
            //车自动放行
            if (((Boolean) ErpSettings.getSettingValue(mView.getSelf(), "pda_release_cart")) && !mNeedPrint
                    || ((Boolean) ErpSettings.getSettingValue(mView.getSelf(), "pda_release_cart_print")) && mNeedPrint) {
                // Reached when the release setting is on without printing, or when the
                // release-with-print setting is on with printing.
                message += getString(R.string.batch_pick_f_car_auto_release_successful);
            } else {
                if (mNeedExam) {
                    message += getString(R.string.batch_pick_f_partial_order_auto_examine_successful);
                } else {
                    message += getString(R.string.batch_pick_f_partial_order_continue_examine);
                }
            }
        }
        //对缺品信息去重
        String[] split = mLackMessage.split("、");
        // Keeps the first occurrence of each box number in its original order, so "2、5、2" becomes
        // "2、5".
        List<String> listStr=new ArrayList<>();
        for (String item: split){
            if (!listStr.contains(item))
                listStr.add(item);
        }
        String lackMes = "";

        for (String item: listStr){
            if (!StringUtils.isEmpty(lackMes))
                lackMes += "、";
            lackMes += item;
        }
        message += String.format(getString(R.string.batch_pick_f_box_goods_shortage_prompt), lackMes);
        return message;
    }

    /**
     * Runs markGoodsPicked on each box detail of the row.
     */
    private void markSuiteDetailsPicked(Goods goods) {
        StreamSupport.stream(goods.suite_detail).forEach(g -> markGoodsPicked(g));
    }

    //找当前商品某个未完成、未跳过的箱号信息
    private Goods findCheckBoxGoods(Goods goods) {
        // Returns the first box detail, in stockout_order_list order, that is neither finished nor
        // skipped. Null means no box of the row is open, and callers treat the row as done.
        for (Goods suiteDetail : goods.suite_detail) {
            if (!isGoodsFinish(suiteDetail) && !suiteDetail.isSkipped()) {
                return suiteDetail;
            }
        }
        return null;
    }

    //找当前款号的商品
    private Goods findCheckGoods(Goods current) {
        // Matches on spec_id ignoring case and on is_suite, passing over finished and skipped
        // rows. A spec stored at several positions therefore resolves to its first open row in
        // list order.
        for (Goods goods : mGoodsList) {
            if (current.spec_id.equalsIgnoreCase(goods.spec_id)
                    && goods.is_suite == current.is_suite
                    && !isGoodsFinish(goods)
                    && !goods.isSkipped()) {
                return goods;
            }
        }
        return null;
    }

    //智能分货找到商品对应的箱号信息，并添加到拆分明细中
    private void findGoodsDistributeInOrder(Goods goods) {
        // For each order, takes the first goods line with the same spec_no, position_id, batch and
        // expiry (a null batch or expiry counts as "") and adds it to the row's boxes. An order
        // without such a line gives the row no box.
        int boxSize = mOrderDetail.stockout_order_list.size();
        for (int j = 0; j < boxSize; j++) {
            Goods dist = StreamSupport.stream(mOrderDetail.stockout_order_list.get(j).goods_list)
                    .filter(g -> g.spec_no.equals(goods.spec_no)
                            && g.position_id.equals(goods.position_id)
                            && (g.batch_id == null ? "" : g.batch_id)
                            .equals((goods.batch_id == null ? "" : goods.batch_id))
                            && (g.expire_date == null ? "" : g.expire_date)
                            .equals((goods.expire_date == null ? "" : goods.expire_date)))
                    .findFirst().orElse(null);
            if (dist != null) {
                // The stream returns the order's own goods object, so the box number and later
                // check counts written on the detail are also seen through that order's
                // goods_list.
                dist.cur_box_no = mOrderDetail.stockout_order_list.get(j).picklist_seq;
                goods.suite_detail.add(dist);
            }
        }
    }

    //从拆分列表中找出第一个
    private Goods findNextGoods() {
        // Scans from the top of the list, not from the current index. A row reopened earlier, for
        // example by unmarkLack, is offered again before later rows.
        for (Goods goods : mGoodsList) {
            if (!isGoodsFinish(goods) && !goods.isSkipped()) {
                return goods;
            }
        }
        return null;
    }

    /**
     * Orders whose consign_status is 1; used for printing when exam is required.
     */
    private List<SortingOrder> getAllExamSuccessOrder() {
        List<SortingOrder> orders = new ArrayList<>();
        for (SortingOrder so : mOrderDetail.stockout_order_list) {
            if (so.consign_status == 1) {
                orders.add(so);
            }
        }
        return orders;
    }

    private Goods getCurrentGoods() {
        // Falls back to the last row when the index has run past the end. An empty list throws, so
        // showNextGoods and onChangeTableLayout check for emptiness before calling it.
        Goods currentGoods;
        if (mCurrentGoodsIndex < mGoodsList.size()) {
            currentGoods = mGoodsList.get(mCurrentGoodsIndex);
        } else {
            currentGoods = mGoodsList.get(mGoodsList.size() - 1);
        }
        return currentGoods;
    }

    private SortingOrder getOrderByBoxNum(int boxNum) {
        return StreamSupport.stream(mOrderDetail.stockout_order_list)
                .filter(o -> o.picklist_seq == boxNum).findFirst().orElse(null);
    }

    private List<PickAndSepatateData> getTableAdapterData(Goods goods) {
        // Starts with mTableSize zero cells, then writes each box detail into cell cur_box_no - 1.
        // For box 3 with num 4, check 1 and shortage 0, the third cell shows 1 picked of 4. Box
        // numbers must lie between 1 and mTableSize.
        List<PickAndSepatateData> pasData = new ArrayList<>();
        for (int i = 0; i < mTableSize; i++) {
            PickAndSepatateData data = new PickAndSepatateData();
            data.num = "0";
            data.pickNum = "0";
            data.shortageNum = "0";
            pasData.add(data);
        }

        int boxNum = 0;
        int size = goods.suite_detail.size();
        for (int i = 0; i < size; i++) {
            boxNum = goods.suite_detail.get(i).cur_box_no - 1;
            pasData.get(boxNum).pickNum = goods.suite_detail.get(i).check_num;
            pasData.get(boxNum).num = goods.suite_detail.get(i).num;
            pasData.get(boxNum).shortageNum = goods.suite_detail.get(i).shortage_num;
        }

        return pasData;
    }

    /**
     * Collects skipped and short rows into one payload. With nothing to report it goes straight to
     * handlePrintExam; otherwise it posts the payload through markPickingShortage with
     * SkipOrderCallback handling the reply.
     */
    @SuppressWarnings("Duplicates")
    private void handleLackOrSkipGoods() {
        FileLogger.logWithTag(TAG, "furtherProcessPickingOrders: ");
        List<Map<String, Object>> goodsList = new ArrayList<>();
        // 处理跳过的拆分记录
        if (mOrderDetail.skipped) {
            // Each skipped entry reports its total as shortage_num, plus one stockout_id and num
            // per box. Entries whose boxes match no remaining order are left out.
            for (Goods skipGoods : mSkipGoodsList) {
                Map<String, Object> skipGoodsMap = new HashMap<>();
                skipGoodsMap.put("spec_id", skipGoods.spec_id);
                skipGoodsMap.put("is_suite", skipGoods.is_suite);
                // Suite rows report position 0.
                skipGoodsMap.put("position_id", skipGoods.is_suite == 1 ? 0 : skipGoods.position_id);
                skipGoodsMap.put("shortage_num", skipGoods.num);
                skipGoodsMap.put("type", skipGoods.skipType);
                skipGoodsMap.put("batch_id",skipGoods.batch_id == null ? "" : skipGoods.batch_id);
                skipGoodsMap.put("expire_date",skipGoods.expire_date == null ? "" : skipGoods.expire_date);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Goods suiteDetail : skipGoods.suite_detail) {
                    Map<String, Object> stockoutMap = new HashMap<>();
                    SortingOrder sortingOrder = StreamSupport.stream(mOrderDetail.stockout_order_list)
                            .filter(o -> o.picklist_seq == suiteDetail.cur_box_no).findFirst().orElse(null);
                    if (sortingOrder != null) {
                        stockoutMap.put("stockout_id", sortingOrder.stockout_id);
                        stockoutMap.put("num", suiteDetail.num);
                        list.add(stockoutMap);
                    }
                }
                if (list.size() != 0) {
                    skipGoodsMap.put("stockout_list", list);
                    goodsList.add(skipGoodsMap);
                }
            }
        }

        // 处理缺货记录
        if (mOrderDetail.markLack) {
            // Cleared before walking the rows so the message reflects only current shortages.
            mLackMessage = "";
            for (Goods goods : mGoodsList) {
                if (StringUtils.isEmpty(goods.shortage_num) || DecimalMath.compare("0", goods.shortage_num) == 0) {
                    continue;
                }

                Map<String, Object> hasShortageGoods = new HashMap<>();
                hasShortageGoods.put("spec_id", goods.spec_id);
                hasShortageGoods.put("is_suite", goods.is_suite);
                hasShortageGoods.put("position_id", goods.is_suite == 1 ? 0 : goods.position_id);
                hasShortageGoods.put("shortage_num", goods.shortage_num);
                hasShortageGoods.put("num", goods.num);
                hasShortageGoods.put("type", goods.skipType);
                hasShortageGoods.put("batch_id",goods.batch_id == null ? "" : goods.batch_id);
                hasShortageGoods.put("expire_date",goods.expire_date == null ? "" : goods.expire_date);
                List<Map<String, Object>> shortageGoodsList = new ArrayList<>();
                List<Boolean> boxList = new ArrayList<>();
                // One flag per box up to picklist_seq_max. Flags are read back in box order, so
                // shortages found in box 4 and then box 2 append "2、4".
                for (int i = 0; i < this.mOrderDetail.picklist_seq_max; ++i) {
                    boxList.add(false);
                }

                for (Goods suiteDetail : goods.suite_detail) {
                    if (StringUtils.isEmpty(suiteDetail.shortage_num) || DecimalMath.compare("0", suiteDetail.shortage_num) == 0) {
                        continue;
                    }

                    Map<String, Object> stockoutMap = new HashMap<>();
                    SortingOrder sortingOrder = StreamSupport.stream(mOrderDetail.stockout_order_list)
                            .filter(o -> o.picklist_seq == suiteDetail.cur_box_no).findFirst().orElse(null);
                    if (sortingOrder == null) continue;
                    // Replaces the flag at the box index without changing the list size.
                    boxList.remove(suiteDetail.cur_box_no - 1);
                    boxList.add(suiteDetail.cur_box_no - 1, true);

                    stockoutMap.put("stockout_id", sortingOrder.stockout_id);
                    stockoutMap.put("num", suiteDetail.shortage_num);
                    shortageGoodsList.add(stockoutMap);
                }

                for (int i = 0; i < boxList.size(); i++) {
                    if (boxList.get(i)) {
                        if (!StringUtils.isEmpty(mLackMessage)) {
                            mLackMessage += "、";
                        }
                        mLackMessage += (i + 1);
                    }
                }

                hasShortageGoods.put("stockout_list", shortageGoodsList);
                goodsList.add(hasShortageGoods);
            }
        }

        // Calls the server only when something was skipped or short.
        if (goodsList.size() != 0) {
            mView.showLoadingView(true);
            mRepository.markPickingShortage(mOrderDetail.picklist_no, "3", goodsList, getOuterNO(),batchShow,expireDateShow,
                    new SkipOrderCallback(this));
        } else {
            handlePrintExam();
        }

    }

    /**
     * With exam required, only orders with no shortage on any line go to the exam dialog; an order
     * with one line short by "1" is left out. Without exam it asks about printing or finishes
     * directly.
     */
    final void handlePrintExam() {
        if (mNeedExam) {
            List<SortingOrder> normalOrder = new ArrayList<>();
            for (SortingOrder order : mOrderDetail.stockout_order_list) {
                boolean hasShortage = false;
                for (Goods g : order.goods_list) {
                    if (!StringUtils.isEmpty(g.shortage_num) && DecimalMath.compare("0", g.shortage_num) != 0) {
                        hasShortage = true;
                        break;
                    }
                }

                if (!hasShortage) {
                    normalOrder.add(order);
                }
            }
            mView.popBatchExamDialog(mOrderDetail.car_no, normalOrder);
        } else {
            if (mNeedPrint) {
                showBatchPrintConfirmDialog();
            } else {
                finishSortingOrder();
            }

        }
    }

    /**
     * Reads the stored light and auto-off flags. When lights are used, it parses the device list,
     * shows the panel and creates the LightManager with this presenter as listener, connecting at
     * once if there is exactly one device.
     */
    private void initLighting() {
        mIsUseLight = mRepository.getObjectOr("v", false);
        FileLogger.logWithTag(TAG, "分拣灯配置" + mIsUseLight);
        mIsAutoCloseLight = mRepository.getObjectOr("y", false);
        FileLogger.logWithTag(TAG, "自动灭灯配置" + mIsAutoCloseLight);
        if (mIsUseLight) {
            String deviceInfo = mRepository.getString("w", "");
            if (StringUtils.isEmpty(deviceInfo)) {
                mDeviceList = new ArrayList<>();
            } else {
                mDeviceList = toList(deviceInfo, LightDevice.class);
            }
            mView.setDevicePanel(View.VISIBLE);
            mLightManager = new LightManager(this);
            if (mDeviceList.size() == 1) {
                mCurHost = mDeviceList.get(0);
                mConnectLightStatus = 302;
                mView.refreshLightView(302, getString(R.string.print_f_trying_to_connect_device));
                mLightManager.connect(mCurHost);
            }
        }
    }

    /**
     * True when each row is finished or skipped, which includes an empty list. As a side effect it
     * shows the complete button when anything was skipped or marked short, so calling it also
     * updates the view.
     */
    private boolean isFinish() {
        for (Goods goods : mGoodsList) {
            if (!isGoodsFinish(goods) && !goods.isSkipped()) {
                return false;
            }
        }

        if (mOrderDetail.skipped || mOrderDetail.markLack) {
            mView.showBtnComplete();
        }
        return true;
    }

    /**
     * Compares decimal strings: num 5 with check 3 and shortage 2 counts as finished. Skipped rows
     * are not finished by this test, so callers also check isSkipped.
     */
    private boolean isGoodsFinish(Goods goods) {
        return DecimalMath.compare(goods.num,
                DecimalMath.add(goods.check_num, goods.shortage_num)) == 0;
    }

    /**
     * True once mCurrentGoodsIndex equals the row count.
     */
    private boolean isPickingFinished() {
        return mCurrentGoodsIndex == mGoodsList.size();
    }

    /**
     * Shows the end-sorting button only for a restored task (type 0 or less) that is already
     * finished with no skip or shortage.
     */
    private void isShowBtnEndSorting(boolean isFinish, int type) {
        if (isFinish && type <= 0) {
            if (mOrderDetail != null && !mOrderDetail.skipped && !mOrderDetail.markLack) {
                mView.showBtnEndSorting();
            }
        }
    }

    /**
     * Records the checked count as picked and the rest as skipped, so num 6 with check 4 gives
     * skip_num 2. It then stamps the warehouse and passes the detail to addGoods.
     */
    private void markGoodsPicked(Goods goods) {
        goods.picking_num = goods.check_num;
        goods.skip_num = Goods.decimalSubtract(goods.num, goods.picking_num);

        goods.warehouse_no = mWarehouse.warehouse_no;
        mRepository.addGoods(goods);
    }

    /**
     * When not connected it only warns, but a forced close still closes the manager. Index 0 means
     * no single light, so only an all-off request closes the manager; any other index turns off
     * that box's light.
     */
    private void lightingOff(int lightIndex, boolean isAllOn, boolean isForceClose) {
        if (mConnectLightStatus == 301) {
            mView.toast("分拣灯未连接");
            FileLogger.logWithTag(TAG, "灭灯时分拣灯未连接");
            if (isForceClose && mLightManager != null) {
                mLightManager.close(true);
            }
        } else {
            if (lightIndex == 0) {
                if (isAllOn && mLightManager != null) {
                    mLightManager.close(isForceClose);
                }
            } else {
                if (mLightManager != null) {
                    mLightManager.turnOffLight(lightIndex, isAllOn, isForceClose);
                }
            }
        }
    }

    /**
     * Uses the box number as the light index and the picked amount as the count; nothing is lit
     * while disconnected.
     */
    private void lightingOn(int lightIndex, int distAmount, boolean isAutoClose) {
        if (mConnectLightStatus == 301) {
            mView.toast("分拣灯未连接");
            FileLogger.logWithTag(TAG, "亮灯时分拣灯未连接");
        } else {
            if (mLightManager != null) {
                mLightManager.turnOnRedLight(lightIndex, distAmount, isAutoClose);
            }
        }

    }

    /**
     * Rejected orders' lines get validity_days = 1, which removeRejectOrderNum uses to find the
     * boxes to drop. The orders are removed and stored first, then every row sheds those boxes,
     * and finally skip entries left without boxes are removed.
     */
    final void markAllGoodsRejected(List<SortingOrder> ordersToReject) {
        for (SortingOrder sortingOrder : ordersToReject) {
            for (Goods g : sortingOrder.goods_list) {
                g.validity_days = 1;
                FileLogger.log(TAG, "markAllGoodsRejected: " + g.spec_no);
            }

            mOrderDetail.stockout_order_list.remove(sortingOrder);
            mRepository.updateSortingOrder(sortingOrder);
        }

        for (Goods g : mGoodsList) {
            removeRejectOrderNum(g);
        }
        updateSkipGoodsList();
    }

    /**
     * Case-insensitive spec_no test used by searchFromCache to keep one candidate per spec.
     */
    private boolean isSameSpecAt(int i, String spec_no) {
        return mGoodsList.get(i).spec_no.equalsIgnoreCase(spec_no);
    }

    private void pretreatmentPickingData(boolean needComputePickingNum) {
        // mGoodsList aliases goods_collect, so row changes are made on the order detail itself.
        mGoodsList = mOrderDetail.goods_collect;
        int goodsLen = mOrderDetail.goods_collect.size();
        for (int i = 0; i < goodsLen; i++) {
            Goods goods = mOrderDetail.goods_collect.get(i);
            // Box details are rebuilt from scratch each time, so restored and fresh data are split
            // the same way.
            goods.suite_detail = new ArrayList<>();
            findGoodsDistributeInOrder(goods);

            if (goods.suite_detail.size() > 0) {
                goods.cur_box_no = 0;
            }

            // The restore path passes true and sums the box quantities into the row, so boxes of 2
            // and 3 give num "5". The fresh path keeps the row num as received.
            if (needComputePickingNum) {
                goods.num = "0";
                for (Goods suiteDetail : goods.suite_detail) {
                    goods.num = DecimalMath.add(goods.num, suiteDetail.num);
                }
            }
        }
    }

    /**
     * Drops box details marked by markAllGoodsRejected and subtracts their num, check and shortage
     * from the row. A row with num 5 and check 2 that loses a box with num 3 and check 1 ends at
     * num 2, check 1. The index and size step back after each removal so the next detail is not
     * missed.
     */
    private void removeRejectOrderNum(Goods goods) {
        int suiteSize = 0;
        suiteSize = goods.suite_detail.size();
        for (int i = 0; i < suiteSize; i++) {
            Goods suiteDetail = goods.suite_detail.get(i);
            if (suiteDetail.validity_days == 1) {
                goods.suite_detail.remove(i);
                goods.num = DecimalMath.subtract(goods.num, suiteDetail.num);
                goods.check_num = DecimalMath.subtract(goods.check_num, suiteDetail.check_num);
                goods.shortage_num = DecimalMath.subtract(goods.shortage_num, suiteDetail.shortage_num);
                i--;
                suiteSize--;
                mRepository.updateGoodsDetail(suiteDetail);
            }
        }

        mRepository.addGoods(goods);
    }

    /**
     * Reads the snapshot keys into the flags, the index and the order detail, then rebuilds the
     * rows. Each skip entry is linked to the box list of the live row with the same position_no,
     * spec_id, batch and expiry. Any exception shows the failure, uploads the error, opens a
     * closing dialog and returns false so initWithData stops.
     */
    private boolean restoreTheScene(String strData) {
        try {
            JSONObject json = new JSONObject(strData);
            mReleaseCart = json.getString("mReleaseCart");
            mNeedPrint = json.getBoolean("mNeedPrint");
            mNeedExam = json.getBoolean("mNeedExam");
            mCurrentGoodsIndex = json.getInt("mCurrentGoodsIndex");
            String skipGoodsList = json.getString("mSkipGoodsList");
            mOrderDetail = toObject(json.getString("mOrderDetail"), SortingOrderDetail.class);
            mSkipGoodsList = toList(skipGoodsList, Goods.class);
            // The screen starts on the row being picked.
            mCurrentShowGoods = mCurrentGoodsIndex;
            pretreatmentPickingData(true);

            for (Goods skipGoods : mSkipGoodsList) {
                if (skipGoods.suite_detail == null) {
                    skipGoods.suite_detail = new ArrayList<>();
                }
                for (Goods goods : mGoodsList) {
                    if (goods.position_no.equals(skipGoods.position_no) &&
                            goods.spec_id.equals(skipGoods.spec_id) &&
                            (goods.batch_id == null ? "" : goods.batch_id).equals(skipGoods.batch_id == null ? "" : skipGoods.batch_id) &&
                            (goods.expire_date == null ? "" : goods.expire_date).equals(skipGoods.expire_date == null ? "" : skipGoods.expire_date)) {
                        skipGoods.suite_detail = goods.suite_detail;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            mView.toast(getString(R.string.picking_separate_operate_f_recovery_task_failed));
            mView.uploadErrorMessage(e.toString());
            mView.showErrorCloseDialog();
            return false;
        }

        return true;
    }

    /**
     * Writes the current flags and index onto the detail, then stores the detail, orders, rows and
     * box details. It then creates a task for the cart and keeps the id of the first task returned
     * for the same type.
     */
    private void savePickData(SortingOrderDetail order) {
        order.need_exam = mNeedExam;
        order.need_print = mNeedPrint;
        order.release_cart = mReleaseCart;
        order.current_goods_index = mCurrentGoodsIndex;
        mRepository.saveSortingOrderDetail(order);
        mRepository.saveSortingOrders(order.stockout_order_list);
        mRepository.saveGoodsList(order.goods_collect, 0);
        mRepository.saveGoodsDetail(order.goods_collect);


        mRepository.createTask(getString(R.string.picking_separate_operate_f_title), mOrderDetail.car_no, "", 100);
        List<Task> tasks = mRepository.getTasks(100);
        if (tasks.size() > 0) {
            mTaskId = tasks.get(0).id;
        }
    }

    /**
     * Writes nothing itself; it only logs, confirms and closes the screen.
     */
    private void saveTheScene() {
        FileLogger.logInfo(getString(R.string.picking_separate_operate_f_to_exit_and_save_task));
        mView.toast3(getString(R.string.p_save_success), 0);
        mView.endSelf();
    }

    //在当前拣货商品中按条码查找
    private void searchFromCache(String barcode) {
        // Counts rows whose barcode matches, ignoring case. No match hands the barcode to the
        // superclass and one match goes straight to afterSearchedOneGoods. Several matches are
        // narrowed to one row per spec_no, and a dialog is shown only if more than one spec
        // remains.
        long count = StreamSupport.stream(mGoodsList)
                .filter((g) -> g.barcode != null && g.barcode.equalsIgnoreCase(barcode)).count();
        if (count == 0) {
            super.onScanBarcode(barcode);
            return;
        } else if (count != 1) {
            List<Goods> goodsSearchedList = new ArrayList<>();
            List<String> specNoList = new ArrayList<>();
            for (int i = 0; i < mGoodsList.size(); i++) {
                final int index = i;
                if (mGoodsList.get(i).barcode != null && mGoodsList.get(i).barcode.equalsIgnoreCase(barcode) &&
                        StreamSupport.stream(specNoList).filter((specNo) -> isSameSpecAt(index, specNo)).findAny().orElse(null) == null) {
                    specNoList.add(mGoodsList.get(i).spec_no);
                    goodsSearchedList.add(mGoodsList.get(i));
                }
            }

            if (goodsSearchedList.size() == 1) {
                afterSearchedOneGoods(goodsSearchedList.get(0));
            } else {
                mView.popGoodsSelectDialog(goodsSearchedList);
            }
            return;
        }

        final Goods goods = StreamSupport.stream(mGoodsList).filter((g) -> g.barcode != null
                && g.barcode.equalsIgnoreCase(barcode)).findFirst().orElse(null);
        afterSearchedOneGoods(goods);
    }

    private void showBatchPrintConfirmDialog() {
        // The answer comes back through onConfirmClick as CONFIRM_BATCH_PRINT.
        mView.popConfirmDialog(IBatchPickingSeparateDevView.CONFIRM_BATCH_PRINT, getString(R.string.print_f_sure_print_logistics_list_immediately), false);
    }

    private void showBatchPrintDialog() {
        // With exam, only exam-success orders are printable; when the print setting equals 3,
        // orders with any short line are dropped too, and if none is left the print step is
        // skipped. An empty list with orders remaining also skips printing, while an empty cart
        // only shows a toast.
        List<SortingOrder> stockOrders = mOrderDetail.stockout_order_list;
        //如果需要验货，则需要把验货成功的订单选出来
        if (mNeedExam) {
            stockOrders = getAllExamSuccessOrder();
        }
        if (stockOrders.size() > 0) {
            //需要判断，当订单为部分缺货的情况下，只打印未缺货的所有订单。
            if (((Integer) ErpSettings.getSettingValue(mView.getSelf(), "pda_pick_print_logistics")) == 3) {
                List<SortingOrder> orderNoShortage = new ArrayList<>();
                for (SortingOrder sortingOrder : stockOrders) {
                    boolean hasShortage = false;
                    for (Goods goods : sortingOrder.goods_list) {
                        if (!StringUtils.isEmpty(goods.shortage_num) && !(DecimalMath.compare("0", goods.shortage_num) == 0)) {
                            hasShortage = true;
                            break;
                        }
                    }
                    if (!hasShortage) {
                        orderNoShortage.add(sortingOrder);
                    }
                }
                if (orderNoShortage.size() == 0) {
                    afterBatchPrintDialogClose();
                } else {
                    mView.popBatchPrintDialog(orderNoShortage);
                }
            } else {
                mView.popBatchPrintDialog(stockOrders);
            }

        } else {
            if (mOrderDetail.stockout_order_list.size() != 0) {
                afterBatchPrintDialogClose();
            } else {
                mView.toast3(getString(R.string.picking_separate_operate_f_all_orders_rejected), 1);
            }
        }
    }

    /**
     * Shows the position, goods info and box table for a row, passing the first open box's
     * cur_box_no - 2 to refreshTable, or mTableSize when no box is open. It fills the
     * NEXT_POSITION field with the position and name of the row before mCurrentShowGoods, or a
     * placeholder for the first row.
     */
    private void showPickingGoodsInfo(Goods goods) {
        FileLogger.log(TAG, "showPickingGoodsInfo: " + goods.spec_no);
        mView.setText(IBatchPickingSeparateDevView.FIELD_POSITION, goods.position_no);
        goods.getGoodsInfo(mShowWhich);
        mView.showGoodsInfo(goods, mShowWhich);
        //修改adapter的data数据
        mView.setTableData(getTableAdapterData(goods));
        Goods openBoxGoods = findCheckBoxGoods(goods);
        if (openBoxGoods != null) {
            mView.refreshTable(null, openBoxGoods.cur_box_no - 2);
        } else {
            mView.refreshTable(null, mTableSize);
        }

        if (mCurrentShowGoods == 0) {
            mView.setText(IBatchPickingSeparateDevView.NEXT_POSITION, getString(R.string.p_nothing));
        } else {
            Goods last = mGoodsList.get(mCurrentShowGoods - 1);
            String lastInfo = last.position_no + "/" + last.goods_name;
            mView.setText(IBatchPickingSeparateDevView.NEXT_POSITION, lastInfo);
        }
    }

    /**
     * Used after a skip: it hides the next button, moves to the first open row and stores its
     * index, or goes to handleLackOrSkipGoods when no row is open. A row without boxes is handed
     * to showNextGoods; otherwise the row is shown and announced, naming the position only when it
     * changed.
     */
    final void skipCurGoods() {
        FileLogger.logWithTag(TAG, "\nshowNextGoods: " + mCurrentGoodsIndex);
        mView.showView(IBatchPickingSeparateDevView.FIELD_BT_NEXT, false, mNextPosition);
        Goods goods = findNextGoods();
        if (goods == null) {
            handleLackOrSkipGoods();
            return;
        }

        mCurrentGoodsIndex = mGoodsList.indexOf(goods);
        mOrderDetail.current_goods_index = mCurrentGoodsIndex;
        mRepository.updateSortingOrderDetailQty(mOrderDetail);
        mCurrentShowGoods = mCurrentGoodsIndex;
        if (isFinish()) {
            handleLackOrSkipGoods();
            return;
        }

        if (goods.suite_detail.isEmpty()) {
            showNextGoods(false);
        } else {
            showPickingGoodsInfo(goods);
            if (!mLastPosition.equals(goods.position_no)) {
                mLastPosition = goods.position_no;
                if (mSoundPosition) {
                    if (mSoundName) {
                        mView.toast(String.format(getString(R.string.picking_operate_f_picking_position_goods_info),
                                goods.position_no, goods.getInfo(mSoundGoodsSetting)));
                    } else {
                        mView.toast(String.format(getString(R.string.picking_operate_f_picking_position_info), goods.position_no));
                    }
                } else {
                    if (mSoundName) {
                        mView.toast(String.format(getString(R.string.picking_operate_f_picking_goods_info), goods.getInfo(mSoundGoodsSetting)));
                    }
                }
            } else {
                if (mSoundName) {
                    mView.toast(String.format(getString(R.string.picking_operate_f_picking_goods_info), goods.getInfo(mSoundGoodsSetting)));
                }
            }
        }
    }

    /**
     * Removes skip entries that no longer hold any box, stepping the index back after each
     * removal, and passes each removed entry to updateGoods.
     */
    private void updateSkipGoodsList() {
        int size = mSkipGoodsList.size();
        for (int i = 0; i < size; i++) {
            Goods skipGoods = mSkipGoodsList.get(i);
            if (skipGoods.suite_detail.isEmpty()) {
                mSkipGoodsList.remove(skipGoods);
                i--;
                size--;
                mRepository.updateGoods(skipGoods);
            }
        }
    }

    /**
     * Sends the exam and print flags as "1" or "0" behind a loading view that cannot be cancelled;
     * SeparateSubmitCallback receives the reply.
     */
    private void uploadOrderStatus() {
        String need_exam = mNeedExam ? "1" : "0";
        String need_print = mPrint ? "1" : "0";
        mView.noCancelLoadingView(true);
        mRepository.updatePickingStatusWithGoods("30", mOrderDetail.car_no,
                need_exam, need_print, "", "-1", new SeparateSubmitCallback(this));
    }

    /**
     * After the exam dialog: print confirmation if printing is needed, otherwise finish.
     */
    @Override
    public void afterBatchExamFinished() {
        FileLogger.log(TAG, "afterBatchExamFinished:");
        if (mNeedPrint) {
            showBatchPrintConfirmDialog();
        } else {
            finishSortingOrder();
        }
    }

    @Override
    public void afterBatchPrintDialogClose() {
        FileLogger.logWithTag(TAG, "afterBatchPrintDialogClose: ");
        finishSortingOrder();
    }

    /**
     * Handles one scanned row. It checks completion and order rules, finds the first open box,
     * adds quantity by the active mode, refreshes the table and count, advances when the row is
     * done, and stores the box plus the matching line in its order.
     */
    @Override
    public void afterSearchedOneGoods(Goods goods) {
        mView.isChangeTable(false);
        FileLogger.log(TAG, "\nafterSearchedOneGoods: " + goods.spec_no);
        // Nothing is left to pick, so the scan only gets a toast.
        if (isFinish()) {
            mView.toast3(getString(R.string.picking_separate_operate_f_picking_operate_completed), 1);
            return;
        }

        //当前所选商品
        final Goods checkGoods = findCheckGoods(goods);
        // In ordered mode the scan must resolve to the current row; a null match gives index -1,
        // so it is normally refused here before the null check below.
        if (!mPickingDisorder && mCurrentGoodsIndex != mGoodsList.indexOf(checkGoods)) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.batch_pick_f_please_scan_current_goods));
            return;
        }

        // No open row for the spec, or a row with no box, means nothing to pick.
        if (checkGoods == null || checkGoods.suite_detail.size() == 0) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.picking_operate_f_no_need_picking_the_goods));
            return;
        } else {
            // Unordered mode without auto-advance jumps to the scanned row; with auto-advance, a
            // row other than the current one is refused.
            if (mCurrentGoodsIndex != mGoodsList.indexOf(checkGoods) && !mAutoNext) {
                mCurrentGoodsIndex = mGoodsList.indexOf(checkGoods);
                showCurrentGoods();
            } else if (mAutoNext && mCurrentGoodsIndex != mGoodsList.indexOf(checkGoods)) {
                mView.toast3(getString(R.string.batch_pick_f_please_scan_current_goods), 1);
                return;
            }

            String message;
            // In the scan-once and one-by-one modes the quantity goes into this box.
            Goods suiteGoods = findCheckBoxGoods(checkGoods);
            if (suiteGoods != null) {
                // Pick-all applies when the no-barcode pick-all override is set, or when pick-all
                // is on and the no-barcode scan-once override is not. Every box is filled to num
                // minus shortage, and the prompt lists each box that received more than 0.
                if (mNoBarcodePickAll || mPickAll && !mNoBarcodeScanOnce) {
                    StringBuilder toastMsg = new StringBuilder();
                    String checkSum = "0";
                    for (Goods g : checkGoods.suite_detail) {
                        // Amount added per box: boxes with num 2 and check 0, and with num 1 and
                        // check 1, add 2 and 0, so only the first box is named and the row check
                        // becomes 3.
                        String gPickNum = DecimalMath.subtract(
                                DecimalMath.subtract(g.num, g.check_num), g.shortage_num);
                        g.check_num = DecimalMath.subtract(g.num, g.shortage_num);
                        checkSum = DecimalMath.add(checkSum, g.check_num);
                        if (DecimalMath.compare(gPickNum, "0") != 0) {
                            toastMsg.append(String.format(getString(R.string.picking_separate_operate_f_box_no_and_goods_num),
                                    g.cur_box_no, gPickNum));
                            toastMsg.append(',');
                        }
                    }

                    checkGoods.check_num = checkSum;
                    String toastMessage = toastMsg.toString();
                    if (StringUtils.isNotEmpty(toastMessage)) {
                        // Drops the trailing comma left by the loop.
                        toastMessage = toastMessage.substring(0, toastMessage.length() - 1);
                    }
                    mView.toast2(toastMessage);
                    mView.speakUnlimitedLength(toastMessage);
                } else {
                    mView.refreshPositionView(false);
                    if (mScanOnce || mNoBarcodeScanOnce) {
                        // Scan-once fills what the first open box still needs: num 3, check 1 and
                        // shortage 0 add 2 to both the box and the row.
                        String gPickNum = DecimalMath.subtract(DecimalMath.subtract(
                                suiteGoods.num, suiteGoods.check_num), suiteGoods.shortage_num);
                        suiteGoods.check_num = DecimalMath.subtract(
                                suiteGoods.num, suiteGoods.shortage_num);
                        checkGoods.addCheckNum(gPickNum);
                        message = String.format(getString(R.string.picking_separate_operate_f_box_no_and_goods_num), suiteGoods.cur_box_no, gPickNum);
                        if (mIsUseLight) {
                            // The light count is the amount truncated to an int, so "1.5" lights 1
                            // and an unparsable value gives 0.
                            double pickAmount = 0;
                            try {
                                pickAmount = Double.parseDouble(gPickNum);
                            } catch (Exception ignored) {
                            }
                            lightingOn(suiteGoods.cur_box_no, (int) pickAmount, mIsAutoCloseLight);
                        }
                    } else {
                        // One-by-one adds 1, or less when less remains: with 0.5 left it adds 0.5.
                        String gPickNum = "1";
                        String checkGPickNum = DecimalMath.subtract(
                                DecimalMath.subtract(suiteGoods.num, suiteGoods.check_num),
                                suiteGoods.shortage_num);
                        if (DecimalMath.compare(checkGPickNum, gPickNum) < 0) {
                            gPickNum = checkGPickNum;
                        }
                        suiteGoods.addCheckNum(gPickNum);
                        checkGoods.addCheckNum(gPickNum);
                        message = String.format(getString(R.string.picking_separate_operate_f_box_no), suiteGoods.cur_box_no);
                        mView.playSound(Constants.SOUND_NORMAL);
                        if (mIsUseLight) {
                            double dgPickNum = 0;
                            try {
                                dgPickNum = Double.parseDouble(gPickNum);
                            } catch (Exception ignored) {
                            }
                            lightingOn(suiteGoods.cur_box_no, (int) dgPickNum, mIsAutoCloseLight);
                        }

                    }

                    mView.toast2(message);
                    mView.speak(message);
                }

                mView.setText(IBatchPickingSeparateDevView.FIELD_CHECK_NUM, checkGoods.check_num);
                mView.setTableData(getTableAdapterData(checkGoods));
                // When the row completes, it advances by itself if everything is done or
                // auto-advance is on. Otherwise it only shows the next button with the first open
                // row's position.
                if (isGoodsFinish(checkGoods)) {
                    mView.refreshPositionView(true);
                    if (isFinish() || mAutoNext) {
                        showNextGoods(false);
                    } else {
                        Goods next = findNextGoods();
                        if (next == null) {
                            return;
                        }
                        mNextPosition = next.position_no;
                        mView.showView(IBatchPickingSeparateDevView.FIELD_BT_NEXT, true, mNextPosition);
                    }
                }
                // Stores the box detail, then writes its count against the box's order and copies
                // check_num to the order line with the same spec_no, position_no, batch and
                // expiry.
                mRepository.addGoods(suiteGoods);
                SortingOrder sortingOrder = StreamSupport.stream(mOrderDetail.stockout_order_list)
                        .filter(o -> o.picklist_seq == suiteGoods.cur_box_no).findFirst().orElse(null);
                if (sortingOrder != null) {
                    mRepository.updateGoodsDetailCount(suiteGoods, sortingOrder.stockout_id);
                            StreamSupport.stream(sortingOrder.goods_list)
                            .filter(g -> g.spec_no.equals(suiteGoods.spec_no)
                                    && g.position_no.equals(suiteGoods.position_no)
                                    && (g.batch_id == null?"":g.batch_id)
                                    .equals(suiteGoods.batch_id == null ? "" : suiteGoods.batch_id)
                                    && (g.expire_date == null ? "" : g.expire_date)
                                    .equals(suiteGoods.expire_date == null ? "" : suiteGoods.expire_date))
                            .findFirst().ifPresent(g -> g.check_num = suiteGoods.check_num);
                }

            } else {
                // The row still counts as open but none of its boxes does; with no open row left,
                // the scan is dropped.
                Goods next = findNextGoods();
                if (next == null) {
                    return;
                }

                //扫描已完成的商品，提示完成或进入下一个
                if (goods.spec_no.equals(checkGoods.spec_no)) {
                    // Scanning this row's spec again only warns and names the next row.
                    mView.playSound(Constants.SOUND_ERROR);
                    if (mSoundName) {
                        mView.toast(String.format(getString(R.string.picking_separate_operate_f_current_goods_completed_scan_next_goods),
                                next.position_no, next.getInfo(mSoundGoodsSetting)));
                    }
                } else if (goods.spec_no.equals(next.spec_no)) {
                    // Scanning the next row's spec tries to move there without announcing, then
                    // reruns the scan so it is counted at once.
                    showNextGoods(true);
                    afterSearchedOneGoods(goods);
                } else {
                    mView.playSound(Constants.SOUND_ERROR);
                    if (mSoundName) {
                        mView.toast(String.format(getString(R.string.picking_separate_operate_f_scan_next_goods),
                                next.position_no, next.getInfo(mSoundGoodsSetting)));
                    }
                }
            }

            // Runs after both the counting branch and the warning branches.
            mRepository.removeGoods(checkGoods);
        }
    }

    @Override
    public void clickNoBarcodeType(boolean pickAll) {
        // Runs the scan logic on the current row with pick-all or scan-once forced for one pass,
        // then restores normal mode.
        mNoBarcodePickAll = pickAll;
        mNoBarcodeScanOnce = !pickAll;
        afterSearchedOneGoods(getCurrentGoods());
        clearNoBarcodeInfo();
    }

    @Override
    public void closeLighting(boolean isForceClose) {
        // Acts only with lights enabled, a manager and a live connection. In auto-off mode it
        // turns off the last lit box, or closes the manager when none was lit; otherwise it closes
        // the manager directly.
        if (mView.getSelf() != null && mIsUseLight
                && mLightManager != null && mConnectLightStatus == 300) {
            if (mIsAutoCloseLight) {
                lightingOff(mLightIndex, true, isForceClose);
            } else {
                mLightManager.close(isForceClose);
            }
        }
    }

    @Override
    public void createWarn() {
        List<WarnInfo> warnInfoList = new ArrayList<>();
        Goods goods = mGoodsList.get(mCurrentGoodsIndex);
        WarnInfo warnInfo = new WarnInfo();
        warnInfo.to_warehouse_id = mWarehouse.warehouse_id;
        warnInfo.to_position_id = goods.position_id;
        warnInfo.spec_id = goods.spec_id;
        warnInfo.num = "0";
        warnInfoList.add(warnInfo);
        mView.showLoadingView(true);
        mRepository.createReplenishmentWarning(warnInfoList, getOuterNO(), "1",
                new OuterNoCallback(this));
    }

    @Override
    public void deleteTask() {
        mRepository.clearCache();
        mRepository.deleteTaskById(mTaskId);
    }

    @Override
    public void deviceOpt(int optType, LightDevice light) {
        // Case 0 stores the chosen device and shows the connecting state before running case 4's
        // code, which connects to mCurHost. Case 2 closes the lights, and any other value is
        // ignored.
        switch (optType) {
            case 0:
                FileLogger.logWithTag(TAG, "选择分拣灯设备:"+light.toString());
                mView.refreshLightView(302, getString(R.string.print_f_trying_to_connect_device));
                mCurHost = light;
                // 选择设备后继续执行连接
            case 4:
                // Without a chosen device, nothing connects.
                if (mCurHost == null) {
                    mView.toast(getString(R.string.print_f_please_select_device_first));
                    return;
                }
                if (mView.getSelf() != null && mLightManager != null) {
                    mConnectLightStatus = 302;
                    mView.refreshLightView(302, getString(R.string.print_f_trying_to_connect_device));
                    mLightManager.connect(mCurHost);
                }
                break;
            case 2:
                closeLighting(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void doNoCodePick() {
        FileLogger.log(TAG, "doNoCodePick: " + mCurrentGoodsIndex);
        //防止 下标越界
        if (mCurrentGoodsIndex<0||mGoodsList.size()<=mCurrentGoodsIndex){
            FileLogger.log(TAG, "无码拣货错误 doNoCodePick: " + mCurrentGoodsIndex +"  goodsList长度："+mGoodsList.size());
            return;
        }
        // Feeds the current row's own barcode into onScanBarcode, so no-barcode picking follows
        // the same path as a real scan.
        String barcode = mGoodsList.get(mCurrentGoodsIndex).barcode;
        onScanBarcode(barcode);
    }

    @Override
    public void finishFragment() {
        // Deletes the saved task, then shows the combined shortage message or ends the screen.
        // isAutoNext here is the stored field set in initWithData, not mAutoNext; without exam, it
        // makes the screen toast the short boxes and query exam data through loadExamMessage.
        deleteTask();
        if (mNeedExam) {
            if (!StringUtils.isEmpty(mLackMessage)) {
                mView.showLackMessageDialog(combineLackMessage(), false, true, false);
            } else {
                mView.endSelf();
            }
        } else if (isAutoNext) {
            if (!StringUtils.isEmpty(mLackMessage)) {
                mView.toast(String.format(getString(R.string.batch_pick_f_box_goods_shortage), mLackMessage));
            }

            loadExamMessage();
        } else {
            if (!StringUtils.isEmpty(mLackMessage)) {
                mView.showLackMessageDialog(combineLackMessage(), true, true, false);
            } else {
                mView.endSelf();
            }
        }
    }

    @Override
    public void finishSortingOrder() {
        // Marks every box detail picked before either asking to finish (no exam and no print) or
        // uploading the status.
        StreamSupport.stream(mOrderDetail.goods_collect).forEach(g-> markSuiteDetailsPicked(g));
        if (!mNeedExam && !mNeedPrint) {
            mView.showFinishConfirmDialog();
        } else {
            updatePickingStatus();
        }
    }

    @Override
    public String getCurrentGoodsLastNum() {
        // Remaining quantity of the row on screen, computed as num minus check without the
        // shortage; num 5 and check 2 give "3".
        return DecimalMath.subtract(mGoodsList.get(mCurrentShowGoods).num, mGoodsList.get(mCurrentShowGoods).check_num);
    }

    @Override
    public void goBoxListFragment() {
        FileLogger.log(TAG, "goBoxListFragment: ");
        // Opens the box detail list fragment with the orders and the batch and expiry flags.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putInt("batchShow",batchShow);
        bundle.putInt("expireDateShow",expireDateShow);
        bundle.putString("title", getString(R.string.picking_separate_operate_f_box_detail));
        bundle.putParcelableArrayList("goods_list", mOrderDetail.stockout_order_list);
        mView.goFragmentSafe(9, bundle);
    }

    @Override
    public void goGoodsDistributeListFragment() {
        FileLogger.log(TAG, "goGoodsDistributeListFragment: ");
        // Opens the goods distribution list with all rows and the current index marked as
        // selected.
        Bundle bundle = new Bundle();
        bundle.putInt("batchShow",batchShow);
        bundle.putInt("expireDateShow",expireDateShow);
        bundle.putParcelableArrayList("goods_list", (ArrayList<Goods>) mGoodsList);
        bundle.putInt("selected", mCurrentGoodsIndex);
        mView.goFragmentSafe(IBatchPickingSeparateDevView.GOODS_DISTRIBUTE_VIEW, bundle);
    }

    @Override
    public void goSupplementFragment() {
        // Asks the server for the cart's skipped goods; PickDataCallback handles the reply.
        mView.showLoadingView(true);
        mRepository.queryPickingSkipGoods(mWarehouse.warehouse_id, mOrderDetail.car_no, batchShow, expireDateShow,
                new PickDataCallback(this));
    }

    @Override
    public void initWithData(Bundle bundle) {
        // Loads switches and rights and configures the view, then builds the rows from the bundle
        // (type above 0) or from the saved snapshot, and shows and announces the current row.
        // Print need, other-order text and lighting are set last.
        try {
            isAutoNext = mRepository.getBoolean("p", false);
            mSoundName = mRepository.getBoolean("n", true);
            boolean isScanByAllPick = (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "pda_scan_by_all_pick");
            mView.showView(IBatchPickingSeparateDevView.PICK_ALL_ON_SCAN, isScanByAllPick, "");
            // Parsed with Integer.parseInt, so the stored value must be numeric.
            mSoundGoodsSetting = Integer.parseInt(mRepository.getString("2", "2"));
            mSoundPosition = mRepository.getBoolean("o", true);
            mPickingDisorder = mRepository.getBoolean("bk", false);
            String numColumn = mRepository.getString("bn", "4"); // 获得 分拣模式的 列数据
            boolean isAutoExam = mRepository.getObjectOr("c5", false);
            mScanOnce = mRepository.getObjectOr("d0", true);
            mNoCodePick = mRepository.getObjectOr("no_code_pick", false);
            // The no-code button appears only when the rights carry the no-barcode entry and the
            // stored no-code preference is true.
            JSONObject rights = getRights();
            //无码拣货必须有无码拣货权限
            if (rights.has("pda_sales_trade_batch_ps_setting")) {
                JSONObject settionOBj = rights.getJSONObject("pda_sales_trade_batch_ps_setting");
                mNoCodePickShow = settionOBj.has("pda_sales_trade_batch_no_barcode");
            }
            mView.showNoCodePick(mNoCodePickShow && mNoCodePick);

            // Without scan-by-all-pick, the stored pick-all choice is reset to false so it cannot
            // carry over to later sessions.
            if (isScanByAllPick) {
                mPickAll = mRepository.getObjectOr("d27", false);
            } else {
                mRepository.putObject("d27", false);
                mPickAll = false;
            }

            mAutoNext = mRepository.getObjectOr("d10", false);
            boolean hasSkip = rights.has("pda_sales_trade_batch_skip");
            boolean hasStocok = rights.has("pda_sales_trade_batch_stockout");
            boolean hasAration = false;
            if (rights.has("pda_sales_trade_batch_ps_setting")) {
                JSONObject sales_trade_batch_setting = rights.getJSONObject("pda_sales_trade_batch_ps_setting");
                hasAration = sales_trade_batch_setting.has("pda_sales_trade_batch_sorting_all_box");
            }

            mView.initPickingView(isAutoExam, hasSkip, hasStocok, hasAration);
            // An empty stored column count falls back to 4.
            if ("".equals(numColumn)) {
                numColumn = "4";
            }
            mView.setColumn(Integer.parseInt(numColumn));
            boolean isChangPage = bundle.getBoolean("isChange", false);//获取变色语音播放标志位
            mView.isChangeTable(isChangPage);
            batchShow = bundle.getInt("batchShow", 0);    //获取批次管理标志

            expireDateShow = bundle.getInt("expireDateShow", 0);  //获取有效期管理标志
            mView.setBatchExpireDate(batchShow, expireDateShow);

            // Type above 0 means data fetched from the server; 0 or less means a restored task, as
            // the log text states.
            int type = bundle.getInt("type");
            mTaskId = bundle.getInt("task_id");
            FileLogger.logInfo("isAutoNext:" + isAutoNext + "--soundName:" + mSoundName + "--soundPosition:" + mSoundPosition
                    + "--numColumn:" + numColumn);
            FileLogger.logInfo("initWithData: source data type:" + (type > 0 ? "服务器获取数据" : "保存任务恢复"));
            if (type > 0) {
                parseRights(3);
                // The fresh path starts with mCurrentGoodsIndex at its initial 0, so the first row
                // is shown.
                mOrderDetail = bundle.getParcelable("goods_list");
                pretreatmentPickingData(false);
                mCurrentShowGoods = mCurrentGoodsIndex;
                Goods goods = mGoodsList.get(mCurrentShowGoods);
                // Set before the row is shown so every box number has a cell in the table.
                mTableSize = mOrderDetail.picklist_seq_max;
                showPickingGoodsInfo(goods);
                //刷新拆分表格
                mView.refreshTable(null, -1);

                if (mSoundPosition) {
                    if (mSoundName) {
                        mView.toast(String.format(getString(R.string.picking_operate_f_picking_position_goods_info),
                                goods.position_no, goods.getInfo(mSoundGoodsSetting)));
                    } else {
                        mView.toast(String.format(getString(R.string.picking_operate_f_picking_position_info), goods.position_no));
                    }
                } else {
                    if (mSoundName) {
                        mView.toast(String.format(getString(R.string.picking_operate_f_picking_goods_info), goods.getInfo(mSoundGoodsSetting)));
                    }
                }

                // Saves the whole pick at once so the task can be restored later.
                savePickData(mOrderDetail);
            } else {
                String strData = bundle.getString("data");
                if (!restoreTheScene(strData)) {
                    return;
                }

                mTableSize = mOrderDetail.picklist_seq_max;
                // Guards getCurrentGoods against an empty list.
                if (mGoodsList.size() == 0) {
                    mView.toast(getString(R.string.replenishment_task_f_goods_error));
                    return;
                }
                Goods goods = getCurrentGoods();
                showPickingGoodsInfo(goods);

                mView.refreshTable(null, -1);

                if (mSoundPosition) {
                    if (mSoundName) {
                        mView.toast(String.format(getString(R.string.picking_operate_f_picking_position_goods_info),
                                goods.position_no, goods.getInfo(mSoundGoodsSetting)));
                    } else {
                        mView.toast(String.format(getString(R.string.picking_operate_f_picking_position_info), goods.position_no));
                    }
                } else {
                    if (mSoundName) {
                        mView.toast(String.format(getString(R.string.picking_operate_f_picking_goods_info), goods.getInfo(mSoundGoodsSetting)));
                    }
                }

                // The next button is shown only when the restored row is already finished.
                if (mCurrentGoodsIndex + 1 < mGoodsList.size()) {
                    mNextPosition = mGoodsList.get(mCurrentGoodsIndex + 1).position_no;
                    mView.showView(IBatchPickingSeparateDevView.FIELD_BT_NEXT, isGoodsFinish(goods), mNextPosition);
                }
            }

            isShowBtnEndSorting(isFinish(), type);
            // Printing is needed when the logistics print setting equals 2 or 3.
            mNeedPrint = (((Integer) ErpSettings.getSettingValue(mView.getSelf(), "pda_pick_print_logistics") == 2) ||
                    (((Integer) ErpSettings.getSettingValue(mView.getSelf(), "pda_pick_print_logistics") == 3)));
            FileLogger.logInfo("initWithData: print:" + mNeedPrint + " exam:" + mNeedExam + " release:" + mReleaseCart);
            mOtherOrderInfo = getOtherOrderInfo(mOrderDetail);
            initLighting();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAutoNext() {
        return mAutoNext;
    }

    @Override
    public boolean isNoCodePick() {
        return mNoCodePick;
    }

    @Override
    public boolean isNoCodePickShow() {
        return mNoCodePickShow;
    }

    @Override
    public boolean isPickAll() {
        return mPickAll;
    }

    @Override
    public boolean isScanOnce() {
        return mScanOnce;
    }

    @Override
    public void loadExamMessage() {
        mView.showLoadingView(true);
        mRepository.queryPickingByExamine(mOrderDetail.car_no, mWarehouse.warehouse_id,
                new AutoJumpCallback(this));
    }

    @Override
    public void markLack(String num) {
        // Marks num units of the row on screen as short. It refuses when that row is not the
        // current one or is finished, has no box, would get more shortage than its num, or was
        // skipped. The shortage then replaces the row's previous value and is spread over the
        // boxes from the last one backward.
        Goods currentCheckGoods = mGoodsList.get(mCurrentShowGoods);
        if (mCurrentShowGoods != mCurrentGoodsIndex || isGoodsFinish(currentCheckGoods)) {
            mView.toast(getString(R.string.picking_separate_operate_f_current_goods_picking_completed));
            return;
        }

        if (currentCheckGoods.suite_detail == null || currentCheckGoods.suite_detail.size() == 0) {
            mView.toast(getString(R.string.picking_separate_operate_f_current_goods_picking_info));
            return;
        }

        // An equal shortage is allowed: a row with num 3 accepts "3" but not "4".
        if (DecimalMath.compare(currentCheckGoods.num, num) == -1) {
            mView.toast(getString(R.string.picking_operate_f_shortage_num_too_large));
            return;
        }

        if (currentCheckGoods.isSkipped()) {
            mView.toast(getString(R.string.picking_operate_f_goods_has_been_skipped));
            return;
        }
        //记录操作
        DCDBHelper.getInstants(mView.getSelf()).addOp("594");
        mOrderDetail.markLack = true;
        mRepository.updateSortingOrderDetailQty(mOrderDetail);
        currentCheckGoods.shortage_num = num;
        // Caps the row's check count at num minus shortage: num 5, check 4 and shortage 2 lower
        // check to 3.
        if (DecimalMath.compare(DecimalMath.subtract(
                currentCheckGoods.num, num), currentCheckGoods.check_num) == -1) {
            currentCheckGoods.check_num = DecimalMath.subtract(currentCheckGoods.num, num);
        }

        //需添加缺品标志为true
        currentCheckGoods.setGoodsLacked(true);
        mRepository.removeGoods(currentCheckGoods);

        //先从后面的箱号开始标记
        for (int i = currentCheckGoods.suite_detail.size() - 1; i >= 0; i--) {
            // Each box absorbs what it can. With boxes of num 2 and 3 and a shortage of "4", the
            // last box gets 3 short and check 0, then the first box gets 1 short; once the amount
            // reaches 0, any earlier boxes get shortage "0".
            Goods goods = currentCheckGoods.suite_detail.get(i);
            if (DecimalMath.compare("0", num) == 0) {
                goods.shortage_num = "0";
            } else {
                if (DecimalMath.compare(goods.num, num) != -1) {
                    goods.shortage_num = num;
                    if (DecimalMath.compare(DecimalMath.subtract(
                            goods.num, num), goods.check_num) == -1) {
                        goods.check_num = DecimalMath.subtract(goods.num, goods.shortage_num);
                    }
                    num = "0";
                } else {
                    goods.shortage_num = goods.num;
                    goods.check_num = "0";
                    num = DecimalMath.subtract(num,goods.shortage_num);
                }
            }

            // Every box is stored and its count written against its order, whether or not it
            // changed.
            mRepository.addGoods(goods);
            SortingOrder sortingOrder = StreamSupport.stream(mOrderDetail.stockout_order_list)
                    .filter(so -> so.picklist_seq == goods.cur_box_no).findFirst().orElse(null);
            if (sortingOrder != null) {
                mRepository.updateGoodsDetailCount(goods, sortingOrder.stockout_id);
            }
        }

        mView.toast(getString(R.string.picking_separate_operate_f_mark_shortage_successful));
        showPickingGoodsInfo(currentCheckGoods);

        // If the current row is still the first open row for its spec, it stays on screen.
        Goods checkGoods = findCheckGoods(currentCheckGoods);
        if (checkGoods != null && mCurrentGoodsIndex == mGoodsList.indexOf(checkGoods)) {
            return;
        }

        // Otherwise it reports when everything is done, advances with auto-advance, or shows the
        // next button.
        if (isFinish()){
            handleLackOrSkipGoods();
        } else {
            if (mAutoNext) {
                showNextGoods(false);
            } else {
                Goods nextGood = findNextGoods();
                if (nextGood == null) {
                    return;
                }
                mNextPosition = nextGood.position_no;
                mView.showView(IBatchPickingSeparateDevView.FIELD_BT_NEXT, true, mNextPosition);
            }
        }

    }

    @Override
    public boolean onBackPressed() {
        // Blocks leaving while a light is connecting. A finished pick that may not exit asks to
        // retry; otherwise a confirm dialog appears unless another dialog is open. The key press
        // is always consumed.
        if (mConnectLightStatus == 302) {
            mView.toast(getString(R.string.add_lighting_device_f_please_wait));
            return true;
        }
        if (mCurrentGoodsIndex == mGoodsList.size() && !mCanExists) {
            mView.showRetryDialog(getString(R.string.picking_separate_operate_f_order_update_failed_need_retry), false);
        } else {
            if (!mView.hasDialogShowing()) {
                String exitMessage = getString(R.string.picking_separate_operate_f_sure_to_exit_operate);
                if (mIsUseLight) {
                    exitMessage = getString(R.string.picking_separate_operate_f_sure_to_exit_operate_close_light);
                }
                mView.popConfirmDialog(IBatchPickingSeparateDevView.CONFIRM_USER_PRESS_BACK, exitMessage);
            }
        }

        return true;
    }

    @Override
    public void onChangeTableLayout(int row, int column) {
        // Rejected when the grid is smaller than the box count: 3 by 4 gives 12 cells, too few for
        // 16 boxes. A large enough grid becomes mTableSize and the table is rebuilt.
        FileLogger.logInfo("onChangeTableLayout: columns:" + row + " rows:" + column);
        if (isPickingFinished()) {
            return;
        }

        int tablesize = row * column;

        if (tablesize < mOrderDetail.picklist_seq_max) {
            String msgNum = String.format(getString(R.string.picking_separate_operate_f_table_number_limit), mOrderDetail.picklist_seq_max);
            mView.toast3(msgNum, 1);
        } else {
            mTableSize = tablesize;

            if (mGoodsList.size() == 0) {
                mView.toast(getString(R.string.replenishment_task_f_goods_error));
                return;
            }
            Goods goods = getCurrentGoods();
            mView.refreshDistributeTableLayout(row);
            mView.setTableData(getTableAdapterData(goods));
        }
    }

    @Override
    public void onClick(int id, String value) {
        // Other-order info shows the text built in initWithData, the complete button starts
        // handleLackOrSkipGoods, and other ids go to the superclass.
        FileLogger.logInfo("\nonClick: " + id + " -->" + value);
        switch (id) {
            case IBatchPickingSeparateDevView.OTHER_ORDER_INFO:
                mView.popConfirmDialog(-1, mOtherOrderInfo);
                break;
            case IBatchPickingSeparateDevView.CLICK_BTN_COMPLETE:
                handleLackOrSkipGoods();
                break;
            default:
                super.onClick(id, value);
        }
    }

    @Override
    public void onConfirmClick(int id) {
        // The back confirmation closes directly when exit is allowed; otherwise it saves and
        // closes unless picking is finished. The print confirmation opens the batch print dialog.
        FileLogger.logInfo("\nonConfirmClick: " + id);
        switch (id) {
            case IBatchPickingSeparateDevView.CONFIRM_USER_PRESS_BACK:
                if (mCanExists) {
                    mView.endSelf();
                } else {
                    if (!isPickingFinished()) {
                        saveTheScene();
                    }
                }
                break;
            case IBatchPickingSeparateDevView.CONFIRM_BATCH_PRINT: // from showBatchPrintConfirmDialog
                BuriedPointManger.getInstance().putClickEvent("订单", "批量分拣-立即打印物流单", "确定");
                showBatchPrintDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnected(String macAddress) {
        // Marks the light connected and shows its address on the panel.
        mView.refreshLightView(300, getString(R.string.add_lighting_device_f_connected) + macAddress);
        mConnectLightStatus = 300;
    }

    @Override
    public void onDestroy() {
        // Lights are force-closed after the superclass cleanup.
        super.onDestroy();
        closeLighting(true);
    }

    @Override
    public void onDisConnected() {
        // Marks the light disconnected, so lighting calls only warn until it reconnects.
        mView.refreshLightView(301, getString(R.string.add_lighting_device_f_connect_fail));
        mConnectLightStatus = 301;
    }

    @Override
    public void onNoCodePick(boolean noCodePick) {
        FileLogger.log(TAG, "onNoCodePick: " + noCodePick);
        // Stores the choice under the key initWithData reads back.
        mNoCodePick = noCodePick;
        mRepository.putObject("no_code_pick", noCodePick);
    }

    @Override
    public void onScanBarcode(final String barcode) {
        FileLogger.logInfo("\nonScanBarcode: " + barcode);
        // After the pick is finished, scans only get a toast.
        if (isPickingFinished()) {
            mView.toast3(getString(R.string.picking_separate_operate_f_operate_completed), 1);
            return;
        }

        searchFromCache(barcode);
    }

    @Override
    public void onSelectAutoNext(boolean isAutoNext) {
        FileLogger.log(TAG, "onSelectAutoNext: " );
        // Stores the auto-advance choice under the key initWithData reads back.
        mAutoNext = isAutoNext;
        mRepository.putObject("d10", isAutoNext);
    }

    @Override
    public void onSelectScanOnce(boolean scanOnce) {
        FileLogger.log(TAG, "onSelectScanOnce: ");
        // Stores the scan-once choice under the key initWithData reads back.
        mScanOnce = scanOnce;
        mRepository.putObject("d0", scanOnce);
    }

    @Override
    public void onTurnOnSuccess(int lightIndex, boolean isAutoClose) {
        // In auto-off mode, lighting a different box turns off the previous one, so lighting box 3
        // and then box 5 turns 3 off; the new index is kept either way.
        if (isAutoClose) {
            if (mLightIndex != lightIndex) {
                lightingOff(mLightIndex, false, false);
            }
        }
        mLightIndex = lightIndex;
    }

    @Override
    public void selectDevice() {
        // Lets the user choose among the parsed devices.
        mView.showSelectDeviceDialog(mDeviceList);
    }

    @Override
    public void setScanPickAllSetting(boolean isPickAll) {
        this.mPickAll = isPickAll;
        // Stores the pick-all choice; initWithData keeps it only while scan-by-all-pick is
        // enabled.
        mRepository.putObject("d27", isPickAll);
    }

    @Override
    public void showCurrentGoods() {
        // Shows the picking row, clamped to the last row once the index has run past the end.
        if (mCurrentGoodsIndex >= mGoodsList.size()) {
            mCurrentShowGoods = mGoodsList.size() - 1;
        } else {
            mCurrentShowGoods = mCurrentGoodsIndex;
        }

        showPickingGoodsInfo(mGoodsList.get(mCurrentShowGoods));
    }

    @Override
    public void showNextGoods(boolean justShow) {
        // Advances only when the current row is finished, and goes to handleLackOrSkipGoods
        // instead when every row is finished or skipped. The first open row becomes current and is
        // stored; a row with no box is passed over by calling again, and justShow displays the row
        // without announcements.
        if (mGoodsList.size() == 0) {
            mView.toast(getString(R.string.replenishment_task_f_goods_error));
            return;
        }

        if (!isGoodsFinish(getCurrentGoods())) {
            return;
        }

        if (isFinish()) {
            handleLackOrSkipGoods();
            return;
        }
        FileLogger.logWithTag(TAG, "\nshowNextGoods: " + mCurrentGoodsIndex);
        mView.showView(IBatchPickingSeparateDevView.FIELD_BT_NEXT, false, mNextPosition);
        //找出下一个拆分商品
        Goods nextGoods = findNextGoods();
        mCurrentGoodsIndex = mGoodsList.indexOf(nextGoods);
        mOrderDetail.current_goods_index = mCurrentGoodsIndex;
        mRepository.updateSortingOrderDetailQty(mOrderDetail);
        mCurrentShowGoods = mCurrentGoodsIndex;

        Goods current = mGoodsList.get(mCurrentShowGoods);
        if (current.suite_detail.isEmpty()) {
            showNextGoods(false);
        } else {
            if(!justShow){
                showPickingGoodsInfo(current);
                if (!mLastPosition.equals(current.position_no)) {
                    mLastPosition = current.position_no;
                    if (mSoundPosition) {
                        if (mSoundName) {
                            mView.toast(String.format(getString(R.string.picking_operate_f_picking_position_goods_info),
                                    current.position_no, current.getInfo(mSoundGoodsSetting)));
                        } else {
                            mView.toast(String.format(getString(R.string.picking_operate_f_picking_position_info), current.position_no));
                        }
                    } else {
                        if (mSoundName) {
                            mView.toast(String.format(getString(R.string.picking_operate_f_picking_goods_info), current.getInfo(mSoundGoodsSetting)));
                        }
                    }
                } else {
                    if (mSoundName) {
                        mView.toast(String.format(getString(R.string.picking_operate_f_picking_goods_info), current.getInfo(mSoundGoodsSetting)));
                    }
                }
            }else{
                showPickingGoodsInfo(current);
            }

        }
        mView.refreshTable(null, -1);
    }

    @Override
    public void showPreGoods() {
        // Steps the view back one row without touching mCurrentGoodsIndex, stopping at the first
        // row.
        if (mCurrentShowGoods == 0) {
            return;
        }
        --mCurrentShowGoods;

        Goods currentGoods = mGoodsList.get(mCurrentShowGoods);
        showPickingGoodsInfo(currentGoods);
        mView.refreshTable(null, -1);
    }

    @Override
    public void skipCurrentGoods() {
        // Opens the skip choice only while picking and while the row on screen is the current one.
        if (isPickingFinished()) {
            return;
        }

        if (mCurrentShowGoods != mCurrentGoodsIndex) {
            return;
        }
        mView.popSkipOptSelectDialog();

    }

    @Override
    public void skipGoodsOrReject(boolean isRejectOrder) {
        // Reject sends every order from the row's first open box onward to the server and hands
        // those orders to RejectGoodsCallback. Skip flags the row and the cart, then stores a
        // clone holding those same boxes.
        if (isFinish()) {
            mView.toast(getString(R.string.picking_separate_operate_f_current_operate_completed));
            return;
        }

        if (mCurrentGoodsIndex == mGoodsList.size()) {
            return;
        }
        if (mCurrentShowGoods != mCurrentGoodsIndex) {
            return;
        }

        final Goods currentCheckGoods = mGoodsList.get(mCurrentGoodsIndex);
        FileLogger.logInfo("\nskipGoodsOrReject: " + isRejectOrder + " goods:" + currentCheckGoods.spec_no);
        if (isRejectOrder) {
            mView.showLoadingView(false);
            List<SortingOrder> rejectOrders = new ArrayList<SortingOrder>();
            List<String> orderIds = new ArrayList<String>();
            Goods suiteDetail = findCheckBoxGoods(currentCheckGoods);
            if (suiteDetail == null) {
                mView.toast(getString(R.string.picking_separate_operate_f_current_goods_picking_completed));
                return;
            }

            // Boxes before the first open one are finished or skipped and stay out.
            int boxIndex = currentCheckGoods.suite_detail.indexOf(suiteDetail);
            for (int i = boxIndex; i < currentCheckGoods.suite_detail.size(); i++) {
                Goods boxGoods = currentCheckGoods.suite_detail.get(i);
                SortingOrder rejectOrder = getOrderByBoxNum(boxGoods.cur_box_no);

                if (rejectOrder != null) {
                    rejectOrders.add(rejectOrder);
                    orderIds.add(rejectOrder.stockout_id);
                }
            }

            //请求接口，成功后标记订单驳回
            mView.showLoadingView(true);
            mRepository.handleStockPickingAbnormity(orderIds, mOrderDetail.car_no,
                    new RejectGoodsCallback(this, rejectOrders));
        } else {
            // A row already marked short cannot also be skipped.
            if (currentCheckGoods.isLacked()) {
                mView.toast(getString(R.string.picking_operate_f_goods_all_mark_shortage));
                return;
            }
            //记录操作
            DCDBHelper.getInstants(mView.getSelf()).addOp("596");
            mOrderDetail.skipped = true;
            mRepository.updateSortingOrderDetailQty(mOrderDetail);
            currentCheckGoods.setGoodsSkipped(true);
            mRepository.removeGoods(currentCheckGoods);
            // Skip example: with box 1 done, box 2 of num 2 and box 3 of num 1, the clone holds
            // boxes 2 and 3 with num 3.
            Goods skipGoods = (Goods) currentCheckGoods.clone();
            skipGoods.suite_detail = new ArrayList<>();
            Goods suiteDetail = findCheckBoxGoods(currentCheckGoods);
            if (suiteDetail == null) {
                mView.toast(getString(R.string.picking_separate_operate_f_current_goods_picking_completed));
                return;
            }

            int boxIndex = currentCheckGoods.suite_detail.indexOf(suiteDetail);
            String skipNum = "0";
            for (int i = boxIndex; i < currentCheckGoods.suite_detail.size(); i++) {
                Goods suite = currentCheckGoods.suite_detail.get(i);
                skipGoods.suite_detail.add(suite);
                skipNum = DecimalMath.add(skipNum, suite.num);
            }

            skipGoods.num = skipNum;
            ArrayList<Goods> skipGoodsList = new ArrayList<>();
            skipGoodsList.add(skipGoods);
            mRepository.saveGoodsList(skipGoodsList, 1);
            mSkipGoodsList.add(skipGoods);
            // Advances only after the skip entry is stored, so handleLackOrSkipGoods sees it if
            // this was the last open row.
            skipCurGoods();
            mView.refreshPositionView(true);
        }
    }

    @Override
    public void unmarkLack(List<Boolean> boxList) {
        // boxList is indexed by box number minus 1, and a true entry clears that box's shortage.
        // The row shortage becomes the sum of the remaining box shortages and the lacked flag is
        // cleared at 0. The first open row then becomes current, and the cart's markLack flag
        // drops when no row is short.
        if (isFinish()) {
            mView.toast(getString(R.string.picking_separate_operate_f_order_operate_completed));
            return;
        }

        //记录操作
        DCDBHelper.getInstants(mView.getSelf()).addOp("595");

        Goods goods = mGoodsList.get(mCurrentShowGoods);
        for (int i = 0; i < goods.suite_detail.size(); i++) {
            Goods suiteDetail = goods.suite_detail.get(i);
            if (boxList.get(suiteDetail.cur_box_no - 1)) {
                suiteDetail.shortage_num = "0";
                mRepository.addGoods(suiteDetail);
                SortingOrder sortingOrder = StreamSupport.stream(mOrderDetail.stockout_order_list)
                        .filter(so -> so.picklist_seq == suiteDetail.cur_box_no).findFirst().orElse(null);
                if (sortingOrder != null) {
                    mRepository.updateGoodsDetailCount(suiteDetail, sortingOrder.stockout_id);
                }
            }
        }

        //汇总各箱缺货数
        String allShortageNum = "0";
        // Boxes with no shortage text are left out of the sum; shortages of 1 and 1 with one of
        // those boxes cleared leave 1.
        for (Goods g : goods.suite_detail) {
            if (StringUtils.isEmpty(g.shortage_num)) {
                continue;
            }

            allShortageNum = DecimalMath.add(allShortageNum, g.shortage_num);
        }

        goods.shortage_num = allShortageNum;
        if (DecimalMath.compare(allShortageNum, "0") == 0) {
            goods.setGoodsLacked(false);
        }

        mRepository.removeGoods(goods);
        showPickingGoodsInfo(goods);

        Goods nextGood = findNextGoods();
        // The reopened row can become current again because findNextGoods starts at the top of the
        // list.
        mCurrentGoodsIndex = mGoodsList.indexOf(nextGood);
        showCurrentGoods();
        mView.showView(IBatchPickingSeparateDevView.FIELD_BT_NEXT, false, mNextPosition);
        boolean mHasShortage = false;
        for (Goods g : mGoodsList) {
            if (StringUtils.isEmpty(g.shortage_num) || DecimalMath.compare("0", g.shortage_num) == 0) {
                continue;
            }

            mHasShortage = true;
        }

        if (!mHasShortage) {
            mOrderDetail.markLack = false;
            mRepository.updateSortingOrderDetailQty(mOrderDetail);
        }
    }

    @Override
    public void updatePickingStatus() {
        // Delegates to uploadOrderStatus.
        uploadOrderStatus();
    }
}
