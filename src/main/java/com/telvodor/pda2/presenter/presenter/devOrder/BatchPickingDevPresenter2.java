/*
 * Runs a batch picking screen over the goods lines of one order detail. It matches scanned
 * barcodes to open lines, raises their checked counts and moves the cursor currentGoodsIndex to
 * the next open line. Data arrives either from a bundle sent by the server, which is checked,
 * sorted and stored as a local task, or from a saved JSON scene; both paths then show the first
 * open line. A line is done when num equals check_num plus shortage_num, or when it is skipped.
 * Once every line is done, finishSortingOrder reports skipped and shortage lines, and the callback
 * classes chain the status upload, optional printing and navigation. The callbacks read and write
 * shared fields such as mOrderDetail, skipped, mLackMessage, taskId, batchShow, expireDateShow,
 * boxPickMode and isPostPrintedSuccess, so those fields are not private.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.WarnInfo;
import com.telvodor.pda2.library.presenter.IBatchPickingDevPresenter;
import com.telvodor.pda2.library.view.IBatchPickingDevView;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.presenter.presenter.order.BaseBatchSortingPresenter2;
import com.telvodor.pda2.prefs.ErpSettings;

import app.prefs.SettingsManager;
import app.util.DecimalMath;
import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

import org.json.JSONObject;

/**
 * mGoodsList, mRepository, mView, mWarehouse, mShowWhich and mGoodsSearchUtils are inherited.
 * mGoodsList always aliases mOrderDetail.goods_collect, so an edit to a line also changes the
 * detail that is saved.
 */
public class BatchPickingDevPresenter2 extends BaseBatchSortingPresenter2<IBatchPickingDevView> implements
        IBatchPickingDevPresenter {

    /**
     * When true, one scan fills the whole open remainder of the matched line. When false, each
     * scan adds one unit, or the box quantity in box mode. The value is stored under key "c6".
     */
    public boolean mScanOnce = true;
    /**
     * Starts with the bundle's task_id. savePickData overwrites it with the first stored task of
     * type 100. Finishing, removeTask and SupplementPickCallback delete the task with this id.
     */
    public int taskId = 0;
    SortingOrderDetail mOrderDetail = null;
    private String otherOrderInfo;
    /**
     * Holds detached copies of skipped lines, each carrying only the unpicked remainder.
     * finishSortingOrder reports them as shortages, and onClickSkipGoodsMenu lists them.
     */
    private ArrayList<Goods> mSkipGoodsList = new ArrayList<>();
    /**
     * Cursor into mGoodsList. It equals mGoodsList.size() once every line is done, and
     * onBackPressed, onScanBarcode, onClickSkipGoods and onClickCreateWarn test for that value.
     */
    private int currentGoodsIndex = 0;
    private boolean isAutoNext = false;
    private boolean soundName = true;
    /**
     * Passed to Goods.getInfo to choose the text spoken for a line. It is read from the string
     * preference "2".
     */
    private int mSoundGoodsSetting = 2;
    private boolean soundPosition = true;
    /**
     * When true, any open line may be scanned, not only the current one, and the per-line spoken
     * prompt is replaced by a generic one.
     */
    private boolean mPackingDisorder;
    /**
     * Set once any line is skipped. It decides whether finishing goes on to the supplement pick
     * and whether checkAllFinish shows the complete button.
     */
    boolean skipped = false;
    /**
     * Set by finishSortingOrderSucceed. After that, the exit confirmation leaves the screen
     * instead of saving the scene.
     */
    private boolean pickingFinished = false;
    /**
     * Becomes true on the first afterPrePrintSuccess call when post-print is on. Later calls, and
     * SearchSeparateCallback, then take the other branch.
     */
    Boolean isPostPrintedSuccess = false;
    private boolean isHaveRightStockout = false;
    /**
     * Names of goods with a nonzero shortage, joined by "、". It is rebuilt on each
     * finishSortingOrder call.
     */
    String mLackMessage = "";
    /**
     * Bit 0 switches on box mode; see openBoxPickMode.
     */
    int boxPickMode;
    int batchShow;
    int expireDateShow;
    private boolean openBoxPickMode;

    public BatchPickingDevPresenter2(IBatchPickingDevView iBatchPickingView) {
        super(iBatchPickingView);
        // Gives the search helper an in-memory goods cache. The base class's onScanBarcode, used
        // as the fallback in searchFromCache, searches through it.
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    /**
     * Copies the checked count into picking_num and stores the rest as skip_num. For example, num
     * 5 and check_num 3 give picking_num 3 and skip_num 2. The current warehouse is stamped on the
     * line as well.
     */
    private void syncPickingNum(Goods goods) {
        goods.picking_num = goods.check_num;
        goods.skip_num = Goods.decimalSubtract(goods.num, goods.picking_num);
        goods.warehouse_no = mRepository.getCurrentWarehouse().warehouse_no;
    }

    /**
     * Builds a new Goods rather than reusing the line, so the stored skip entry keeps its own num.
     * num is the unpicked remainder (num 10, check 4 gives 6) and check_num starts at "0". Null
     * batch and expiry values become "" so the shortage report built later holds no nulls.
     */
    private void addToSkipList(Goods goods) {
        Goods skipGoods = new Goods();
        skipGoods.goods_name = goods.goods_name;
        skipGoods.goods_no = goods.goods_no;
        skipGoods.spec_no = goods.spec_no;
        skipGoods.spec_id = goods.spec_id;
        skipGoods.spec_code = goods.spec_code;
        skipGoods.spec_name = goods.spec_name;
        skipGoods.position_no = goods.position_no;
        skipGoods.position_id = goods.position_id;
        skipGoods.batch_id = goods.batch_id == null ? "" : goods.batch_id;
        skipGoods.batch_no = goods.batch_no == null ? "" : goods.batch_no;
        skipGoods.expire_date = goods.expire_date == null ? "" : goods.expire_date;
        skipGoods.num = DecimalMath.subtract(goods.num, goods.check_num);
        skipGoods.is_suite = goods.is_suite;
        skipGoods.check_num = "0";
        skipGoods.skipType = goods.skipType;
        mSkipGoodsList.add(skipGoods);
        List list = new ArrayList();
        list.add(skipGoods);
        // Stored with flag 1, unlike the flag 0 used for the full list in savePickData.
        mRepository.saveGoodsList(list, 1);
    }

    /**
     * Returns false at the first line that is neither finished nor skipped, and true when there is
     * none, including an empty list. On a true result with skipped set, it also shows the complete
     * button, so callers sometimes call it only for that side effect.
     */
    private boolean checkAllFinish() {
        Iterator iterator = this.mGoodsList.iterator();

        while (true) {
            Goods goods;
            do {
                do {
                    if (!iterator.hasNext()) {
                        if (this.skipped) {
                            this.mView.showBtnComplete();
                        }

                        return true;
                    }

                    goods = (Goods) iterator.next();
                } while (this.isGoodsFinish(goods));
            } while (goods.isSkipped());

            return false;
        }
    }

    /**
     * Returns the first open line in list order with the same spec_id (case ignored) and the same
     * is_suite value, or null. Finished and skipped lines are passed over, so one spec stored at
     * several positions is filled one line after another.
     */
    private Goods findCheckGoods(Goods goods) {
        Iterator iterator = mGoodsList.iterator();

        Goods checkGoods;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            checkGoods = (Goods) iterator.next();
        } while (!checkGoods.spec_id.equalsIgnoreCase(goods.spec_id) || checkGoods.is_suite != goods.is_suite || isGoodsFinish
                (checkGoods) || checkGoods.isSkipped());

        return checkGoods;
    }

    /**
     * Returns the first open line from the top of the list, not the next one after the cursor. A
     * line left open earlier therefore comes back before later lines.
     */
    private Goods findNextGoods() {
        Iterator iterator = this.mGoodsList.iterator();

        Goods goods;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            goods = (Goods) iterator.next();
        } while (this.isGoodsFinish(goods) || goods.isSkipped());

        return goods;
    }

    final void finishSortingOrderSucceed() {
        // With the cart-release setting on, the op records, toasts and lack dialog are skipped and
        // the screen simply closes.
        boolean isOpenPda = (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "pda_release_cart_pick");
        if (!isOpenPda) {
            // pick_type 2 records one op and tells the user to go to separating. Any other
            // pick_type records another op and points to examining.
            if (this.mOrderDetail.pick_type == 2) {
                DCDBHelper.getInstants(this.mView.getSelf()).addOp("589");
                this.mView.toast3(getString(R.string.batch_pick_f_go_separate_goods), 0);
            } else {
                DCDBHelper.getInstants(this.mView.getSelf()).addOp("588");
                this.mView.toast3(getString(R.string.batch_pick_f_go_examine_goods), 0);
            }

            if (this.mPackingDisorder) {
                DCDBHelper.getInstants(this.mView.getSelf()).addOp("280");
            }
        }


        // The flag is set, and the cache and task are dropped, before leaving. This stops a
        // finished batch from being restored, and a later exit confirmation then goes forward
        // instead of saving.
        this.pickingFinished = true;
        this.mRepository.clearCache();
        this.mRepository.deleteTaskById(this.taskId);
        if (!isOpenPda) {
            // The lack dialog appears only when some line had a shortage and the pda_only_pick
            // setting is on.
            if (!StringUtils.isEmpty(this.mLackMessage) && (Boolean) ErpSettings.getSettingValue(this.mView.getSelf(), "pda_only_pick")) {
                this.mView.showLackMessageDialog(this.mLackMessage);
            }

            if (this.isAutoNext) {
                this.goNextFragment();
            } else {
                this.mView.endSelf();
            }
        } else {
            FileLogger.logInfo("开启了批量分拣拣货释放小车");
            this.mView.endSelf();
        }

    }

    /**
     * Used by searchFromCache to tell whether a spec_no was already collected for a scanned
     * barcode.
     */
    private boolean isSpecNoAt(int i, String specNo) {
        return this.mGoodsList.get(i).spec_no.equalsIgnoreCase(specNo);
    }

    /**
     * Counts lines that are finished or skipped, for the "done of total" text. For example, 3 done
     * out of 8 lines shows 3 and 8.
     */
    private int getFinishNum() {
        int finishNum = 0;

        for (Goods goods : this.mGoodsList) {
            if (!this.isGoodsFinish(goods) && !goods.isSkipped()) {
                continue;
            }
            ++finishNum;
        }

        return finishNum;
    }


    /**
     * pick_type 1 maps to type 4, which loads the examination data. Any other pick_type maps to
     * type 2, which loads the separate data. The callbacks open the next screen.
     */
    private void goNextFragment() {
        int type = this.mOrderDetail.pick_type == 1 ? 4 : 2;
        this.mView.showLoadingView(true);
        if (type == 2) {
            this.searchSeparate(type, this.mOrderDetail.car_no);
        } else if (type == 4) {
            this.searchExam(type, this.mOrderDetail.car_no);
        }

    }

    /**
     * Loads the skipped goods of this cart. SupplementPickCallback drops the local task and opens
     * the supplement screen.
     */
    final void goSupplementPickFragment() {
        this.mRepository.queryPickingSkipGoods(this.mWarehouse.warehouse_id, this.mOrderDetail.car_no,
                this.batchShow, this.expireDateShow, new SupplementPickCallback(this));
    }

    /**
     * Compares decimal strings for exact equality. num 5, check 3 and shortage 2 count as
     * finished; check 4 and shortage 2 make 6, which is not equal, so the line counts as
     * unfinished.
     */
    private boolean isGoodsFinish(Goods goods) {
        return DecimalMath.compare(goods.num, DecimalMath.add(goods.check_num, goods.shortage_num)) == 0;
    }

    /**
     * True when pda_box_pick_print_logistics is 4 or 5.
     */
    final boolean isPickingUsePostPrint() {
        return 4 == (Integer) ErpSettings.getSettingValue((this.mView).getSelf(),
                "pda_box_pick_print_logistics") || (Integer) ErpSettings.getSettingValue((this
                .mView).getSelf(),
                "pda_box_pick_print_logistics") == 5;
    }

    /**
     * True when pda_distribute_print_logistics is 1 or 3.
     */
    final boolean isSeparateUsePreposePrint() {
        return 1 == (Integer) ErpSettings.getSettingValue((this.mView).getSelf(),
                "pda_distribute_print_logistics") || (Integer) ErpSettings.getSettingValue((this
                .mView).getSelf(),
                "pda_distribute_print_logistics") == 3;
    }


    // 返回值为false时，表示异常需要关闭页面
    private boolean pretreatmentPickingData() {
        // Finds the first line with no position, an empty num or a num of zero. Any such line
        // rejects the whole batch, and nothing is sorted or saved.
        Goods checkPositionNoGoods = StreamSupport.stream(mGoodsList)
                .filter(goods -> goods.position_no == null || StringUtils.isEmpty(goods
                        .num) || Goods.compare(goods.num, "0") == 0).findFirst().orElse(null);
        if (checkPositionNoGoods == null) {
            // The server order is kept when it sent a position_list. Otherwise lines are sorted by
            // position_no as plain strings, so "A10" comes before "A2".
            if (mOrderDetail.position_list == null || mOrderDetail.position_list.size() == 0) {
                FileLogger.logInfo("use custom position order");
                Collections.sort(mGoodsList, new Comparator<Goods>() {
                    @Override
                    public int compare(Goods goods, Goods goods1) {
                        return goods.position_no.compareTo(goods1.position_no);
                    }
                });
            }
            // Persists the detail and creates the local task, so an interrupted batch can be
            // restored through restoreTheScene.
            savePickData(mOrderDetail);
        }
        return checkPositionNoGoods == null;
    }


    /**
     * Rebuilds presenter state from the saved JSON. A missing key or bad JSON lands in the catch
     * block, which shows the recovery error, uploads the exception text and returns false, so
     * initWithData stops. An empty goods list returns false as well.
     */
    private boolean restoreTheScene(String data) {
        String mSkipGoodsListStr;
        String mOrderDetailStr;
        try {
            JSONObject jsonObject = new JSONObject(data);
            this.skipped = jsonObject.getBoolean("skipped");
            this.pickingFinished = jsonObject.getBoolean("pickingFinished");
            this.currentGoodsIndex = jsonObject.getInt("currentGoodsIndex");
            mSkipGoodsListStr = jsonObject.getString("mSkipGoodsList");
            mOrderDetailStr = jsonObject.getString("mOrderDetail");
            this.mSkipGoodsList = (ArrayList) this.toList(mSkipGoodsListStr, Goods.class);
            this.mOrderDetail = this.toObject(mOrderDetailStr, SortingOrderDetail.class);
            this.mGoodsList = this.mOrderDetail.goods_collect;
            // The stored index is replaced by the first open line, or the list size when no line
            // is open, so lines finished after the last save still count.
            Goods nextGoods = this.findNextGoods();
            this.currentGoodsIndex = nextGoods == null ? this.mGoodsList.size() : this.mGoodsList.indexOf(nextGoods);
            boolean isError = jsonObject.getBoolean("versionError");
            if (this.mGoodsList != null && this.mGoodsList.size() != 0) {
                // When nothing is left open, the method still returns true. With versionError set
                // it offers UPDATE_VERSION, whose confirmation calls finishSortingOrder; otherwise
                // it reports the task as done and offers to close.
                if (this.currentGoodsIndex >= this.mGoodsList.size()) {
                    if (isError) {
                        this.mView.popConfirmDialog(IBatchPickingDevView.UPDATE_VERSION, this.getString(R.string
                                .picking_operate_f_picking_completed_go_next_operate));
                    } else {
                        this.mView.toast3(this.getString(R.string
                                .picking_operate_f_picking_task_completed), 0);
                        this.mView.showErrorCloseDialog();
                    }
                }
                return true;
            } else {
                this.mView.toast(this.getString(R.string.batch_pick_f_recovery_task_error));
                this.mView.showErrorCloseDialog();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.mView.toast(this.getString(R.string.batch_pick_f_recovery_task_error));
            this.mView.uploadErrorMessage(e.toString());
            this.mView.showErrorCloseDialog();
            return false;
        }
    }

    /**
     * Copies the presenter flags into the detail before saving it, its orders and its goods with
     * flag 0. It then creates a task of type 100 for this cart and reads back the first such task
     * to get taskId; if none is found, taskId keeps the bundle value.
     */
    private void savePickData(SortingOrderDetail result) {
        result.skipped = this.skipped;
        result.picking_finished = this.pickingFinished;
        result.current_goods_index = this.currentGoodsIndex;
        this.mRepository.saveSortingOrderDetail(result);
        this.mRepository.saveSortingOrders(result.stockout_order_list);
        this.mRepository.saveGoodsList(result.goods_collect, 0);
        this.mRepository.createTask(this.getString(R.string.picking_operate_f_batch_picking), this
                .mOrderDetail.car_no, "", 100);
        List<Task> list = this.mRepository.getTasks(100);
        if (list.size() > 0) {
            this.taskId = list.get(0).id;
        }

    }

    /**
     * Writes nothing itself. savePickData and the per-scan update calls have already stored the
     * task and its lines, so this only logs, toasts and closes the screen.
     */
    private void saveTheScene() {
        FileLogger.logInfo("退出并保存任务");
        this.mView.toast3(this.getString(R.string.p_save_success), 0);
        this.mView.endSelf();
    }

    private void searchExam(int type, String carNo) {
        this.mRepository.queryPickingByExamine(carNo, this.mWarehouse.warehouse_id, new SearchExamCallback(this, type));
    }

    /**
     * Looks in the loaded lines first, ignoring case. No match falls back to the base class
     * search. A single match goes straight to afterSearchedOneGoods.
     */
    private void searchFromCache(String scannedCode) {
        long count = StreamSupport.stream(mGoodsList)
                .filter(goods -> goods.barcode != null && goods.barcode
                        .equalsIgnoreCase(scannedCode)).count();
        if (count == 0) {
            super.onScanBarcode(scannedCode);
        } else {
            if (count != 1) {
                final List<Goods> mSearchResults = new ArrayList<>();
                final List<String> mSpecNos = new ArrayList<>();
                for (int i = 0; i < mGoodsList.size(); ++i) {
                    final int finalI = i;
                    if (scannedCode.equalsIgnoreCase(mGoodsList.get(i).barcode) && StreamSupport
                            .stream(mSpecNos).filter(spec -> isSpecNoAt(finalI, spec))
                            .findAny().orElse(null) == null) {
                        mSpecNos.add(mGoodsList.get(i).spec_no);
                        mSearchResults.add(mGoodsList.get(i));
                    }
                }

                if (mSearchResults.size() == 1) {
                    this.afterSearchedOneGoods(mSearchResults.get(0));
                    return;
                }

                this.mView.popGoodsSelectDialog(mSearchResults);
            } else {
                Goods goods = StreamSupport.stream(mGoodsList).filter(e -> e.barcode != null
                        && e.barcode.equalsIgnoreCase(scannedCode)).findFirst().orElse(null);
                this.afterSearchedOneGoods(goods);
            }

        }
    }

    private void searchSeparate(int type, String carNo) {
        this.mRepository.queryPickingByDistribute(carNo, this.mWarehouse.warehouse_id, "", this.batchShow, this.expireDateShow,
                new SearchSeparateCallback(this, type));
    }

    private void showNextGoods() {
        // Clamps the cursor to the last line when it sits at size. The line read here is used only
        // to tell whether the position changes.
        int shownIndex = this.currentGoodsIndex == this.mGoodsList.size() ? this.mGoodsList.size() - 1
                : this.currentGoodsIndex;

        Goods currentGoods = this.mGoodsList.get(shownIndex);
        if (!this.checkAllFinish()) {
            Goods nextGoods = this.findNextGoods();
            if (nextGoods == null) {
                nextGoods = this.mGoodsList.get(this.mGoodsList.size() - 1);
            }

            // The cursor moves to the first open line and is saved with the detail, so a restored
            // task resumes there.
            this.currentGoodsIndex = this.mGoodsList.indexOf(nextGoods);
            this.mOrderDetail.current_goods_index = this.currentGoodsIndex;
            this.mRepository.updateSortingOrderDetailQty(this.mOrderDetail);
            String nextGoodsPositionNo = nextGoods.position_no;
            String prompt = "";
            if (this.soundName) {
                prompt = String.format(this.getString(R.string.picking_operate_f_picking_goods_info),
                        nextGoods.getInfo(this.mSoundGoodsSetting));
            }

            // A position change updates the position field and plays sound 3. When soundPosition
            // is on, the goods prompt is wrapped with the new position.
            if (!nextGoodsPositionNo.equalsIgnoreCase(currentGoods.position_no)) {
                this.mView.setText(IBatchPickingDevView.FIELD_POSITION, nextGoodsPositionNo);
                this.mView.playSound(3);
                if (this.soundPosition) {
                    prompt = String.format(this.getString(R.string
                            .picking_operate_f_picking_next_position_goods_info),
                            nextGoodsPositionNo, prompt);
                }
            }
            if (this.mPackingDisorder) {
                this.mView
                        .toast(this.getString(R.string.picking_operate_f_please_picking_next_goods));
            } else {
                this.mView.toast(prompt);
            }

            this.mView.showGoodsInfo(nextGoods, nextGoods.getGoodsInfo(this.mShowWhich));
            this.mView.refreshGoodsList(this.currentGoodsIndex);
            this.mView
                    .setText(IBatchPickingDevView.FIELD_ORDER_INFO, String.format(this.getString(R.string
                            .picking_operate_f_picking_goods_number_info), this.getFinishNum(),
                            this.mGoodsList.size()));
        } else {
            this.mView.refreshGoodsList(this.currentGoodsIndex);
            this.mView
                    .setText(IBatchPickingDevView.FIELD_ORDER_INFO, String.format(this.getString(R.string
                            .picking_operate_f_picking_goods_number_info), this.getFinishNum(),
                            this.mGoodsList.size()));
            // All lines are done, so the cursor is parked at size before finishing. onScanBarcode
            // and onClickSkipGoods then ignore input.
            this.currentGoodsIndex = this.mGoodsList.size();
            this.mOrderDetail.current_goods_index = this.currentGoodsIndex;
            this.mRepository.updateSortingOrderDetailQty(this.mOrderDetail);
            this.finishSortingOrder();
        }

    }

    /**
     * A non-cancelable loading view prevents a second upload while this one runs.
     * UploadOrderStatusCallback chooses between the print prompt and finishSortingOrderSucceed.
     */
    final void uploadOrderStatus() {
        this.mView.noCancelLoadingView(true);
        this.mRepository.updatePickingStatusWithGoods("10", this.mOrderDetail.car_no, "0", "0", "", "-1", new UploadOrderStatusCallback(this));
    }

    @Override
    public void afterPrePrintSuccess() {
        // The first call with post-print on finishes the order. Otherwise the distribute data is
        // reloaded, and PrePrintedPickCallback opens the next screen with printed set.
        if (this.isPickingUsePostPrint() && !this.isPostPrintedSuccess) {
            this.isPostPrintedSuccess = true;
            this.finishSortingOrderSucceed();
        } else {
            this.mView.showLoadingView(true);
            this.mRepository.queryPickingByDistribute(this.mOrderDetail.car_no, this.mWarehouse.warehouse_id, "", this
                    .batchShow, this.expireDateShow, new PrePrintedPickCallback(this));
        }
    }

    /**
     * The core scan handler. It rejects the scan when all lines are done or no open line of this
     * spec exists. The cursor moves to the matched line, but without mPackingDisorder only the
     * current line may be picked, and the old cursor is restored for any other line.
     */
    @Override
    public void afterSearchedOneGoods(Goods goods) {
        if (this.checkAllFinish()) {
            this.mView
                    .toast3(this.getString(R.string.picking_operate_f_picking_completed), 1);
        } else {
            Goods checkGoods = this.findCheckGoods(goods);
            if (checkGoods == null) {
                this.mView.playSound(Constants.SOUND_ERROR);
                this.mView
                        .toast3(this.getString(R.string.picking_operate_f_no_need_picking_the_goods), 1);
            } else {
                int oldIndex = this.currentGoodsIndex;
                this.currentGoodsIndex = this.mGoodsList.indexOf(checkGoods);
                if (this.mPackingDisorder || oldIndex == this.currentGoodsIndex) {
                    String info;
                    // Fills the rest in one scan. For example, num 6, check 2 and shortage 1 speak
                    // "3" plus the unit and set check_num to 5.
                    if (this.mScanOnce) {
                        info = DecimalMath.subtract(DecimalMath.subtract(checkGoods.num,
                                checkGoods.check_num), checkGoods.shortage_num)
                                + this.getString(R.string.p_equal_individual);
                        this.mView.toast2(info);
                        this.mView.speak(info);
                        checkGoods.check_num = DecimalMath.subtract(checkGoods.num,
                                checkGoods.shortage_num);
                    } else {
                        // The open remainder is num - check_num - shortage_num. Box mode needs at
                        // least out_target_num of the scanned goods left and adds exactly that
                        // amount. Otherwise the scan adds 1, or the remainder itself when it is
                        // below 1, such as 0.5.
                        info = DecimalMath.subtract(DecimalMath.subtract(checkGoods.num,
                                checkGoods.check_num), checkGoods.shortage_num);
                        if (openBoxPickMode) {
                            if (DecimalMath.compare(info, goods.out_target_num) < 0) {
                                this.mView.toast(this.getString(R.string
                                        .batch_pick_f_num_over_again_scan));
                                return;
                            }

                            info = goods.out_target_num;
                        } else if (DecimalMath.compare(info, "1") >= 0) {
                            info = "1";
                        }

                        checkGoods.addCheckNum(info);
                        this.mView.playSound(Constants.SOUND_NORMAL);
                    }
                    // The stored row is removed and then written again with the new check_num.
                    mRepository.removeGoods(checkGoods);
                    mRepository.updateGoods(checkGoods);
                    this.mView.setText(IBatchPickingDevView.FIELD_CHECK_NUM, checkGoods.check_num);
                    // Parsed as (finished and still the same line) or all finished. Only then does
                    // the cursor advance. A partly picked line, or a different line in disorder
                    // mode, stays shown with its index saved.
                    if (isGoodsFinish(checkGoods) && oldIndex == this.currentGoodsIndex || this
                            .checkAllFinish()) {
                        this.showNextGoods();
                    } else {
                        mOrderDetail.current_goods_index = currentGoodsIndex;
                        mRepository.updateSortingOrderDetailQty(mOrderDetail);
                        mView.refreshGoodsList(currentGoodsIndex);
                        mView.setText(IBatchPickingDevView.FIELD_POSITION, checkGoods.position_no);
                        mView.showGoodsInfo(checkGoods,
                                checkGoods.getGoodsInfo(this.mShowWhich));
                        this.mView
                                .setText(IBatchPickingDevView.FIELD_ORDER_INFO, String.format(this.getString(R.string
                                        .picking_operate_f_picking_goods_number_info), this
                                        .getFinishNum(), this.mGoodsList.size()));
                    }
                } else {
                    this.mView.playSound(Constants.SOUND_ERROR);
                    this.mView
                            .toast(this.getString(R.string.picking_operate_f_please_scan_current_goods));
                    this.currentGoodsIndex = oldIndex;
                }
            }
        }
    }

    /**
     * Builds one report map per skipped copy, whose shortage_num is the remainder. When shortages
     * were marked, it adds one map per line with a nonzero shortage. An empty report goes straight
     * to the status upload; otherwise the shortages are sent first and FinishSortingOrderCallback
     * continues.
     */
    @Override
    public void finishSortingOrder() {
        List skipGoodsInfo = new ArrayList();
        Goods skipGoods;
        Map skipGoodsMap;
        if (this.skipped) {
            for (Iterator iterator = this.mSkipGoodsList.iterator(); iterator.hasNext(); skipGoodsInfo.add
                    (skipGoodsMap)) {
                skipGoods = (Goods) iterator.next();
                skipGoodsMap = new HashMap();
                skipGoodsMap.put("spec_id", skipGoods.spec_id);
                skipGoodsMap.put("is_suite", skipGoods.is_suite);
                // Suite lines send position_id 0, both here and in the lack maps.
                skipGoodsMap.put("position_id", skipGoods.is_suite == 1 ? 0 : skipGoods
                        .position_id);
                skipGoodsMap.put("shortage_num", skipGoods.num);
                skipGoodsMap.put("type", skipGoods.skipType);
                skipGoodsMap.put("batch_id", skipGoods.batch_id == null ? "" : skipGoods.batch_id);
                skipGoodsMap.put("expire_date", skipGoods.expire_date == null ? "" : skipGoods
                        .expire_date);
            }
        }

        // Reset before rebuilding, so a repeat call through UPDATE_VERSION does not list names
        // twice.
        this.mLackMessage = "";
        if (this.mOrderDetail.markLack) {
            StreamSupport.stream(this.mOrderDetail.goods_collect)
                    .forEach(goods -> syncPickingNum(goods));

            for (Goods lackGoods : this.mGoodsList) {
                if (!StringUtils.isEmpty(lackGoods.shortage_num) && DecimalMath.compare("0",
                        lackGoods.shortage_num) != 0) {
                    if (!StringUtils.isEmpty(this.mLackMessage)) {
                        this.mLackMessage += "、";
                    }
                    this.mLackMessage += lackGoods.goods_name;
                    Map lackGoodsMap = new HashMap();
                    lackGoodsMap.put("spec_id", lackGoods.spec_id);
                    lackGoodsMap.put("is_suite", lackGoods.is_suite);
                    lackGoodsMap.put("position_id", lackGoods.is_suite == 1 ? 0 : lackGoods
                            .position_id);
                    lackGoodsMap.put("shortage_num", lackGoods.shortage_num);
                    lackGoodsMap.put("num", lackGoods.num);
                    lackGoodsMap.put("type", lackGoods.skipType);
                    lackGoodsMap.put("batch_id", lackGoods.batch_id == null ? "" : lackGoods
                            .batch_id);
                    lackGoodsMap.put("expire_date", lackGoods.expire_date == null ? "" : lackGoods
                            .expire_date);
                    skipGoodsInfo.add(lackGoodsMap);
                }
            }
        }

        if (skipGoodsInfo.size() == 0) {
            this.uploadOrderStatus();
        } else {
            this.mView.showLoadingView(true);
            this.mRepository.markPickingShortage(this.mOrderDetail.picklist_no, "1", skipGoodsInfo, getOuterNO(),
                    this.batchShow, this.expireDateShow, new FinishSortingOrderCallback(this));
        }

    }

    /**
     * Reads the voice and flow preferences, then loads data from the bundle. A type above 0 means
     * a fresh batch under "goods_list"; any other type restores the saved scene under "data". Both
     * paths return early on failure before anything is shown.
     */
    @Override
    public void initWithData(Bundle bundle) {
        this.isAutoNext = this.mRepository.getBoolean("p", false);
        this.soundName = this.mRepository.getBoolean("n", true);
        this.soundPosition = this.mRepository.getBoolean("o", true);
        this.mPackingDisorder = this.mRepository.getBoolean("bk", false);
        this.mSoundGoodsSetting = Integer.parseInt(this.mRepository.getString("2", "2"));
        FileLogger.logInfo("isAutoNext:" + this.isAutoNext + "--soundName:" + this.soundName +
                "--soundPosition:" + this.soundPosition);
        int type = bundle.getInt("type");
        this.taskId = bundle.getInt("task_id");
        this.batchShow = bundle.getInt("batchShow", 0);
        this.expireDateShow = bundle.getInt("expireDateShow", 0);
        Goods goods;
        if (type > 0) {
            // 批量-server-接收
            FileLogger.logInfo("服务器获取数据");
            this.mOrderDetail = bundle.getParcelable("goods_list");            // 出库单明细信息
            this.mGoodsList = this.mOrderDetail.goods_collect;                 // 商品列表
            boolean isPretreatmentSuccess = this.pretreatmentPickingData();     // 数据预处理
            if (!isPretreatmentSuccess) {
                this.mView.popConfirmDialog(IBatchPickingDevView.FATAL_EXIT, getString(R.string.picking_operate_f_order_exception), false);
                return;
            }

            // A fresh batch starts at index 0, the first line after sorting.
            goods = this.mGoodsList.get(this.currentGoodsIndex);
        } else {
            // 批量-task-恢复
            FileLogger.logInfo("恢复任务");
            String data = bundle.getString("data");
            boolean isRestore = this.restoreTheScene(data);
            if (!isRestore) {
                return;
            }
            // A restored batch shows its first open line, or the last line when all are done.
            goods = this.findNextGoods();
            if (goods == null) {
                goods = this.mGoodsList.get(this.mGoodsList.size() - 1);
            }
            this.currentGoodsIndex = this.mGoodsList.indexOf(goods);
        }

        this.otherOrderInfo = getOtherOrderInfo(this.mOrderDetail);

        // same_order 1 takes precedence over pick_type: pick_type 2 gives the multi-goods label
        // and anything else the single-goods label.
        String orderType = getString(this.mOrderDetail.same_order == 1 ? R.string
                .picking_operate_f_same_order : (this.mOrderDetail.pick_type == 2 ? R.string
                .picking_operate_f_multi_goods_one_order : R.string
                .picking_operate_f_single_goods_one_order));
        this.mScanOnce = this.mRepository.getBoolean("c6", true);
        // This local value is read from "c5" and only given to the view. The isAutoNext field read
        // from "p" still decides what happens after finishing.
        boolean isAutoNext = this.mRepository.getBoolean("c5", false);
        JSONObject rights = getRights();
        // Only the presence of each right key counts, not its value.
        boolean hasSkipRight = rights.has("pda_sales_trade_batch_skip");
        this.isHaveRightStockout = rights.has("pda_sales_trade_batch_stockout");
        this.boxPickMode = SettingsManager.getInstance().getInt("box_pick_mode_key", 0);
        this.openBoxPickMode = (this.boxPickMode & 1) == 1;
        FileLogger.logInfo("wj==> boxPickMode  " + this.boxPickMode);

        this.mView
                .initViewInfo(orderType, this.mShowWhich, this.mScanOnce, isAutoNext, hasSkipRight,
                        this.isHaveRightStockout, this.boxPickMode);
        this.mView.setText(IBatchPickingDevView.FIELD_POSITION, goods.position_no);
        this.mView
                .showGoodsInfo(goods, goods.getGoodsInfo(this.mShowWhich));
        this.mView
                .setText(IBatchPickingDevView.FIELD_ORDER_INFO, String.format(this.getString(R.string
                        .picking_operate_f_picking_goods_number_info), this.getFinishNum(),
                        this.mGoodsList.size()));
        this.mView.showGoodsList(this.mGoodsList);
        this.mView.refreshGoodsList(this.currentGoodsIndex);
        // Both voice options on give a position-and-goods prompt, one option gives a single part,
        // and both off give no prompt.
        if (this.soundName && this.soundPosition) {
            this.mView
                    .toast(String.format(this.getString(R.string
                            .picking_operate_f_picking_position_goods_info), goods.position_no,
                            goods.getInfo(this.mSoundGoodsSetting)));
        } else if (this.soundName) {
            this.mView
                    .toast(String.format(this.getString(R.string
                            .picking_operate_f_picking_goods_info), goods.getInfo(this
                            .mSoundGoodsSetting)));
        } else if (this.soundPosition) {
            this.mView
                    .toast(String.format(this.getString(R.string
                            .picking_operate_f_picking_position_info), goods.position_no));
        }

        // Called for its side effect, which shows the complete button when a restored batch has
        // skipped lines and nothing open.
        this.checkAllFinish();
    }

    /**
     * Rejects finished lines, a shortage larger than num and skipped lines. The shortage replaces
     * any earlier value rather than adding to it.
     */
    @Override
    public void markLackNum(int position, int num) {
        Goods goods = this.mGoodsList.get(position);
        if (this.isGoodsFinish(goods)) {
            this.mView.toast(this.getString(R.string
                    .picking_operate_f_goods_picking_completed));
        } else if (DecimalMath.compare(goods.num, String.valueOf(num)) == -1) {
            this.mView.toast(this.getString(R.string
                    .picking_operate_f_shortage_num_too_large));
        } else if (goods.isSkipped()) {
            this.mView.toast(this.getString(R.string
                    .picking_operate_f_goods_has_been_skipped));
        } else {
            this.mOrderDetail.markLack = true;
            this.mRepository.updateSortingOrderDetailQty(this.mOrderDetail);
            goods.shortage_num = String.valueOf(num);
            goods.setGoodsLacked(true);
            // Lowers check_num so that check plus shortage never goes past num. For example, num
            // 5, check 4 and shortage 3 give check 2, and the line counts as finished.
            if (DecimalMath.compare(DecimalMath.add(goods.shortage_num, goods.check_num),
                    goods.num) == 1) {
                goods.check_num = DecimalMath.subtract(goods.num, goods.shortage_num);
            }

            this.mRepository.updateGoods(goods);
            this.mView.showGoodsList(this.mGoodsList);
            DCDBHelper.getInstants(this.mView.getSelf()).addOp("590");
            this.showNextGoods();
        }
    }

    /**
     * Always consumes the back press. At the end of the list with neither finished nor skipped
     * set, the finish step has not completed, so a retry dialog replaces the exit confirmation.
     */
    @Override
    public boolean onBackPressed() {
        if (this.currentGoodsIndex >= this.mGoodsList.size()) {
            if (!this.pickingFinished && !this.skipped) {
                this.mView
                        .showRetryDialog(false, this.getString(R.string.picking_operate_f_update_error_to_retry), false);
            } else if (!this.mView.hasAlterDialogShowing()) {
                this.mView.popConfirmDialog(IBatchPickingDevView.EXIT_PROCESS, this
                        .getString(R.string.picking_operate_f_sure_exit_picking_operate));
            }
        } else if (!this.mView.hasAlterDialogShowing()) {
            this.mView.popConfirmDialog(IBatchPickingDevView.EXIT_PROCESS, this
                    .getString(R.string.picking_operate_f_sure_exit_picking_operate));
        }
        return true;
    }

    @Override
    public void onClickCreateWarn() {
        List<WarnInfo> infoList = new ArrayList();
        Goods currentGoods;
        // Past the end, the warning targets the last line.
        if (this.currentGoodsIndex >= this.mGoodsList.size()) {
            currentGoods = this.mGoodsList.get(this.mGoodsList.size() - 1);
        } else {
            currentGoods = this.mGoodsList.get(this.currentGoodsIndex);
        }

        WarnInfo info = new WarnInfo();
        info.to_warehouse_id = this.mWarehouse.warehouse_id;
        info.to_position_id = currentGoods.position_id;
        info.spec_id = currentGoods.spec_id;
        info.num = "0";
        infoList.add(info);
        this.mView.showLoadingView(true);
        // CreateWarnCallback refreshes the outer number whether the request succeeds or fails.
        this.mRepository.createReplenishmentWarning(infoList, this.getOuterNO(), "1", new CreateWarnCallback(this));
    }

    @Override
    public void onClickOtherInfoMenu() {
        FileLogger.logInfo("onClickOtherInfoMenu: ");
        if (this.mOrderDetail != null) {
            this.mView.popConfirmDialog(-1, this.otherOrderInfo, true);
        }
    }

    @Override
    public void onClickSkipGoods() {
        FileLogger.logInfo("onClickSkipGoods: " + this.currentGoodsIndex);
        if (this.currentGoodsIndex >= this.mGoodsList.size()) {
            return;
        }

        Goods goods = this.mGoodsList.get(this.currentGoodsIndex);
        // A line already marked as lacking cannot be skipped. The skip itself happens only after
        // the dialog is confirmed, in onConfirmClick.
        if (goods.isLacked()) {
            this.mView.toast(this.getString(R.string
                    .picking_operate_f_goods_all_mark_shortage));
        } else {
            String confirmStr = String.format(this.getString(R.string
                    .picking_operate_f_goods_skip_prompt), goods.goods_name, goods.spec_name);
            if (!this.mView.hasAlterDialogShowing()) {
                this.mView.popConfirmDialog(IBatchPickingDevView.FIELD_GOODS_SKIP, confirmStr);
            }
        }
    }

    @Override
    public void onClickSkipGoodsMenu() {
        FileLogger.logInfo("onClickSkipGoodsMenu: ");
        if (this.mSkipGoodsList.isEmpty()) {
            this.mView.toast3(this.getString(R.string
                    .picking_operate_f_shortage_goods_empty), 1);
        } else {
            Bundle bundle = new Bundle();
            // Opens screen 6 with type 3 and the skip copies, not the picking lines themselves.
            bundle.putInt("type", 3);
            bundle.putString("title", this.getString(R.string
                    .picking_operate_f_shortage_detail));
            bundle.putParcelableArrayList("goods_list", mSkipGoodsList);
            bundle.putInt("batchShow", this.batchShow);
            bundle.putInt("expireDateShow", this.expireDateShow);
            this.mView.goFragmentSafe(6, bundle);
        }
    }

    @Override
    public void onConfirmClick(int confirmId) {
        FileLogger.logInfo("onConfirmClick: " + confirmId);
        Goods skipGoods;
        switch (confirmId) {
            case IBatchPickingDevView.FIELD_GOODS_SKIP:
                // The isSkipped check keeps a repeated confirmation from adding a second skip
                // entry. The cursor advances either way.
                skipGoods = this.mGoodsList.get(this.currentGoodsIndex);
                if (!skipGoods.isSkipped()) {
                    skipGoods.setGoodsSkipped(true);
                    this.mRepository.updateGoods(skipGoods);
                    this.skipped = true;
                    this.mOrderDetail.skipped = true;
                    this.mRepository.updateSortingOrderDetailQty(this.mOrderDetail);
                    FileLogger.logInfo("skip:" + skipGoods.spec_no);
                    DCDBHelper.getInstants(this.mView.getSelf()).addOp("592");
                    this.addToSkipList(skipGoods);
                }

                this.showNextGoods();
                break;
            case IBatchPickingDevView.EXIT_PROCESS:
                // An unfinished batch is not uploaded here; saveTheScene closes the screen and
                // leaves the task for later restoring.
                if (this.pickingFinished) {
                    if (this.isAutoNext) {
                        this.goNextFragment();
                    } else {
                        this.mView.endSelf();
                    }
                } else {
                    this.saveTheScene();
                }
                break;
            case IBatchPickingDevView.FATAL_EXIT:
                FileLogger.logInfo("获取的分拣单存在没有货位或者没有数量或者数量为0，异常退出");
                this.mView.endSelf();
                break;
            // Id 20 is the print prompt raised by SearchSeparateCallback and
            // UploadOrderStatusCallback. orderList holds only orders whose lines have no nonzero
            // shortage.
            case 20:
                List<SortingOrder> orderList = new ArrayList<>();
                Iterator iterator = mOrderDetail.stockout_order_list.iterator();
                while (iterator.hasNext()) {
                    SortingOrder order = (SortingOrder) iterator.next();
                    boolean ishaveLackage = false;
                    for (Goods itemGoods : order.goods_list) {
                        if (!StringUtils.isEmpty(itemGoods.shortage_num) && DecimalMath.compare("0", itemGoods.shortage_num) != 0) {
                            ishaveLackage = true;
                            break;
                        }
                    }
                    if (!ishaveLackage) orderList.add(order);
                }

                // Distribute setting 3 or box-pick setting 5 prints only orders without shortage.
                // Distribute setting 1 or any other case prints every order. The distribute
                // setting is checked first.
                if ((Integer) ErpSettings.getSettingValue(mView.getSelf(), "pda_distribute_print_logistics") == 3) {
                    mView.popBatchPrintDialog(orderList);
                } else if ((Integer) ErpSettings.getSettingValue(mView.getSelf(), "pda_distribute_print_logistics") == 1) {
                    mView.popBatchPrintDialog(mOrderDetail.stockout_order_list);
                } else if ((Integer) ErpSettings.getSettingValue(mView.getSelf(), "pda_box_pick_print_logistics") == 5) {
                    mView.popBatchPrintDialog(orderList);
                } else {
                    mView.popBatchPrintDialog(mOrderDetail.stockout_order_list);
                }

                break;
            // Raised by restoreTheScene when a restored batch is already complete.
            case IBatchPickingDevView.UPDATE_VERSION:
                this.finishSortingOrder();
        }
    }

    @Override
    public void onListViewClick(int position) {
        Goods goods = this.mGoodsList.get(position);
        // Only lacked lines open the unmark dialog.
        if (!goods.isLacked()) {
            return;
        }

        this.mView.popUnMarkLackDialog(position);
    }

    /**
     * Requires the stockout right. A position of -1 means the current line. The dialog is offered
     * only when check_num differs from num, with the gap as the suggested shortage; for example,
     * num 5 and check 2 suggest 3.
     */
    @Override
    public void onListViewLongClick(int position) {
        if (!this.isHaveRightStockout) {
            return;
        }

        if (this.checkAllFinish()) {
            this.mView.toast(this.getString(R.string
                    .picking_operate_f_picking_completed));
        } else {
            if (position == -1) {
                position = this.currentGoodsIndex;
            }

            Goods goods = this.mGoodsList.get(position);
            if (DecimalMath.compare(goods.check_num, goods.num) != 0) {
                this.mView
                        .showLackDialog(position, DecimalMath.subtract(goods.num, goods
                                .check_num));
            }
        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        // Scans are ignored once the cursor has reached the end of the list.
        if (this.currentGoodsIndex < this.mGoodsList.size()) {
            this.searchFromCache(barcode);
        }
    }

    @Override
    public void onSelectScanOnce(boolean once) {
        FileLogger.logInfo("onSelectScanOnce: " + once);
        this.mScanOnce = once;
        this.mRepository.putBoolean("c6", once);
    }

    @Override
    public void removeTask() {
        this.mRepository.clearCache();
        this.mRepository.deleteTaskById(this.taskId);
    }

    /**
     * Clears the shortage on one line; check_num keeps any value lowered by markLackNum. The
     * detail's markLack flag is cleared only when no other line is still lacked.
     */
    @Override
    public void unMarkLack(int position) {
        if (this.checkAllFinish()) {
            this.mView.toast(this.getString(R.string
                    .picking_operate_f_picking_completed));
        } else {
            this.mGoodsList.get(position).shortage_num = "0";
            this.mGoodsList.get(position).setGoodsLacked(false);
            this.mRepository.updateGoods(this.mGoodsList.get(position));
            DCDBHelper.getInstants(this.mView.getSelf()).addOp("591");
            boolean isLack = false;
            Iterator iterator = this.mGoodsList.iterator();

            while (iterator.hasNext()) {
                Goods goods = (Goods) iterator.next();
                if (goods.isLacked()) {
                    isLack = true;
                    break;
                }
            }

            if (!isLack) {
                this.mOrderDetail.markLack = false;
                this.mRepository.updateSortingOrderDetailQty(this.mOrderDetail);
            }

            this.mView.showGoodsList(this.mGoodsList);
            this.showNextGoods();
        }
    }
}
