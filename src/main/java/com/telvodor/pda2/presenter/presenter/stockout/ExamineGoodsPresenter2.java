/*
 * Drives the outbound goods examination screen. A scanned order number loads a trade, later scans
 * are matched to its goods lines, and once every line that needs examining is fully checked the
 * result is posted to the inspection service. Normal mode counts each scan, with serial numbers
 * and an optional package choice; fast mode marks every line checked at once and submits.
 * mGoodsList holds the current trade's lines and is empty between trades, which is how
 * dealWithBarcode tells an order scan from a goods scan. Network replies arrive in the
 * package-private callback classes, which read and reset these fields directly.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import android.os.Bundle;
import android.view.KeyEvent;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.ExamineTradeResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.NewPackageInfo;
import com.telvodor.pda2.library.bean.StockoutInfo;
import com.telvodor.pda2.library.presenter.IExamineGoodsPresenter;
import com.telvodor.pda2.library.view.IExamineGoodsView;
import com.telvodor.pda2.presenter.data.search.AltGoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.DecimalMath;
import app.log.FileLogger;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import java8.util.Maps;
import java8.util.stream.StreamSupport;

import org.json.JSONObject;

public class ExamineGoodsPresenter2 extends BaseGoodsListPresenter<IExamineGoodsView> implements IExamineGoodsPresenter {

    /**
     * Package choices for the selection screen, filled by PackageInfoCallback with two fixed
     * entries first; package searches are accepted only for spec ids found here.
     */
    final ArrayList<NewPackageInfo> mPackageInfos;
    /**
     * Re-read from settings on each onResume; when set in normal mode, a package must be chosen
     * before the exam can finish.
     */
    private boolean openPackRegister;
    /**
     * When set, a missing package prompts the user to select one; otherwise focus is moved to the
     * package scan field.
     */
    private boolean openPackSelect;
    /**
     * Set from click action 10 in normal mode; while true, scanner input goes to package search
     * instead of goods handling.
     */
    private boolean packScanHasFocus;
    /**
     * Set when a goods line with is_sn_enabled 2 is waiting for its serial, so dealNoGoods treats
     * the next unmatched barcode as that serial; each goods search hit clears it.
     */
    boolean isScanWeakSn;
    /**
     * Copied from the loaded trade; a value of 1 blocks fast examination and the F1 shortcut.
     */
    private int snEnable;
    private String mPlatformId;
    /**
     * Kept as decimal strings because they are built with DecimalMath; both restart from "0" on
     * every calculateSummaryInfo.
     */
    private String finishedCount;
    private String uncheckedCount;
    /**
     * Barcode that marks every line checked when scanned during a trade; a trade's non-empty
     * universal_barcode replaces this default.
     */
    private String universalBarcode;
    NewPackageInfo mCurrentPackageInfo;
    ExamMode mExamMode;
    /**
     * Enables the F1 shortcut; read from the stored setting only when the user holds both fast and
     * slow rights.
     */
    private boolean fastExamF1;
    /**
     * stockout_id of the loaded trade, sent when submitting the inspection or forcing the
     * stockout.
     */
    private int mTradeNo;
    private boolean isFast;
    private boolean isSlow;
    /**
     * Line whose serial list was opened by a long press; deleteSN removes serials from it.
     */
    private Goods mSnTemp;
    /**
     * Line chosen by a long press on a plain goods line, marked as a pick error when confirm
     * action 9 comes back.
     */
    private Goods longClickGoods;
    /**
     * Cleared when a serial is added while mIsBarcodeScan is false; tryToFinish and
     * confirmFinishIfAllChecked then stop submitting, though onClick action 2 still can. Set back
     * to true when a trade loads or finishes.
     */
    boolean mCanFinishAtOnce;
    /**
     * Goods held while the main-barcode confirm dialog (action 5) is open.
     */
    private Goods mTempScanGoods;
    int mExamTotalNum;
    /**
     * Session tallies shown by calculateOrderNum and raised by the callbacks; the error tally
     * rises on each failed lookup or submit.
     */
    int mExamErrorNum;
    /**
     * Cart bound to the loaded trade; set before the release dialog, sent by freeCart, and cleared
     * once the cart is freed.
     */
    String mCartNo;
    private final String warehouseNo;
    private String mTempBarcode;
    /**
     * True when the current barcode came through onScanBarcodeWithScan; setScanType uses it to
     * decide whether an added serial keeps mCanFinishAtOnce.
     */
    private boolean mIsBarcodeScan;
    /**
     * Read in init; when true, a scanned suite may be checked through its detail items.
     */
    private boolean isCheckSuitDetail;

    /**
     * Line waiting for a weak serial; WeakSnCheckCallback adds the accepted serial to it.
     */
    Goods mCurrentWeakSn;
    /**
     * Scans of goods not on the order or not found; sent with the inspection and reset after a
     * successful submit or forced stockout.
     */
    int pickErrCount;
    /**
     * Starts as an empty response so its fields can be read before any lookup has run.
     */
    ExamineTradeResponse mExamineTradeResponse;

    public ExamineGoodsPresenter2(IExamineGoodsView view) {
        super(view);
        mPackageInfos = new ArrayList<>();
        isScanWeakSn = false;
        snEnable = 0;
        finishedCount = "0";
        uncheckedCount = "0";
        universalBarcode = "万能条码";
        mExamMode = ExamMode.NORMAL_MODE;
        fastExamF1 = false;
        mSnTemp = null;
        mCanFinishAtOnce = true;
        mExamTotalNum = 0;
        mExamErrorNum = 0;
        mCartNo = "";
        isCheckSuitDetail = false;
        mCurrentWeakSn = null;
        pickErrCount = 0;
        mExamineTradeResponse = new ExamineTradeResponse();

        // Goods lookups go through a searcher backed by an in-memory cache, which resetScanOrder
        // empties.
        mGoodsSearchUtils = new AltGoodsSearcher(view, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());

        // Warehouse captured once at construction and used for every trade lookup.
        warehouseNo = mRepository.getCurrentWarehouse().warehouse_no;

    }

    /**
     * Adds num to the line's checked quantity and refreshes it. A line that becomes finished is
     * moved to the end of mGoodsList so open lines stay on top; the index for the unfinished case
     * is taken before any move.
     */
    private void addCheckNum(Goods goods, String num) {
        goods.addCheckNum(num);
        int scanIndex = mGoodsList.indexOf(goods);

        if (goods.checkFinished()) {
            mGoodsList.remove(goods);
            mGoodsList.add(goods);
            mView.refreshGoodsListNoRoll(mGoodsList.indexOf(goods));
        } else {
            mView.refreshGoodsList(scanIndex);
        }
    }

    /**
     * Toggles the mode. Leaving fast mode drops any loaded lines without asking. Entering fast
     * mode with lines loaded only opens confirm action 2, and onConfirmClick does the actual
     * switch.
     */
    private void changeExamMode() {
        if (mExamMode == ExamMode.FAST_MODE) {
            if (mGoodsList != null && mGoodsList.size() > 0) {
                mGoodsList.clear();
                mView.reset();
            }
            mExamMode = ExamMode.NORMAL_MODE;
            FileLogger.logInfo("change mode:" + mExamMode);
            mView.showExamViewByMode(false);
            calculateOrderNum();
        } else {
            if (mGoodsList != null && mGoodsList.size() > 0) {
                mView.popConfirmDialog(2, getString(R.string.stockout_examine_f_sure_to_switch));
            } else {
                calculateOrderNum();
                mExamMode = ExamMode.FAST_MODE;
                FileLogger.logInfo("change mode:" + mExamMode);
                mView.showExamViewByMode(true);
            }
        }
    }

    /**
     * Returns false when any line has an empty or zero num, after showing a dialog for the first
     * such line; an empty list passes.
     */
    final boolean checkDataValid(List<Goods> list) {
        Goods goods = StreamSupport.stream(list).filter((goods1) -> {
            return StringUtils.isEmpty(goods1.num) || Goods.compare(goods1.num, "0") == 0;
        }).findFirst().orElse(null);
        if (goods != null) {
            mView.popConfirmDialog(-1,
                    String.format(getString(R.string.stockout_examine_f_goods_num_exception), goods.goods_name, goods.spec_name),
                    true);
            return false;
        }
        return true;
    }

    /**
     * Applies one scanned goods item to the order. With suite detail checking on, a scanned suite
     * is handed to processSuiteGoods when it has no suite line of its own or its line is already
     * full, so its detail items are checked instead. Otherwise the matched line gets the scanned
     * quantity, and each detail of a suite gets that quantity times its suite_num. The summary and
     * auto-finish are then re-evaluated.
     */
    private void checkScanGoods(Goods scanGoods) {
        Goods goods;
        if (this.isCheckSuitDetail && scanGoods.is_suite == 1) {
            goods = StreamSupport.stream(this.mGoodsList).filter((item) -> {
                // Inside this branch scanGoods.is_suite is 1, so only the suite_id clause can
                // match.
                return (scanGoods.is_suite == 0 && item.is_suite == 0 && item.spec_id.equals(scanGoods.spec_id)) || (scanGoods.is_suite == 1 && item.is_suite == 1 && item.suite_id.equals(scanGoods.spec_id));
            }).findAny().orElse(null);
            if (goods == null) {
                this.processSuiteGoods(scanGoods);
                return;
            }

            // A suite line already checked to its full num takes no more, so the scan is counted
            // against the detail lines.
            if (DecimalMath.compare(goods.check_num, goods.num) == 0) {
                this.processSuiteGoods(scanGoods);
                return;
            }
        }
        goods = findMatchedGoods(scanGoods);
        if (goods == null) {
            return;
        }
        // Lines exempt from examination refuse scans while nothing has been checked on them.
        if (goods.is_not_need_examine == 1 && DecimalMath.compare(goods.check_num, "0") == 0) {
            mView.toast3(String.format(getString(R.string.stockout_examine_f_not_need_examine), goods.goods_name), 1);
            return;
        }
        // 记录序列号
        goods.sn = scanGoods.sn;
        // setScanType returns true for a serial already listed, and the quantity is then left
        // unchanged.
        if (!setScanType(goods)) {

            // 设置扫描数量
            this.addCheckNum(goods, scanGoods.out_target_num);

            // 如果是组合商品，同时设置组合组内的数量
            if(goods.is_suite == 1 && goods.suite_detail != null && goods.suite_detail.size() > 0) {
                for (int i = 0; i < goods.suite_detail.size(); i++) {
                    Goods g = goods.suite_detail.get(i);
                    // For example, scanning 2 of a suite whose detail has suite_num 3 adds 6 to
                    // that detail.
                    g.addCheckNum(new BigDecimal(scanGoods.out_target_num).multiply(new BigDecimal(g.suite_num)).toPlainString());
                    if (g.scan_type != 2) {
                        g.scan_type = 1;
                    }
                }
            }
        }
        calculateSummaryInfo();
        tryToFinish();
    }

    /**
     * finishedCount counts finished lines and uncheckedCount counts lines with nothing checked. The caller resets
     * both to "0" before the pass.
     */
    private void updateCheckCounts(Goods goods) {
        if (goods.checkFinished()) {
            this.finishedCount = DecimalMath.add(this.finishedCount, "1");
        }
        if (DecimalMath.compare(goods.check_num, "0") == 0) {
            this.uncheckedCount = DecimalMath.add(this.uncheckedCount, "1");
        }
    }

    /**
     * Reached through click action 69 with a barcode the goods search did not resolve. While a
     * weak-serial line is waiting, the barcode is taken as that line's serial. It is refused when
     * the line is already full or the serial is already listed (case ignored); otherwise the
     * server checks it through weakSnCheck. Outside that state the scan counts as a pick error and
     * plays the error sound.
     */
    private void dealNoGoods(String barcode) {
        this.mView.showLoadingView(false);
        boolean finded = false;
        if (isScanWeakSn) {
            if (mCurrentWeakSn != null) {
                if (DecimalMath.compare(mCurrentWeakSn.num, mCurrentWeakSn.check_num) == 0) {
                    this.mView.toast3(mCurrentWeakSn.spec_no + getString(R.string.goods_f_num_too_much), 1);
                    return;
                }
                //判断是否已经扫描过这个序列号
                if (mCurrentWeakSn.sn_list == null) {
                    // Created here so WeakSnCheckCallback has a list to add the accepted serial
                    // to.
                    mCurrentWeakSn.sn_list = new ArrayList<>();
                } else {
                    for (int i = 0; i < mCurrentWeakSn.sn_list.size(); i++) {
                        if (mCurrentWeakSn.sn_list.get(i).equalsIgnoreCase(barcode)) {
                            finded = true;
                            this.mView.toast3(getString(R.string.goods_f_the_serial_number_has_been_scanned), 1);

                        }
                    }
                }
                //如果之前没有扫过, 显示在 商品列表
                if (!finded) {
                    weakSnCheck(barcode);
                }
            }
        } else {
            pickErrCount++;
            this.mView.playSound(Constants.SOUND_ERROR);
            this.mView.toast(getString(R.string.stockout_examine_f_not_fount_goods_info));
        }
    }

    /**
     * An empty mGoodsList means no trade is loaded, so the barcode is taken as an order number.
     * With a trade loaded, the barcode is either the universal barcode or a goods barcode to
     * search in the cache.
     */
    private void dealWithBarcode(String barcode) {
        if (mGoodsList != null && mGoodsList.size() > 0) {
            if (barcode.equals(universalBarcode)) {
                fastExamOpt();
            } else {
                mTempBarcode = barcode;
                // Searches in the trade's own warehouse when the response names one, otherwise in
                // the current warehouse.
                String warehouseNo = mExamineTradeResponse != null && StringUtils.isNotEmpty(mExamineTradeResponse.warehouse_no) ? mExamineTradeResponse.warehouse_no : mWarehouse.warehouse_no;
                mGoodsSearchUtils.searchCachedQuiet(warehouseNo, "", barcode);
            }
        } else {
            getOrderList(barcode.trim());
        }
    }

    /**
     * Loads a trade into the screen: its package, id, serial flag and lines are stored, and the
     * summary starts at zero checked against the line count. Fast mode then checks everything and
     * submits at once. Normal mode marks exempt lines and their suite details with scan type 4.
     */
    final void dealWithOrder(ExamineTradeResponse examineTradeResponse) {
        mCanFinishAtOnce = true;
        if (!StringUtils.isEmpty(examineTradeResponse.universal_barcode)) {
            universalBarcode = examineTradeResponse.universal_barcode;
        }
        setPackageInfo(mCurrentPackageInfo = examineTradeResponse.goods_package);

        mTradeNo = examineTradeResponse.stockout_id;
        snEnable = examineTradeResponse.is_sn_enabled;

        mGoodsList = examineTradeResponse.trade_goods;
        for (Goods g : mGoodsList) {
            g.img_url = g.pic_name;
        }
        mPlatformId = examineTradeResponse.platform_id;

        // 排序, 免检的产品放在底部
        Collections.sort(mGoodsList, (Goods o1, Goods o2) -> (o1.is_not_need_examine - o2.is_not_need_examine));

        mView.showGoodsList(mGoodsList, mShowWhich);
        String tag1 = String.format(getString(R.string.stockout_examine_f_tag_num_exact_value), 0);
        String tag2 = String.format(getString(R.string.stockout_examine_f_tag_num_not_exam), mGoodsList.size());
        mView.refreshSummaryView(tag1, tag2);
        mView.setText(3, "3");

        if (mExamMode == ExamMode.FAST_MODE) {
            fastExamOpt();
        } else {
            StreamSupport.stream(mGoodsList).forEach((goods -> {
                if (goods.is_not_need_examine == 1) {
                    goods.scan_type = 4;

                    // 设置免检组合商品
                    if (goods.is_suite == 1 && goods.suite_detail != null && goods.suite_detail.size() > 0) {
                        for (Goods g : goods.suite_detail) {
                            g.scan_type = 4;
                        }
                    }
                }
            }));
        }
    }

    /**
     * Removes the serial at position from the long-pressed line and lowers its checked quantity by
     * one; position arrives as text through click action 4.
     */
    private void deleteSN(int position) {
        FileLogger.logInfo("删除序列号" + mSnTemp.sn_list.get(position));
        mSnTemp.sn_list.remove(position);
        mSnTemp.subtractCheckNum("1");
        mView.refreshGoodsList(mGoodsList.indexOf(mSnTemp));
    }

    /**
     * Sets every line and suite detail to its full num with scan type 3, then submits straight
     * away. Trades with is_sn_enabled 1 are refused with a prompt to use normal examination.
     */
    private void fastExamOpt() {
        if (snEnable == 1) {
            mView.showLoadingView(false);
            mView.toast3(getString(R.string.stockout_examine_f_please_use_general_examine), 1);
            return;
        }

        StreamSupport.stream(mGoodsList).forEach(goods -> {

            goods.check_num = goods.num;

            if (goods.is_suite == 1) {
                // 如果是组合商品，同时设置组合商品中明细
                if (goods.suite_detail != null && goods.suite_detail.size() > 0) {
                    for (int i = 0; i < goods.suite_detail.size(); i++) {
                        goods.suite_detail.get(i).check_num = goods.suite_detail.get(i).num;
                        goods.suite_detail.get(i).scan_type = 3;
                    }
                }
            }

            goods.scan_type = 3;
        });

        // 全部验完
        finishExamOpt();
    }

    /**
     * Finds the order line for a scan. It returns null, after telling the user why, when the line
     * cannot take the scan: goods not on the order (also counted in pickErrCount), a serial
     * setting that differs from the order, a quantity over num, a serial-tracked suite, a full
     * serial line, or serial goods scanned without a serial. In that last case a line with
     * is_sn_enabled 2 is remembered, so the next unmatched barcode can serve as its serial.
     */
    private Goods findMatchedGoods(Goods scanGoods) {
        Goods goods = StreamSupport.stream(this.mGoodsList).filter((item) -> {
            // Plain goods match on spec_id; a scanned suite matches the line whose suite_id equals
            // the scanned spec_id.
            return (scanGoods.is_suite == 0 && item.spec_id.equals(scanGoods.spec_id)) || (scanGoods.is_suite == 1 && item.suite_id.equals(scanGoods.spec_id));
        }).findAny().orElse(null);
        if (goods == null) {
            this.pickErrCount++;
            mView.toast3(scanGoods.spec_no + getString(R.string.picking_one_bill_f_not_in_order), 1);
            return null;
        } else {
            if (goods.is_sn_enabled != scanGoods.is_sn_enabled) {
                // Confirm action 8 brings the user to resetScanOrder.
                mView.popConfirmDialog(8, String.format(getString(R.string.stockout_examine_f_goods_info_change), goods.spec_no));
                return null;
            }

            if (scanGoods.is_sn_enabled == 0) {
                if (!goods.testCheck(scanGoods.out_target_num)) {
                    mView.toast3(goods.spec_no + getString(R.string.goods_f_num_too_much), 1);
                    return null;
                }
            } else {
                if (scanGoods.is_suite != 0) {
                    mView.toast3(goods.spec_no + getString(R.string.stockout_examine_f_not_supported_serial_number), 1);
                    return null;
                } else if (Goods.compare(goods.num, goods.check_num) == 0) {
                    mView.toast3(goods.spec_no + getString(R.string.goods_f_num_too_much), 1);
                    return null;
                }
            }
        }
        if (scanGoods.is_sn_enabled != 0 && StringUtils.isEmpty(scanGoods.sn)) {
            this.mView.toast3(getString(R.string.stockout_examine_f_scan_the_serial_number_examine), 1);
            if (scanGoods.is_sn_enabled == 2) {
                isScanWeakSn = true;
                mCurrentWeakSn = goods;
            }
            return null;
        } else {
            return goods;
        }

    }

    /**
     * Builds the inspection payload. A plain line gives one map with its serial list and
     * pick-error mark; a suite with details gives one map per detail item instead. The package
     * spec id is sent only in normal mode with package registration on. FinishExamCallback handles
     * the reply.
     */
    private void finishExamOpt() {
        mView.showLoadingView(true);

        StockoutInfo info = new StockoutInfo();
        info.stockout_id = mTradeNo;
        info.goods_list = mGoodsList;

        List<Map<String, Object>> list = new ArrayList<>();

        for (Goods goods : mGoodsList) {
            if (goods.is_suite == 1 && goods.suite_detail != null && goods.suite_detail.size() > 0) {
                for (Goods g : goods.suite_detail) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("scan_type", g.scan_type);
                    param.put("spec_id", g.spec_id);
                    param.put("num", g.num);
                    param.put("check_num", g.check_num);
                    param.put("position_no", g.position_no);
                    param.put("is_sn_enable", g.is_sn_enabled);
                    list.add(param);
                }
            } else {
                Map<String, Object> param = new HashMap<>();
                param.put("sn_list", goods.sn_list);
                param.put("scan_type", goods.scan_type);
                param.put("spec_id", goods.spec_id);
                param.put("num", goods.num);
                param.put("pick_err", goods.isMarkException ? 1 : 0);
                param.put("check_num", goods.check_num);
                param.put("position_no", goods.position_no);
                param.put("is_sn_enable", goods.is_sn_enabled);
                list.add(param);
            }
        }

        String packSpecId = null;
        if (mExamMode == ExamMode.NORMAL_MODE && openPackRegister && mCurrentPackageInfo != null) {
            packSpecId = mCurrentPackageInfo.spec_id;
        }
        String sourceType = mExamMode == ExamMode.FAST_MODE ? "1" : "0";
        mRepository.stockSalesInspection(packSpecId, "0",
                info.stockout_id, sourceType, list, pickErrCount, new FinishExamCallback(this));
    }

    /**
     * Consigns the loaded trade by its id without inspection; reached after
     * PasswordConfirmCallback accepts the password.
     */
    final void forceStockOut() {
        mRepository.consignStockout(String.valueOf(mTradeNo), new ForceStockOutCallback(this));
    }

    private void getOrderList(String orderNo) {
        mView.showLoadingView(true);

        // The result is loaded by ExamTradeCallback.
        mRepository.queryTradeGoodsForExamine(orderNo, "0", warehouseNo, new ExamTradeCallback(this));
    }

    private void getPackageInfo() {
        mView.showLoadingView(true);
        // PackageInfoCallback fills mPackageInfos with the result.
        mRepository.queryNewPackages(new PackageInfoCallback(this));
    }

    /**
     * False for an empty list, so nothing counts as finished without a trade; otherwise each line
     * must be exempt or fully checked.
     */
    private boolean isAllGoodsCheckFinished() {
        if (mGoodsList.size() == 0) {
            return false;
        } else {
            return StreamSupport.stream(this.mGoodsList)
                    .allMatch(goods -> (goods.is_not_need_examine == 0 && goods.checkFinished()) || goods.is_not_need_examine == 1);

        }
    }

    /**
     * Multiplies two decimal strings through float and returns text; for example "2" and "3" give
     * "6.0".
     */
    private String multi(String s1, String s2) {
        return String.valueOf(Float.parseFloat(s1) * Float.parseFloat(s2));
    }

    /**
     * Runs when the finish notice shown after a package choice is answered. It submits only when
     * every line is finished and mCanFinishAtOnce still holds, and warns when lines are still
     * open.
     */
    private Unit confirmFinishIfAllChecked(Boolean finishSelected) {
        if (finishSelected) {
            boolean isAllChecked = isAllGoodsCheckFinished();
            if (!isAllChecked) {
                mView.toast(getString(R.string.stockout_examine_f_no_finish_notice));
            }
            if (isAllChecked && mCanFinishAtOnce) {
                String menuTitle = getString(mExamMode == ExamMode.FAST_MODE ? R.string.stockout_examine_f_fast_examine : R.string.stockout_examine_f_general_examine);
                mView.initMenus(menuTitle, true);
                finishExamOpt();
                return null;
            }
        }
        return null;
    }

    /**
     * Checks a scanned suite through its detail items as separate order lines. Each detail's
     * out_target_num becomes its num times the scanned quantity; for example, scanning 2 where a
     * detail's num is 3 asks for "6.0". Every detail must match before any count changes, so the
     * first miss ends the loop with index below size and the order untouched. Suites for which
     * SnOrDoubleEnabled is true are refused.
     */
    private void processSuiteGoods(Goods goods) {
        if (goods.SnOrDoubleEnabled()) {
            mView.toast3(getString(R.string.goods_f_strong_sn_not_support_combination), 1);
            return;
        }
        int size = goods.suite_detail.size();
        LinkedHashMap<Goods, Goods> map = new LinkedHashMap<>();
        int index = 0;
        for (; index < size; index ++) {
            Goods subGoods = goods.suite_detail.get(index);
            subGoods.out_target_num = multi(subGoods.num, goods.out_target_num);
            Goods targetGoods = findMatchedGoods(subGoods);
            if (targetGoods == null) {
                break;
            }
            map.put(subGoods, targetGoods);
        }

        // Quantities are applied only when all details matched, in detail order as kept by the
        // LinkedHashMap.
        if (index == size) {
            Maps.forEach(map, (k, v) -> {
                this.applyCheckToMatched(k, v);
            });
            mView.refreshGoodsList(-1);
            calculateSummaryInfo();
            tryToFinish();
        }
    }

    private void applyCheckToMatched(Goods subGoods, Goods targetGoods) {
        addCheckNum(targetGoods, subGoods.out_target_num);
        setScanType(targetGoods);
    }

    /**
     * Drops the loaded trade and empties the goods search cache; reached through confirm action 8
     * after a goods serial setting differs from the order.
     */
    private void resetScanOrder() {
        mGoodsList.clear();
        mGoodsSearchUtils.clearCache();
        mCanFinishAtOnce = true;
        calculateOrderNum();
        mView.reset();
    }

    private void searchPackageInfo(String code) {
        mView.showLoadingView(true);
        // PackageSearchCallback keeps only the results that are known package choices.
        mRepository.queryGoodsDefault(code, mWarehouse.warehouse_no, "", new PackageSearchCallback(this));
    }

    final void setPackageInfo(NewPackageInfo packageInfo) {
        // View field 101 shows the package message, or is cleared for null.
        this.mView.setText(101, packageInfo == null ? "" : packageInfo.getMessage());
    }

    /**
     * When serials are enabled, records goods.sn in the line's serial list; it returns true
     * without adding when the same serial (case ignored) is already listed. The scan type becomes
     * 1 unless alterGoodsNum had set it to 2.
     */
    private boolean setScanType(Goods goods) {
        boolean snDuplicated = false;
        goods.is_sn_enable = goods.is_sn_enabled;
        if (goods.is_sn_enabled != 0) {
            if (goods.sn_list == null) {
                goods.sn_list = new ArrayList<>();
            } else {
                for (int i = 0; i < goods.sn_list.size(); i++) {
                    if (goods.sn_list.get(i).equalsIgnoreCase(goods.sn)) {
                        snDuplicated = true;
                        mView.toast3(getString(R.string.goods_f_the_serial_number_has_been_scanned), 1);
                    }
                }
            }

            if (!snDuplicated) {
                goods.sn_list.add(goods.sn);
                // Serials that did not come through onScanBarcodeWithScan stop automatic finishing
                // for this trade.
                if (!mIsBarcodeScan) {
                    mCanFinishAtOnce = false;
                }
            }
        }
        if (goods.scan_type != 2) {
            goods.scan_type = 1;
        }
        return snDuplicated;
    }

    /**
     * Submits when the finish notice from tryToFinish is confirmed; the lines were already checked
     * there.
     */
    private Unit confirmFinishExam(Boolean finishSelected) {
        if (finishSelected) {
            String menuTitle = getString(mExamMode == ExamMode.FAST_MODE ? R.string.stockout_examine_f_fast_examine : R.string.stockout_examine_f_general_examine);
            mView.initMenus(menuTitle, true);
            finishExamOpt();
            return null;
        }
        return null;
    }

    /**
     * Submits automatically once every line is finished and mCanFinishAtOnce holds. In normal mode
     * with package registration, a package must be chosen first. Without one the user is asked to
     * select or scan it; with one a finish notice is shown instead of submitting directly.
     */
    final void tryToFinish() {
        if (isAllGoodsCheckFinished() && mCanFinishAtOnce) {
            if (mExamMode == ExamMode.NORMAL_MODE && openPackRegister) {
                if (mCurrentPackageInfo == null) {
                    if (openPackSelect) {
                        mView.toast(getString(R.string.goods_weighing_f_please_select_packing));
                    } else {
                        this.mView.setPackScanGetFocus();
                    }
                } else {
                    mView.showNoticeFinishExam(this::confirmFinishExam);
                }
            } else {
                String menuTitle = getString(mExamMode == ExamMode.FAST_MODE ? R.string.stockout_examine_f_fast_examine : R.string.stockout_examine_f_general_examine);
                mView.initMenus(menuTitle, true);
                finishExamOpt();
            }
        }
    }

    /**
     * Asks the server whether barcode is a valid weak serial for the waiting line;
     * WeakSnCheckCallback applies it.
     */
    private void weakSnCheck(String barcode) {
        mRepository.checkWeakSn(mCurrentWeakSn.spec_id,
                mRepository.getCurrentWarehouse().warehouse_id,
                barcode, new WeakSnCheckCallback(this, barcode));
    }

    /**
     * Receives a goods search hit, which ends any weak serial wait. On platform "14", a barcode
     * that is not the main barcode needs confirm action 5, which brings the held goods back to
     * checkScanGoods.
     */
    @Override
    public void afterSearchedOneGoods(Goods goods) {
        isScanWeakSn = false;
        if ("14".equals(mPlatformId) && !goods.is_master_barcode) {
            this.mTempScanGoods = goods;
            this.mView.popConfirmDialog(5, this.getString(R.string.stockout_examine_f_not_main_bar_continue_or_not));
        } else {
            this.checkScanGoods(goods);
        }
    }

    /**
     * A package result is accepted only when its spec_id is in mPackageInfos, and then the listed
     * entry, not the search result, is selected.
     */
    @Override
    public void afterSearchedOneItem(Object item) {
        if (item instanceof NewPackageInfo) {
            for (NewPackageInfo info : mPackageInfos) {
                if (info.spec_id.equals(((NewPackageInfo) item).spec_id)) {
                    this.onSelectPackage(info);
                    return;
                }
            }
            this.mView.toast(this.getString(R.string.goods_weighing_f_packing_not_query));
        }

    }

    /**
     * Sets a line's checked quantity to the typed num, refusing values over num and text that is
     * not a number. A suite's details get num times suite_num; for example, 2 typed where a detail
     * has suite_num 3 sets that detail to 6. Scan type 2 marks these lines as typed in, which
     * later scans keep.
     */
    @Override
    public void alterGoodsNum(int position, String num) {
        if (StringUtils.isEmpty(num)) {
            return;
        }

        Goods goods = mGoodsList.get(position);
        try {
            // A compare result of 1 is treated as num above the ordered quantity.
            if (Goods.compare(num, goods.num) == 1) {
                mView.toast3(goods.spec_no + getString(R.string.goods_f_num_too_much), 1);
            } else {
                goods.check_num = num;

                if (goods.is_suite == 1) {
                    // 如果是组合商品，同时设置组合组内的数量
                    if (goods.suite_detail != null && goods.suite_detail.size() > 0) {
                        for (int i = 0; i < goods.suite_detail.size(); i++) {
                            Goods g = goods.suite_detail.get(i);
                            g.check_num = new BigDecimal(num).multiply(new BigDecimal(g.suite_num)).toPlainString();
                            g.scan_type = 2;

                        }
                    }
                }

                mView.refreshGoodsList(position);
                goods.scan_type = 2;

                if (isAllGoodsCheckFinished()) {
                    String menuTitle = mExamMode == ExamMode.FAST_MODE ? getString(R.string.stockout_examine_f_fast_examine) :
                            getString(R.string.stockout_examine_f_general_examine);
                    mView.initMenus(menuTitle, true);
                }
                calculateSummaryInfo();
            }
        } catch (NumberFormatException e) {
            mView.toast(getString(R.string.stockout_examine_f_invalid_number));
            return;
        }
        // As in addCheckNum, a finished line moves to the end of the list.
        if (goods.checkFinished()) {
            // 移动到列表末尾
            mGoodsList.remove(goods);
            mGoodsList.add(goods);
            mView.refreshGoodsListNoRoll(mGoodsList.indexOf(goods));
        }
    }

    /**
     * Builds the session tallies as HTML text, with the examined count in green and the error
     * count in red.
     */
    protected void calculateOrderNum() {
        String verifiedText = getString(R.string.stockout_examine_f_verified) + "<font color=\"#85DA47\">" +
                mExamTotalNum + "</font>" + getString(R.string.p_bill);

        String errorText = getString(R.string.p_exception) + "<font color=\"#ff0000\">" +
                mExamErrorNum + "</font>" + getString(R.string.p_bill);

        mView.refreshOrderNum(verifiedText, errorText);
    }

    /**
     * Recounts from zero on each call, so the counts stay right after lines are moved or removed.
     */
    @Override
    protected void calculateSummaryInfo() {
        this.finishedCount = "0";
        this.uncheckedCount = "0";

        StreamSupport.stream(mGoodsList).forEach(goods -> {
            updateCheckCounts(goods);
        });

        String tag1 = String.format(getString(R.string.stockout_examine_f_tag_num_exact_value), finishedCount);
        String tag2 = String.format(getString(R.string.stockout_examine_f_tag_num_not_exam), uncheckedCount);
        mView.refreshSummaryView(tag1, tag2);
    }

    @Override
    public void confirmPassword(String password, Function0<Void> callback) {
        mView.showLoadingView(true);
        // On success PasswordConfirmCallback runs callback and then forceStockOut.
        mRepository.checkForceConsignPassword(password, new PasswordConfirmCallback(this, callback));
    }

    public void freeCart() {
        mView.showLoadingView(true);
        // FreeCartCallback loads the held trade once the cart is released.
        mRepository.freeCart(mCartNo, 1, new FreeCartCallback(this));
    }

    /**
     * Chooses the mode from the user's rights: only fast rights give fast mode, while only slow,
     * both or neither give normal mode. The F1 shortcut setting is read only when both rights are
     * held; suite detail checking comes from ErpSettings.
     */
    @Override
    public void init() {
        super.init();

        mView.refreshSummaryView("", "");

        JSONObject rights = super.getRights();
        this.isFast = rights.has("pda_sales_trade_batch_sexam_fast");
        this.isSlow = rights.has("pda_sales_trade_batch_sexam_slow");
        if (isSlow && !isFast) {
            mExamMode = ExamMode.NORMAL_MODE;
        } else if (isFast && !isSlow) {
            mExamMode = ExamMode.FAST_MODE;
        } else {
            mExamMode = ExamMode.NORMAL_MODE;
        }
        FileLogger.logInfo("isFast:" + isFast + "    isSlow:" + isSlow);
        FileLogger.logInfo("exam mode:" + mExamMode);

        if (isFast && isSlow) {
            this.fastExamF1 = mRepository.getBoolean("d11", false);
        }

        isCheckSuitDetail = (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "pda_check_suit_detail_by_examine");
    }

    /**
     * Lets the screen close at once when nothing is checked. Otherwise it returns true to consume
     * the back press and opens confirm action 3, which names how many lines have a checked
     * quantity above zero.
     */
    @Override
    public boolean onBackPressed() {
        long count = StreamSupport.stream(this.mGoodsList).filter((item) -> DecimalMath.compare(item.check_num, "0") > 0).count();
        if (count <= 0) {
            return false;
        }
        this.mView.popConfirmDialog(3,
                getString(R.string.stall_examine_f_aleardy) + count + getString(R.string.stall_examine_f_is_quit));
        return true;
    }

    @Override
    public void onClick(int which, String obj) {
        switch (which) {
            case 4:
                deleteSN(Integer.parseInt(obj));
                break;
            case 2:
                // Manual finish: unlike tryToFinish it ignores mCanFinishAtOnce, but it still
                // needs a package in normal mode with registration on.
                if (isAllGoodsCheckFinished()) {
                    if (mExamMode == ExamMode.NORMAL_MODE && openPackRegister && mCurrentPackageInfo == null) {
                        if (openPackSelect) {
                            mView.toast(getString(R.string.goods_weighing_f_please_select_packing));
                        } else {
                            mView.setPackScanGetFocus();
                        }
                    } else {
                        finishExamOpt();
                    }
                }
                break;
            case 1:
                // Switching modes needs both fast and slow rights.
                if (isSlow && isFast) {
                    changeExamMode();
                }
                break;
            case 6:
                // Clears the loaded trade and the chosen package without submitting.
                calculateOrderNum();
                mGoodsList.clear();
                mView.reset();
                mCurrentPackageInfo = null;
                setPackageInfo(null);
                mView.hintPackageInfo();
                break;
            case 11:
                Bundle bundle = new Bundle();
                // Passes the package choices to the selection screen under "data".
                bundle.putParcelableArrayList("data", mPackageInfos);
                mView.goActivity(bundle);
                break;
            case 10:
                if (mExamMode == ExamMode.NORMAL_MODE) {
                    // obj "1" means the package field gained focus; any other value means it lost
                    // focus.
                    packScanHasFocus = "1".equals(obj);
                }
                break;
            case 69:
                dealNoGoods(obj);
                break;
            default:
                super.onClick(which, obj);
        }
    }

    @Override
    public void onConfirmClick(int action) {
        switch (action) {
            case 8:
                resetScanOrder();
                break;
            case 2:
                mGoodsList.clear();
                mView.reset();
                // A confirmed switch to fast mode drops the loaded lines first.
                mExamMode = ExamMode.FAST_MODE;
                mView.showExamViewByMode(true);
                calculateOrderNum();
                break;
            case 9:
                if (longClickGoods != null) {
                    longClickGoods.isMarkException = true;
                }
                break;
            case 6:
                freeCart();
                break;
            case 5:
                // Continues with the goods held while the main-barcode question was open.
                checkScanGoods(mTempScanGoods);
                break;
            default:
                super.onConfirmClick(action);
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        String menuTitle = getString(mExamMode == ExamMode.FAST_MODE ? R.string.stockout_examine_f_fast_examine : R.string.stockout_examine_f_general_examine);
        mView.initMenus(menuTitle, true);

        if (mExamMode == ExamMode.FAST_MODE) {
            mView.showExamViewByMode(true);
        }
    }

    @Override
    public void onGoodsItemClick(int position, boolean longClick) {
        // A long press shows the serial list for serial lines, kept in mSnTemp for deletion; opens
        // the detail screen for suites; or offers to mark a plain line as a pick error. A short
        // tap edits the quantity, except on serial or exempt lines.
        mView.setCurrentSelectPosition(position);
        Goods goods = mGoodsList.get(position);

        if (longClick) {
            if (goods.is_sn_enabled != 0) {
                if (goods.sn_list == null) {
                    goods.sn_list = new ArrayList<>();
                }
                mSnTemp = goods;
                String[] snArray = StreamSupport.stream(goods.sn_list).toArray(String[]::new);
                mView.popSelectSnDialog(snArray);

            } else if (goods.is_suite != 0) {
                Bundle data = new Bundle();
                data.putParcelableArrayList("suit_goods_list", goods.suite_detail);
                data.putInt("type", 1);
                mView.goFragmentSafe(175, data);
            } else {
                longClickGoods = goods;
                mView.popConfirmDialog(9, getString(R.string.examine_mark_current_goods_pick_error));
            }
        } else {
            if (goods.is_sn_enabled != 0) {
                mView.toast3(getString(R.string.goods_f_sn_goods_cannot_modify_quantity), 1);
            } else {
                if (goods.is_not_need_examine == 1) {
                    mView.toast3(String.format(getString(R.string.stockout_examine_f_not_need_examine), goods.goods_name), 1);
                } else {
                    mView.popGoodsNumEditDialog(position);
                }
            }
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        switch (keyCode) {
            // When enabled, F1 fills only lines still at scan type 0 and then submits, so lines
            // already scanned or typed keep their counts.
            case KeyEvent.KEYCODE_F1:
                if (fastExamF1) {
                    if (snEnable == 1) {
                        mView.toast3(getString(R.string.stockout_examine_f_cannot_use_examine_shortcut), 1);
                    } else {
                        StreamSupport.stream(mGoodsList).forEach(goods -> {
                            if (goods.scan_type == 0) {
                                goods.check_num = goods.num;
                                goods.scan_type = 3;

                                if (goods.is_suite == 1) {
                                    // 如果是组合商品，同时设置组合组内的数量
                                    if (goods.suite_detail != null && goods.suite_detail.size() > 0) {
                                        for (Goods g : goods.suite_detail) {
                                            g.check_num = g.num;
                                            g.scan_type = 3;
                                        }
                                    }
                                }
                            }
                        });
                        FileLogger.logInfo("onKeyUp:KEYCODE_F1");
                        finishExamOpt();
                    }
                } else {
                    super.onKeyUp(keyCode);
                }
                break;
            default:
                super.onKeyUp(keyCode);
        }
    }

    @Override
    public void onResume() {
        // Package settings are re-read on every resume. With registration on, the package list is
        // loaded once, and an already chosen package is shown again.
        openPackRegister = SettingsManager.getInstance().getBoolean("open_pack_register", false);
        openPackSelect = SettingsManager.getInstance().getBoolean("open_pack_select", false);

        if (openPackRegister) {
            if (mPackageInfos.isEmpty()) {
                getPackageInfo();
            } else if (mCurrentPackageInfo != null) {
                setPackageInfo(mCurrentPackageInfo);
            }
        }

        // With a trade loaded the summary shows line counts; otherwise it shows the session
        // tallies.
        if (mGoodsList != null && mGoodsList.size() >= 1) {
            calculateSummaryInfo();
        } else {
            calculateOrderNum();
        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        // Serials added from this input clear mCanFinishAtOnce in setScanType.
        mIsBarcodeScan = false;
        dealWithBarcode(barcode);
    }

    @Override
    public void onScanBarcodeWithScan(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        // In normal mode with the package field focused, the scan searches packages, which needs a
        // trade to be loaded.
        if (mExamMode == ExamMode.NORMAL_MODE && packScanHasFocus) {
            if (mGoodsList == null || mGoodsList.size() == 0) {
                this.mView.toast(this.getString(R.string.goods_weighing_f_scan_order_or_logistics_no));
            } else {
                searchPackageInfo(barcode);
            }
        } else {
            mIsBarcodeScan = true;
            dealWithBarcode(barcode);
        }
    }

    @Override
    public void onSelectPackage(NewPackageInfo info) {
        mCurrentPackageInfo = info;
        setPackageInfo(info);
        // The finish notice submits through confirmFinishIfAllChecked.
        mView.showNoticeFinishExam(this::confirmFinishIfAllChecked);
    }


    enum ExamMode {
        /**
         * 快速验货模式
         */
        FAST_MODE,
        /**
         * 一般验货模式
         */
        NORMAL_MODE
    }

}
