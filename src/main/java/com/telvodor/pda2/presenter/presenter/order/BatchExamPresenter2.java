/*
 * Runs a scan-driven inspection of one cart's stock-out orders. initWithValue loads either a fresh
 * SortingOrderDetail from the bundle, regrouping its goods, or a scene saved as JSON, and each
 * scanned barcode is then matched to a goods line whose checked quantity is raised. With pick_type
 * 1 the scanned goods picks its own box, stepping through its suite_detail in picklist_seq order,
 * and each scan submits that box; with other types the orders are worked one by one at
 * mCurrentBox, and a scan must match a line of that order. submitExamOpt sends a completed order
 * and SubmitExamCallback passes the result to afterOrderExamFinished; by printType the order is
 * then printed at once, the next box is shown, or finished orders are gathered for a batch print
 * dialog. The counters mCurrentBox and mFinishedBox and the flags goonAfterForceFinish and
 * examFinished are shared with the callback classes and decide when the screen ends.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Host;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.LogisticsInfo;
import com.telvodor.pda2.library.bean.PrintInfo;
import com.telvodor.pda2.library.bean.SortingExam;
import com.telvodor.pda2.library.bean.SortingExamGoods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.DecimalMath;
import app.util.IpSubnetChecker;
import app.util.collect.ListUtils;
import app.log.CryptoUtils;
import app.log.FileLogger;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on the older BasePresenter, whose mView, mRepository, mWarehouse, tmpGoodsList,
 * getString, toJSON and toObject it uses; the callback classes in this package read and write its
 * package-visible fields directly.
 */
public class BatchExamPresenter2 extends BasePresenter {
    /**
     * Read from the "goods_info_key" setting (default 2) and passed to getGoodsInfo to choose the
     * goods text shown.
     */
    public int showWhich = 1;
    /**
     * Parsed from repository key "2" (default "2") and passed to getInfo when a goods is named in
     * an error prompt.
     */
    private int mSoundGoodsSetting;
    /**
     * Set by onClick id 22; when true, checkGoodsOfOrder checks a line's whole remaining quantity
     * with one scan instead of adding one unit.
     */
    public boolean mScanOnce = false;
    /**
     * ERP setting read in initWithValue. 0 moves on without printing, 1 prints each order once its
     * exam succeeds, and any other value waits for the last box and then opens batch print dialog
     * 100.
     */
    public int printType = 0;
    public SortingOrderDetail mOrderDetail;
    /**
     * Boxes already done. pick_type 1 adds one per scan and ends the exam when this equals the
     * number of orders.
     */
    private int mFinishedBox = 0;
    /**
     * Index into stockout_order_list of the order on screen. changeBox moves it by one and never
     * past the last index, while other methods still guard it against the list size.
     */
    int mCurrentBox = 0;
    /**
     * -1 in the normal flow, 1 after a force complete and 0 after a reject (see forceFinishExam).
     * While it is not -1, the end-of-exam paths mark the exam finished but do not call endSelf,
     * and onClick ids 31 and 54 refuse a second force action.
     */
    int goonAfterForceFinish = -1;
    /**
     * Once true, confirming the exit dialog (onClick id 35) just ends the screen instead of saving
     * the scene.
     */
    boolean examFinished = false;
    /**
     * Repository flag "d6" (default true). True prints through the order's logistics printer
     * (printOrder); false prints through the printer bound under "d7" (printOrderNew,
     * batchPrintNew).
     */
    private boolean isNormalPrint = true;
    /**
     * Reused buffer of logistics groups posted by sendPrinterCmdNew; each method that fills it
     * clears it first.
     */
    private List<LogisticsInfo> listInfo = new ArrayList<>();
    /**
     * Set by NewPrinterCmdCallback when a batch print fails, so a retry reruns batchPrintNew
     * instead of printing one order; batchPrintNew clears it.
     */
    boolean isNewBatch = false;
    /**
     * Logistics record of the order being printed. It is shared with the print callbacks and saved
     * with the scene.
     */
    Logistics mCurrentLogistics;
    /**
     * Raw "box_pick_mode_key" value, handed to the view and to the box detail fragment.
     */
    private int boxPickMode;
    /**
     * Bit 0 of boxPickMode. When set, a scan adds the scanned goods' out_target_num instead of one
     * unit.
     */
    private boolean openBoxPickMode;

    public BatchExamPresenter2(MVPView view) {
        super(view);
    }

    @Override
    public void initWithValue(Object... values) {
        // Only bit 0 is tested, so a stored 3 turns openBoxPickMode on and a 2 leaves it off.
        int mode = SettingsManager.getInstance().getInt("box_pick_mode_key", 0);

        boxPickMode = mode;
        openBoxPickMode = (mode & 1) == 1;

        FileLogger.logInfo("wj==> boxPickMode  " + boxPickMode);

        showWhich = SettingsManager.getInstance().getInt("goods_info_key", 2);

        mSoundGoodsSetting = Integer.parseInt(mRepository.getString("2", "2"));

        printType = (Integer) ErpSettings.getSettingValue(mView.getSelf(), "pda_examine_print_logistics");

        // values[0] must be a Bundle. A positive "type" means a fresh detail under "goods_list";
        // otherwise "data" holds the JSON written by saveTheScene or onUpdate.
        Bundle bundle = (Bundle) values[0];
        if (bundle.getInt("type") > 0) {
            mOrderDetail = bundle.getParcelable("goods_list");
            // pick_type 4 only sets mIsPickByBox here. pretreatExamData then takes the non-1 path,
            // and the switch below rewrites the type to 2.
            if (mOrderDetail.pick_type == 4) {
                mIsPickByBox = true;
            }
            pretreatExamData();
        } else {
            restoreTheScene(bundle.getString("data"));
        }

        String value = "";
        // Runs for fresh and restored data alike, so a restored pick_type 4 is also rewritten to
        // 2; any type not listed leaves the label empty.
        switch (mOrderDetail.pick_type) {
            case 1:
                value = getString(R.string.examine_goods_operate_f_one_order_one_goods);
                break;
            case 2:
                value = getString(R.string.examine_goods_operate_f_one_order_multi_goods);
                break;
            case 4:
                mOrderDetail.pick_type = 2;
                value = getString(R.string.examine_goods_operate_f_Picking_by_basket);
                break;
        }

        mView.setText(24, value);

        isNormalPrint = mRepository.getBoolean("d6", true);
        FileLogger.logInfo("验货--erp配置打印类型" + "printType: " + printType + "pda设置的打印方式" + "isNormalPrint： " + isNormalPrint);
    }

    @Override
    public boolean onBackPressed() {
        // Consumes Back and asks for confirmation, passing 35 with the prompt. onClick handles id
        // 35 by ending a finished exam or saving the scene.
        mView.popDialog(13, new Object[]{35, getString(R.string.examine_goods_operate_f_sure_exit_examine_operate)});
        return true;
    }

    @Override
    public void onClick(int id, Object value) {
        switch (id) {
            case 35:
                if (examFinished) {
                    mView.endSelf();
                    return;
                }
                saveTheScene();
                break;
            case 1:
                // Empty input is ignored; any other code is looked up in the current warehouse.
                String code = String.valueOf(value);
                if (StringUtils.isEmpty(code)) {
                    return;
                }
                searchGoodsInfo(code, mWarehouse.warehouse_no, "");
                break;
            case 31: {
                // A value of true is the confirmation of dialog 31. False is the first request: it
                // is refused after a force complete (1) or a reject (0) has already happened, and
                // otherwise confirmation is asked with a text chosen by pick_type.
                if ((Boolean) value) {
                    forceFinishExam(1);
                } else {
                    if (goonAfterForceFinish == 1) {
                        mView.toast3(getString(R.string.separate_operate_f_not_repeat_operate_prompt), 1);
                        return;
                    }
                    if (goonAfterForceFinish == 0) {
                        mView.toast3(getString(R.string.separate_operate_f_cannot_force_complete), 1);
                        return;
                    }

                    String msg = getString(R.string.examine_goods_operate_f_force_complete_current_order);
                    String assistMessage = mOrderDetail.pick_type != 1 ? msg : getString(R.string.separate_operate_f_sure_force_complete);
                    mView.popDialog(31, assistMessage);
                }
            }
            break;
            case 54: {
                // Same two-step flow as id 31, but for a reject, which calls forceFinishExam(0).
                if ((Boolean) value) {
                    forceFinishExam(0);
                } else {
                    if (goonAfterForceFinish == 1) {
                        mView.toast3(getString(R.string.separate_operate_f_cannot_be_rejected), 1);
                        return;
                    }
                    if (goonAfterForceFinish == 0) {
                        mView.toast3(getString(R.string.separate_operate_f_not_repeat_operate_prompt), 1);
                        return;
                    }

                    String msg = getString(R.string.examine_goods_operate_f_rejected_current_order);
                    String content = mOrderDetail.pick_type != 1 ? msg :
                            getString(R.string.examine_goods_operate_f_rejected_un_examine_order);
                    mView.popDialog(54, content);
                }
            }
            break;
            case 22: {
                mScanOnce = (boolean) value;
            }
            break;
            case 29:
                updateDefaultLogistics((int) value);
                break;
            case 26:
                onNextButtonClickInExam();
                break;
            case 27:
                onRetryButtonClickInExam((Integer) value);
                break;
            case 19:
                // Opens fragment 36 with type 7, the box pick mode and the whole order list.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 7);
                bundle.putInt("boxPickMode", boxPickMode);
                bundle.putString("title", getString(R.string.picking_separate_operate_f_box_detail));
                bundle.putParcelableArrayList("goods_list", mOrderDetail.stockout_order_list);
                mView.goFragmentSafe(36, bundle);
                break;
            case 100:
                afterBatchPrintDialogClose();
                break;
            default:
                super.onClick(id, value);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.setMenuData();
    }

    /**
     * Used by the de-duplication in searchGoodsInfo to test whether the goods at index has the
     * given spec_no.
     */
    private boolean matchSpecNoAt(int index, String specNo) {
        Goods goods = mGoodsList.get(index);
        return goods.spec_no.equals(specNo);
    }

    /**
     * Local goods are searched first by exact barcode. No match starts a remote lookup, whose
     * GoodsSearchCallback stamps the barcode and calls checkGoodsResult. One match goes straight
     * to checkSuitGoods. Several matches are narrowed to one per spec_no.
     */
    protected void searchGoodsInfo(final String barcode, String wh_no, String extra) {
        long count = StreamSupport.stream(mGoodsList).filter(goods -> goods.barcode != null && goods.barcode.equals(barcode)).count();
        if (count == 0) {
            mView.showWaitingDialog();
            mRepository.queryGoodsDefault(barcode, wh_no, extra, new GoodsSearchCallback(this, barcode));
        } else if (count == 1) {
            Goods finalGoods = StreamSupport.stream(mGoodsList).filter(goods -> goods.barcode != null && goods.barcode.equals(barcode)).findFirst().orElse(null);

            checkSuitGoods(finalGoods);
        } else {
            // several goods share the barcode: keep one per spec number
            List<Goods> tmpGoods = new ArrayList<>();
            List<String> noList = new ArrayList<>();
            for (int i = 0; i < mGoodsList.size(); i++) {
                // Copied because the lambda below may only capture an effectively final variable.
                int ii = i;
                if (barcode.equals(mGoodsList.get(ii).barcode)) {
                    // Example: lines with spec_no A, A and B under one barcode leave tmpGoods as A
                    // and B, which go to the chooser; lines A and A alone leave one goods, which
                    // is checked directly.
                    if (StreamSupport.stream(noList).filter(s -> matchSpecNoAt(ii, s)).findAny().orElse(null) != null) {
                        continue;
                    }

                    noList.add(mGoodsList.get(i).spec_no);
                    tmpGoods.add(mGoodsList.get(i));
                }
            }

            if (tmpGoods.size() == 1) {
                checkSuitGoods(tmpGoods.get(0));
            } else {
                checkGoodsResult(tmpGoods);
            }
        }
    }

    /**
     * Shared by the duplicate branch above and the remote lookup. An empty list only shows a
     * toast. A single goods first has its barcode and out_target_num copied onto the mGoodsList
     * entry with the same spec_no, so the next scan of that code matches locally. Several goods
     * are kept in tmpGoodsList and offered in chooser 6, whose pick returns through onItemClick.
     */
    final void checkGoodsResult(List<Goods> tmpGoodsList) {
        if (tmpGoodsList.size() == 0) {
            mView.toast(getString(R.string.goods_f_inquire_no_such_goods));
        } else if (tmpGoodsList.size() == 1) {
            Goods goods = tmpGoodsList.get(0);
            setGoodsBarcode(goods);
            checkGoods(goods);
        } else {
            this.tmpGoodsList = tmpGoodsList;
            mView.popDialog(6, tmpGoodsList);
        }
    }

    /**
     * The choice is read before the list is cleared and dropped, so a repeated or late pick finds
     * null and is ignored.
     */
    private void selectGoods(int position) {
        if (tmpGoodsList == null) {
            return;
        }
        Goods g = tmpGoodsList.get(position);
        tmpGoodsList.clear();
        tmpGoodsList = null;
        checkGoods(g);
    }

    @Override
    public void onItemClick(int id, int position) {
        switch (id) {
            case 6:
                selectGoods(position);
                break;
            default:
                super.onItemClick(id, position);
        }
    }

    /**
     * Entry point for goods from the remote lookup or the chooser. For pick_type 1 they are first
     * mapped to the mGoodsList entry by spec_id and is_suite, because findGoodsInBox built
     * suite_detail on those entries.
     */
    private void checkGoods(Goods scanGoods) {
        if (mOrderDetail.pick_type == 1) {
            checkGoods2(scanGoods);
        } else {
            checkGoodsOfOrder(scanGoods);
        }
    }

    /**
     * Entry point for a goods already taken from mGoodsList, so pick_type 1 goes straight to box
     * assignment.
     */
    private void checkSuitGoods(Goods g) {
        if (mOrderDetail.pick_type == 1) {
            checkOrderOfGoods(g);
        } else {
            checkGoodsOfOrder(g);
        }
    }

    /**
     * A goods matches only when both spec_id and is_suite agree. Otherwise an error sound and a
     * not-in-list prompt are given, and nothing changes.
     */
    private void checkGoods2(Goods goods) {
        Goods findGoods = StreamSupport.stream(mGoodsList).filter(goods2 -> goods2.spec_id.equals(goods.spec_id) && goods2.is_suite == goods.is_suite)
                .findFirst().orElse(null);
        if (null == findGoods) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast3(String.format(getString(R.string.separate_operate_f_goods_not_in_sorting_list), goods.getInfo(mSoundGoodsSetting)),
                    1);
        } else {
            checkOrderOfGoods(findGoods);
        }
    }

    /**
     * A scan counts only against the order at mCurrentBox; a goods that belongs to another box is
     * reported as missing rather than searched for.
     */
    private void checkGoodsOfOrder(Goods goods) {
        if (mCurrentBox >= mOrderDetail.stockout_order_list.size()) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast3(getString(R.string.examine_goods_operate_f_car_examine_completed), 1);
            return;
        }

        SortingOrder order = mOrderDetail.stockout_order_list.get(mCurrentBox);

        // finished_count counts lines whose check is complete, so equality with the line count
        // means this box is already done.
        if (order.finished_count == order.goods_list.size()) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast3(String.format(getString(R.string.examine_goods_operate_f_examine_completed_box_no), order.picklist_seq), 1);
            return;
        }

        Goods findGoods = StreamSupport.stream(order.goods_list).filter(goods2 -> goods2.spec_id.equals(goods.spec_id) && goods2.is_suite == goods.is_suite)
                .findFirst().orElse(null);
        if (null == findGoods) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast3(getString(R.string.examine_goods_operate_f_box_not_existence_current_goods), 1);
        } else {
            if (findGoods.checkFinished()) {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast3(getString(R.string.examine_goods_operate_f_goods_examine_completed), 1);
            } else {
                // Example: num "5" and check_num "2" give assist "3". The line is set to 5,
                // finished_count rises by one, and "3" is spoken with the unit text.
                if (mScanOnce) {
                    String assist = Goods.decimalSubtract(findGoods.num, findGoods.check_num);
                    findGoods.check_num = findGoods.num;
                    order.finished_count++;

                    if (order.finished_count == order.goods_list.size()) {
                        mView.playSound(Constants.SOUND_FINISH_POSITION);
                        mView.toast3(String.format(getString(R.string.examine_goods_operate_f_examine_completed_box_no), order.picklist_seq),
                                1);

                        submitExamOpt(order);
                    } else {
                        mView.toast2(assist + getString(R.string.p_equal_individual));
                        mView.speak(assist + getString(R.string.p_equal_individual));
                        mView.playSound(Constants.SOUND_FINISH_GOODS);
                        // The current line moves to any line of the order that is still
                        // unfinished.
                        order.current_goods = StreamSupport.stream(order.goods_list).filter(goods2 -> !goods2.checkFinished()).findAny().orElse(null);
                    }

                    showGoodsInfo(findGoods, order);
                } else {
                    // Otherwise the step is capped by what is left. In box pick mode the scanned
                    // goods' out_target_num is added whole and refused when it exceeds the rest:
                    // with 10 left, 12 is refused and 6 adds 6. Without box pick mode one unit is
                    // added, or the rest when it is below one, so num "2.5" with check_num "2"
                    // adds "0.5".
                    String assist = Goods.decimalSubtract(findGoods.num, findGoods.check_num);

                    if (openBoxPickMode) {
                        if (DecimalMath.compare(assist, goods.out_target_num) < 0) {
                            mView.toast(getString(R.string.batch_pick_f_num_over_again_scan));
                            return;
                        } else {
                            assist = goods.out_target_num;
                        }
                    } else {
                        if (DecimalMath.compare(assist, "1") >= 0) {
                            assist = "1";
                        }
                    }


                    findGoods.addCheckNum(assist);


                    order.current_goods = findGoods;

                    // finished_count rises only on the scan that completes a line. The
                    // checkFinished guard above rejects further scans of that line, so each line
                    // is counted once.
                    if (findGoods.checkFinished()) {
                        order.finished_count++;
                        if (order.finished_count == order.goods_list.size()) {
                            // Reaching the line count submits the order right away; with an
                            // unfinished line left, the screen moves to one of those.
                            showGoodsInfo(findGoods, order);

                            mView.playSound(Constants.SOUND_FINISH_POSITION);
                            mView.toast3(String.format(getString(R.string.examine_goods_operate_f_examine_completed_box_no), order.picklist_seq),
                                    1);

                            submitExamOpt(order);
                        } else {
                            mView.playSound(Constants.SOUND_FINISH_GOODS);
                            order.current_goods = StreamSupport.stream(order.goods_list).filter(goods2 -> !goods2.checkFinished()).findAny()
                                    .orElse(null);
                            showGoodsInfo(findGoods, order);
                        }
                    } else {
                        showGoodsInfo(findGoods, order);
                    }
                }
            }
        }
    }

    /**
     * pick_type 1 placement. goods.cur_box_no indexes the goods' suite_detail, and each entry's
     * cur_box_no holds the picklist_seq of its box. Example: entries for boxes 3 and 7 send the
     * first scan to the order with picklist_seq 3 and the second to 7; a third scan finds the
     * index at 2 and is rejected as complete.
     */
    private void checkOrderOfGoods(Goods goods) {
        if (goods.cur_box_no < goods.suite_detail.size()) {
            Goods boxGoods = goods.suite_detail.get(goods.cur_box_no);
            SortingOrder order = StreamSupport.stream(mOrderDetail.stockout_order_list).filter(order2 -> order2.picklist_seq == boxGoods.cur_box_no)
                    .findFirst().orElse(null);

            // The box's quantity is capped as in checkGoodsOfOrder: one unit, or the whole
            // out_target_num in box pick mode, which is refused when it exceeds the quantity.
            String assist = boxGoods.num;
            if (openBoxPickMode) {

                if (DecimalMath.compare(assist, goods.out_target_num) < 0) {
                    mView.toast(getString(R.string.batch_pick_f_num_over_again_scan));
                    return;
                } else {
                    assist = goods.out_target_num;
                }
            } else {
                if (DecimalMath.compare(assist, "1") >= 0) {
                    assist = "1";
                }
            }
            // The entry is assigned rather than added to, because each box entry is visited only
            // once while the merged goods keeps the running total.
            boxGoods.check_num = assist;
            goods.addCheckNum(assist);
            goods.cur_box_no++;

            showGoodsInfo(goods, order);
            mView.toast2(String.format(getString(R.string.separate_operate_f_box_no), boxGoods.cur_box_no));
            mView.speak(String.format(getString(R.string.separate_operate_f_box_no), boxGoods.cur_box_no));

            // One scan finishes one box, so the box counter rises, mCurrentBox points at that
            // order, and the order is submitted at once.
            mFinishedBox++;
            mCurrentBox = mOrderDetail.stockout_order_list.indexOf(order);
            submitExamOpt(order);
        } else {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast3(String.format(getString(R.string.examine_goods_operate_f_goods_examine_completed_prompt),
                    goods.getInfo(mSoundGoodsSetting)), 1);
        }
    }

    /**
     * The request carries each line's spec_id, scan_type and any serial numbers; check_num is not
     * copied. The waiting dialog is hidden by SubmitExamCallback on success and on error.
     */
    private void submitExamOpt(SortingOrder order) {
        SortingExam exam = new SortingExam();
        exam.stockout_id = order.stockout_id;
        exam.cart_no = mOrderDetail.car_no;

        // the last box of the cart closes the exam
        boolean isEnd = (mOrderDetail.pick_type == 2 && mCurrentBox == mOrderDetail.stockout_order_list.size() - 1) ||
                (mOrderDetail.pick_type == 1 && mFinishedBox == mOrderDetail.stockout_order_list.size());
        // Example: for pick_type 1 with 4 orders, the fourth scan makes mFinishedBox 4 and sends
        // is_end "1". For pick_type 2, is_end is "1" only while mCurrentBox is 3.
        exam.is_end = isEnd ? "1" : "0";

        int size = order.goods_list.size();
        List<SortingExamGoods> examGoodsList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Goods goods = order.goods_list.get(i);
            SortingExamGoods examGoods = new SortingExamGoods();
            examGoods.spec_id = goods.spec_id;
            examGoods.scan_type = goods.scan_type;
            if (goods.sn_list != null) {
                examGoods.sn_list.addAll(goods.sn_list);
            }
            examGoodsList.add(examGoods);
        }
        exam.goods_list = examGoodsList;

        mView.showWaitingDialog();
        mRepository.submitSalesInspection(exam, new SubmitExamCallback(this, order));
    }

    /**
     * Fills the exam view for one goods line and its order. The box counters stay 0 unless
     * mIsPickByBox.
     */
    public void showGoodsInfo(Goods goods, SortingOrder order) {
        int boxNum = 0;
        int finishedBoxNum = 0;
        if (mIsPickByBox) {
            // count the orders in this box and how many of them are done
            for (SortingOrder order1 : mOrderDetail.stockout_order_list) {
                if (order1.picklist_seq != order.picklist_seq) {
                    continue;
                }

                boxNum++;
                boolean finish = true;

                for (Goods goods3 : order1.goods_list) {
                    // An order whose consign_status is 3 or 4 counts as done whatever its lines
                    // show, because the loop stops with finish still true. An order with no lines
                    // also counts as done.
                    if (order1.consign_status == 4 || order1.consign_status == 3) {
                        break;
                    }
                    if (!goods3.checkFinished()) {
                        finish = false;
                        break;
                    }
                }

                if (finish == false) {
                    continue;
                }
                finishedBoxNum++;
            }
        }

        // Quantities are cut to whole numbers and split by base_ratio into whole auxiliary units
        // and a remainder. Example: num "25" with base_ratio "12" gives "2/1", and without a ratio
        // it is "0/25". Any parse or arithmetic failure is caught and leaves "0".
        int num, finish;
        String unitInfo = "0";
        String assistUnitInfo = "0";


        try {
            num = new BigDecimal(goods.num).intValue();

            if (!TextUtils.isEmpty(goods.base_ratio) && !"0".equals(goods.base_ratio)) {
                int ratio = new BigDecimal(goods.base_ratio).intValue();
                int auxCount = num / ratio;
                int restCount = num % ratio;
                unitInfo = auxCount + "/" + restCount;
            } else {
                unitInfo = "0/" + num;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            finish = new BigDecimal(goods.check_num).intValue();
            if (!TextUtils.isEmpty(goods.base_ratio) && !"0".equals(goods.base_ratio)) {
                int ratio = new BigDecimal(goods.base_ratio).intValue();
                int auxCount = finish / ratio;
                int restCount = finish % ratio;
                assistUnitInfo = auxCount + "/" + restCount;
            } else {
                assistUnitInfo = "0/" + finish;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The "c5" repository flag is passed to the view unchanged, together with the box counters
        // and boxPickMode.
        mView.initialValue(goods.getGoodsInfo(showWhich), String.format(getString(R.string.examine_goods_operate_f_goods_number), goods.num),
                String.format(getString(R.string.examine_goods_operate_f_picked_goods_number), goods.check_num),
                String.format(getString(R.string.examine_goods_operate_f_box_no), order.picklist_seq),
                String.format(getString(R.string.examine_goods_operate_f_goods_kinds_number), order.goods_list.size()),
                String.format(getString(R.string.examine_goods_operate_f_completed_goods_number), order.finished_count), goods.img_url,
                mRepository.getBoolean("c5", false), boxNum, finishedBoxNum, mIsPickByBox,
                StringUtils.isEmpty(goods.unit_name) ? "" : goods.unit_name, String.format(getString(R.string.examine_goods_operate_f_goods_number), unitInfo),
                String.format(getString(R.string.examine_goods_operate_f_picked_goods_number), assistUnitInfo),
                goods.aux_unit_name, boxPickMode);
    }

    /**
     * Set when the detail arrived or was restored with pick_type 4; it turns on the per-box
     * counters in showGoodsInfo.
     */
    private boolean mIsPickByBox = false;
    /**
     * Goods that a scanned barcode is matched against. For pick_type 1 this is the per-spec merge
     * built by findGoodsInBox, otherwise goods_collect; restoreTheScene uses goods_collect for
     * both.
     */
    public List<Goods> mGoodsList = new ArrayList<>();

    /**
     * Called from SubmitExamCallback with the reply's success flag. consign_status 1 has bit 0
     * set, which searchNormalFinishedOrders and getExamResultMessage treat as examined; 2 has it
     * clear and counts as failed.
     */
    final void afterOrderExamFinished(SortingOrder order, boolean isSuccess) {
        if (isSuccess) {
            mView.playSound(Constants.SOUND_EXAM_SUCCESS);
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
                // Any printType other than 0 or 1 waits for the end. pick_type 1 does nothing
                // until every box is finished; pick_type 2 moves to the next box until it reaches
                // the last index.
                if (mOrderDetail.pick_type == 1) {
                    if (mFinishedBox == mOrderDetail.stockout_order_list.size()) {
                        if (isNormalPrint) {
                            mView.popDialog(100, searchNormalFinishedOrders());
                        } else {
                            batchPrintNew();
                        }
                    }
                } else {
                    if (mCurrentBox == mOrderDetail.stockout_order_list.size() - 1) {
                        if (isNormalPrint) {
                            mView.popDialog(100, searchNormalFinishedOrders());
                        } else {
                            batchPrintNew();
                        }
                    } else {
                        changeBox();
                    }
                }

            }
        } else {
            mView.playSound(Constants.SOUND_ERROR);
            order.consign_status = 2;
            mView.refreshView(203, null);

            // A failure at the last box still opens the batch print dialog, listing only the
            // orders that succeeded.
            if (printType == 2) {
                int size = mOrderDetail.stockout_order_list.size();
                boolean option = (mOrderDetail.pick_type == 1 && mFinishedBox == size) ||
                        (mOrderDetail.pick_type == 2 && mCurrentBox == size - 1);

                if (option) {
                    mView.popDialog(100, searchNormalFinishedOrders());
                }
            }
        }
    }

    /**
     * Reached after an order is printed or, with printType 0, right after its exam succeeds.
     */
    final void afterOneOrderPrinted() {
        if (mOrderDetail.pick_type == 2) {
            if (mCurrentBox < mOrderDetail.stockout_order_list.size()) {
                // A force-completed last box (status 3) releases the cart instead of calling
                // changeBox.
                if (mCurrentBox == mOrderDetail.stockout_order_list.size() - 1 && mOrderDetail.stockout_order_list.get(mCurrentBox).consign_status == 3) {
                    forceReleaseCart();
                } else {
                    changeBox();
                }
            } else {
                // mCurrentBox at or past the list size means every order was handled; endSelf is
                // called only when no force action is pending.
                examFinished = true;
                mView.toast3(getExamResultMessage(getString(R.string.examine_goods_operate_f_one_order_multi_goods_examine_completed)), 0);
                if (goonAfterForceFinish == -1) {
                    mView.endSelf();
                }
            }
        } else {
            // pick_type 1 ends once every box is finished; before that it waits for the next scan.
            if (mFinishedBox == mOrderDetail.stockout_order_list.size()) {
                examFinished = true;
                mView.toast3(getExamResultMessage(getString(R.string.examine_goods_operate_f_one_order_one_goods_examine_finished)),
                        0);
                if (goonAfterForceFinish == -1) {
                    mView.endSelf();
                }
            }
        }
    }

    /**
     * Example with 3 orders: from index 1 it moves to 2 and shows that order; at 2 it marks the
     * exam finished and leaves mCurrentBox at the last index.
     */
    final void changeBox() {
        if (mCurrentBox < mOrderDetail.stockout_order_list.size() - 1) {
            SortingOrder order = mOrderDetail.stockout_order_list.get(++mCurrentBox);

            checkOrderStatus(order);

            showGoodsInfo(order.current_goods, order);
        } else {
            examFinished = true;
            mView.toast3(getExamResultMessage(getString(R.string.examine_goods_operate_f_examine_completed)), 0);
            if (goonAfterForceFinish == -1) {
                mView.endSelf();
            }
        }
    }

    /**
     * Prepares the order being moved to. An order already examined (bit 0 of consign_status set,
     * as in 1 or 3) is shown as complete: finished_count and each check_num are filled, pick_type
     * 1 also advances the goods_collect entry's box index, and mFinishedBox rises. For printType
     * other than 2, its logistics is looked up, and slot 201 receives it only when it has more
     * than one printer address. An order not yet examined refreshes slot 205.
     */
    private void checkOrderStatus(SortingOrder order) {
        if (order.current_goods == null) {
            order.current_goods = order.goods_list.get(0);
        }

        if ((order.consign_status & 1) == 1) {
            int size = order.finished_count = order.goods_list.size();

            if (mOrderDetail.pick_type == 2) {
                for (int i = 0; i < size; i++) {
                    Goods goods = order.goods_list.get(i);
                    goods.check_num = goods.num;
                }
            } else {
                Goods goods = order.goods_list.get(0);
                goods.check_num = goods.num;

                Goods collectGoods = StreamSupport.stream(mOrderDetail.goods_collect).filter(goods3 -> goods3.spec_id.equals(goods.spec_id)).findFirst().orElse(null);
                collectGoods.cur_box_no++;
            }

            mFinishedBox++;

            if (printType != 2) {
                mCurrentLogistics = mRepository.getLogisticsById(order.logistics_id);
                if(mCurrentLogistics!=null && mCurrentLogistics.ip_address_list!=null && mCurrentLogistics.ip_address_list.size()>1){
                    mView.refreshView(201, mCurrentLogistics);
                }else {
                    mView.refreshView(201, null);
                }

            }
        } else {
            mView.refreshView(205, null);
        }
    }

    /**
     * pick_type 1 regroups goods by spec across boxes; the other types merge duplicate lines
     * inside each order.
     */
    private void pretreatExamData() {
        if (mOrderDetail.pick_type == 1) {
            findGoodsInBox();
        } else {
            mergeGoodsInBox();
        }
    }

    private void findGoodsInBox() {
        // First pass: one mGoodsList entry per spec_id, with nums summed and position_no joined
        // with ";". Example: S entries of 2 at "A1" and 3 at "B2" become one of 5 at "A1;B2". The
        // first entry is added itself, so the sum also changes that goods_collect object.
        int boxSize = mOrderDetail.goods_collect.size();
        for (int goodsIndex = 0; goodsIndex < boxSize; goodsIndex++) {
            Goods tempGoodsInBox = mOrderDetail.goods_collect.get(goodsIndex);

            Goods goodsInBox = StreamSupport.stream(mGoodsList).filter(goods -> goods.spec_id.equals(tempGoodsInBox.spec_id)).findFirst().orElse(null);
            if (null == goodsInBox) {
                mGoodsList.add(tempGoodsInBox);
            } else {
                goodsInBox.num = Goods.add(goodsInBox.num, tempGoodsInBox.num);
                goodsInBox.position_no += ";" + tempGoodsInBox.position_no;
            }
        }

        // Second pass: each merged goods gets a suite_detail with one entry per box holding that
        // spec. The box's own order line is used as the entry, with its cur_box_no overwritten by
        // the box's picklist_seq. A second line of the same spec in that box passes its num to
        // addNum on the existing entry.
        int goodsListSize = mGoodsList.size();

        for (int goodsIndex = 0; goodsIndex < goodsListSize; goodsIndex++) {
            Goods goods = mGoodsList.get(goodsIndex);
            goods.suite_detail = new ArrayList<>();

            int orderSize = mOrderDetail.stockout_order_list.size();
            for (int orderIndex = 0; orderIndex < orderSize; orderIndex++) {
                SortingOrder order = mOrderDetail.stockout_order_list.get(orderIndex);

                int goodsSize2 = order.goods_list.size();
                for (int goodsIndex2 = 0; goodsIndex2 < goodsSize2; goodsIndex2++) {
                    Goods orderGoods = order.goods_list.get(goodsIndex2);
                    if (orderGoods.spec_id.equals(goods.spec_id)) {

                        Goods boxEntry = StreamSupport.stream(goods.suite_detail)
                                .filter(goods4 -> goods4.spec_id.equals(orderGoods.spec_id) && goods4.cur_box_no == order.picklist_seq)
                                .findFirst()
                                .orElse(null);
                        if (null == boxEntry) {
                            orderGoods.cur_box_no = order.picklist_seq;
                            goods.suite_detail.add(orderGoods);
                        } else {
                            boxEntry.addNum(orderGoods.num);
                        }
                    }
                }
            }

            // Entries are sorted by picklist_seq, and cur_box_no on the merged goods becomes an
            // index into them, starting at 0.
            if (goods.suite_detail.size() > 0) {
                Collections.sort(goods.suite_detail, (lhs, rhs) -> lhs.cur_box_no - rhs.cur_box_no);
                goods.cur_box_no = 0;
            }
        }

        // The first merged goods is shown with its first box.
        final Goods goods = mGoodsList.get(0);
        Goods boxGoods = goods.suite_detail.get(goods.cur_box_no);
        SortingOrder order = StreamSupport.stream(mOrderDetail.stockout_order_list).filter(order2 -> order2.picklist_seq == boxGoods.cur_box_no)
                .findFirst().orElse(null);

        showGoodsInfo(goods, order);
    }

    /**
     * mGoodsList serves as scratch space for each order. Example: lines S 1, T 2 and S 4 become S
     * 5 and T 2, with the sum kept on the first S line. The order's goods_list is replaced only
     * when something merged.
     */
    private void mergeGoodsInBox() {
        int size = mOrderDetail.stockout_order_list.size();
        for (int i = 0; i < size; i++) {
            mGoodsList.clear();

            SortingOrder order = mOrderDetail.stockout_order_list.get(i);

            final int goodsSize = order.goods_list.size();
            for (int j = 0; j < goodsSize; j++) {
                Goods goods = order.goods_list.get(j);
                Goods mergedGoods = StreamSupport.stream(mGoodsList).filter(goods3 -> goods3.spec_id.equals(goods.spec_id)).findFirst().orElse(null);
                if (null == mergedGoods) {
                    mGoodsList.add(goods);
                } else {
                    mergedGoods.num = Goods.add(mergedGoods.num, goods.num);
                }
            }

            if (mGoodsList.size() < goodsSize) {
                order.goods_list.clear();
                order.goods_list.addAll(mGoodsList);
            }
        }

        // Orders are sorted by picklist_seq so that mCurrentBox and changeBox walk the boxes in
        // sequence.
        Collections.sort(mOrderDetail.stockout_order_list, (lhs, rhs) -> lhs.picklist_seq - rhs.picklist_seq);

        // After the merge, mGoodsList becomes goods_collect, the list that barcodes are searched
        // in.
        mGoodsList = mOrderDetail.goods_collect;

        SortingOrder order = mOrderDetail.stockout_order_list.get(mCurrentBox);
        showGoodsInfo(order.goods_list.get(0), order);
    }

    /**
     * pick_type 1 with all boxes done ends here. pick_type 2 clears the force flag first, so
     * changeBox can end the screen after the last box.
     */
    private void onNextButtonClickInExam() {
        if (mOrderDetail.pick_type == 1) {
            if (mFinishedBox == mOrderDetail.stockout_order_list.size()) {
                mView.toast3(getExamResultMessage(getString(R.string.examine_goods_operate_f_examine_finished)), 0);
                mView.endSelf();
                return;
            }
        } else {
            goonAfterForceFinish = -1;
        }

        changeBox();
    }

    /**
     * Type -2 reloads logistics and printers. Otherwise the current order is retried:
     * consign_status above 0 means its submission was answered, so printing is repeated (the whole
     * batch when the last new-printer batch failed), while 0 resubmits the exam.
     */
    private void onRetryButtonClickInExam(int type) {
        if (type == -2) {
            updateLogistics();
        } else {
            if (mCurrentBox < mOrderDetail.stockout_order_list.size()) {
                SortingOrder order = mOrderDetail.stockout_order_list.get(mCurrentBox);
                if (order.consign_status > 0) {
                    if (isNormalPrint) {
                        printOrder(order);
                    } else {
                        if (isNewBatch) {
                            batchPrintNew();
                        } else {
                            printOrderNew(order);
                        }
                    }
                } else {
                    submitExamOpt(order);
                }
            } else {
                mView.toast3(getExamResultMessage(getString(R.string.examine_goods_operate_f_examine_completed)), 0);
            }
        }
    }

    private void updateLogistics() {
        mView.showWaitingDialog();
        mRepository.getLogisticsConfigList(new UpdateLogisticsCallback(this));
    }

    /**
     * Two-step selection. A printer index of 0 or more asks for confirmation through dialog 29; a
     * negative value v stores index -v-1 as the default, so -1 stores 0 and -3 stores 2.
     * mCurrentLogistics must be set.
     */
    private void updateDefaultLogistics(int value) {
        if (value > -1) {
            String assistMessage = String.format(getString(R.string.examine_goods_operate_f_set_default_printer),
                    mCurrentLogistics.ip_address_list.get(value).getIP(), mCurrentLogistics.logistics_name);
            mView.popDialog(29, new Object[]{value, assistMessage});
        } else {
            mCurrentLogistics.def = -value - 1;
            mRepository.updateLogistics(mCurrentLogistics);
            mView.toast3(getString(R.string.p_setting_success), 0);
        }
    }

    /**
     * Example: statuses 1, 1, 2 and 4 give two failures out of four and the partial-error text.
     * All failing gives the full-error text. No failures, or an empty list, returns
     * defaultMessage.
     */
    private String getExamResultMessage(String defaultMessage) {
        int failedCount = 0, count = ListUtils.isEmpty(mOrderDetail.stockout_order_list) ? 0 : mOrderDetail.stockout_order_list.size();

        if (count > 0) {
            for (SortingOrder order : mOrderDetail.stockout_order_list) {
                if ((order.consign_status & 1) != 1) {
                    failedCount++;
                }
            }
        }

        return failedCount == 0 ? defaultMessage : getString(failedCount == count ? R.string.perform_register_f_order_examine_error : R.string.perform_register_f_part_order_examine_error);
    }

    /**
     * Closes the exam after batch print dialog 100. With a force action pending, the cart is
     * released: for pick_type 1 when some box is unfinished, otherwise when the last order's
     * status is above 2, as forceFinishOneOrderExam sets 3 or 4.
     */
    private void afterBatchPrintDialogClose() {
        examFinished = true;
        mView.toast3(getExamResultMessage(getString(R.string.examine_goods_operate_f_examine_completed)), 0);

        if (goonAfterForceFinish == -1) {
            mView.endSelf();
        } else {
            if (mOrderDetail.pick_type == 1) {
                if (mFinishedBox < mOrderDetail.stockout_order_list.size()) {
                    forceReleaseCart();
                }
            } else {
                if (mOrderDetail.stockout_order_list.get(mOrderDetail.stockout_order_list.size() - 1).consign_status > 2) {
                    forceReleaseCart();
                }
            }
        }
    }

    /**
     * Keeps orders whose consign_status has bit 0 set: 1 after a successful exam and 3 after a
     * force complete.
     */
    final List<SortingOrder> searchNormalFinishedOrders() {
        return StreamSupport.stream(mOrderDetail.stockout_order_list).filter(order -> (order.consign_status & 1) == 1).collect(Collectors.toList());
    }

    /**
     * The logistics comes from the local store. Without cached printer addresses they are fetched
     * by PrintConfigCallback, which stores them and continues through showLogisticsPrintList.
     */
    private void printOrder(SortingOrder order) {
        mCurrentLogistics = mRepository.getLogisticsById(order.logistics_id);
        if (null == mCurrentLogistics) {
            String message = getString(R.string.examine_goods_operate_f_not_find_logistics);
            mView.toast3(message, 1);
            mView.refreshView(201, null);
            return;
        }

        List<Host> printerList = mCurrentLogistics.ip_address_list;
        if (printerList == null || printerList.size() < 1) {
            mRepository.queryLogisticsPrintConfig(mCurrentLogistics.logistics_no, new PrintConfigCallback(this, order));
        } else {
            showLogisticsPrintList(order);
        }


    }

    /**
     * With several printers, a negative def means no default is chosen yet, so the logistics is
     * handed to view slot 201. A single printer is used directly, and an empty list asks for a
     * logistics refresh and retry.
     */
    final void showLogisticsPrintList(SortingOrder order) {
        if (mCurrentLogistics.ip_address_list.size() > 1) {
            int def = mCurrentLogistics.def;
            if (def < 0) {
                String message = getString(R.string.examine_goods_operate_f_select_printer_prompt);
                mView.toast3(message, 1);
                mView.refreshView(201, mCurrentLogistics);
            } else {
                Host host = mCurrentLogistics.ip_address_list.get(def);
                String baseUrl = "http://" + host.getIP() + ":" + host.port;
                sendPrinterCmd(order, baseUrl);
            }
        } else if (mCurrentLogistics.ip_address_list.size() == 1) {
            Host host = mCurrentLogistics.ip_address_list.get(0);
            String baseUrl = "http://" + host.getIP() + ":" + host.port;
            sendPrinterCmd(order, baseUrl);
        } else {
            String message = getString(R.string.examine_goods_operate_f_update_logistics_retry);
            mView.toast3(message, 1);
            mView.refreshView(201, null);
        }
    }

    /**
     * Needs a printer bound under "d7". The order is sent as one logistics group holding one
     * stockout id.
     */
    private void printOrderNew(SortingOrder order) {
        if (StringUtils.isEmpty(mRepository.getString("d7", ""))) {
            mView.toast3(getString(R.string.print_f_scan_code_bind_printer), 1);
            mView.refreshView(100, "");
            return;
        } else {
            listInfo.clear();
            LogisticsInfo logisticsInfo = new LogisticsInfo();
            logisticsInfo.logistics_id = order.logistics_id;
            logisticsInfo.stockout_id = new ArrayList<>();
            logisticsInfo.stockout_id.add(order.stockout_id);
            listInfo.add(logisticsInfo);

            sendPrinterCmdNew(listInfo, false);

        }
    }

    /**
     * isNewBatch is cleared before anything else, so only a new failure sets it again.
     */
    private void batchPrintNew() {
        isNewBatch = false;
        if (StringUtils.isEmpty(mRepository.getString("d7", ""))) {
            mView.toast3(getString(R.string.print_f_scan_code_bind_printer), 1);
            mView.refreshView(100, "");
        } else {
            listInfo.clear();
            List<SortingOrder> orders = searchNormalFinishedOrders();

            // group the finished orders by logistics
            boolean isHad;
            // Example: finished orders (L1, a), (L2, b) and (L1, c) give two groups, L1 with a and
            // c and L2 with b.
            for (int i = 0; i < orders.size(); i++) {
                isHad = false;

                for (int j = 0; j < listInfo.size(); j++) {
                    if (listInfo.get(j).logistics_id == orders.get(i).logistics_id) {
                        listInfo.get(j).stockout_id.add(orders.get(i).stockout_id);
                        isHad = true;
                    }
                }
                if (!isHad) {
                    LogisticsInfo logisticsInfo = new LogisticsInfo();
                    logisticsInfo.stockout_id = new ArrayList<>();
                    logisticsInfo.stockout_id.add(orders.get(i).stockout_id);
                    logisticsInfo.logistics_id = orders.get(i).logistics_id;
                    listInfo.add(logisticsInfo);
                }
            }
            sendPrinterCmdNew(listInfo, true);
        }
    }

    /**
     * Rewrites the stored logistics list under "k", replacing the printer addresses of each entry
     * whose logistics_no matches mCurrentLogistics.
     */
    final void saveLogisticsPrint(List<Host> addressList) {
        List<Logistics> logisticsList = JSON.parseArray(mRepository.getString("k", ""), Logistics.class);
        for (Logistics logistics : logisticsList) {
            if (logistics.logistics_no.equals(mCurrentLogistics.logistics_no)) {
                logistics.ip_address_list = addressList;
            }
        }
        mRepository.putString("k", BasePresenter2.toJson(logisticsList));
    }

    /**
     * Called by UpdateLogisticsCallback with the fresh list. When mCurrentLogistics is still null,
     * it is matched by the current order's logistics_id; no match shows a toast and refreshes slot
     * 201 with an empty string. The printer config request then goes to
     * LogisticsPrintUpdateCallback.
     */
    final void loadLogisticsPrint(ArrayList<Logistics> logisticsList) {
        if (mCurrentLogistics == null) {
            SortingOrder order = mOrderDetail.stockout_order_list.get(mCurrentBox);
            mCurrentLogistics = StreamSupport.stream(logisticsList).filter(logistics -> logistics.logistics_id == order.logistics_id).findFirst().orElse
                    (null);
            if (mCurrentLogistics == null) {
                mView.toast(getString(R.string.examine_goods_operate_f_no_matching_logistics_found));
                mView.refreshView(201, "");
                return;
            }
        }
        mView.showWaitingDialog();
        mRepository.queryLogisticsPrintConfig(mCurrentLogistics.logistics_no, new LogisticsPrintUpdateCallback(this, logisticsList));
    }


    /**
     * Only warns; the caller continues either way.
     */
    final void checkIP(String ipUrl) {
        if (!IpSubnetChecker.isInSameSubnet(mView.getSelf(), ipUrl)) {
            mView.toast3(getString(R.string.print_f_not_the_same_lan_detected), 1);
        }
    }

    private void sendPrinterCmd(SortingOrder order, String baseIp) {
        String sid = mRepository.getString("b1", "");
        String operator = mRepository.getString("g", "");
        // request signature: md5 of sid, operator, stockout id and the shared secret
        String sign = CryptoUtils.md5Hex(sid.toLowerCase() + operator + order.stockout_id + "SIGN_SECRET_PLACEHOLDER");
        // The raw sid goes into the URL, while its lower-case form is signed. PrinterCmdCallback
        // keeps baseIp for the subnet check on error.
        String url = baseIp + "?is_auth=0&sid=" + sid + "&operator_id=" + operator + "&stockout_id=" + order.stockout_id + "&sign=" + sign +
                "&reprint=0&last=1";
        mView.showWaitingDialog();
        mRepository.sendRequestByPath(url, new PrinterCmdCallback(this, baseIp));
    }

    /**
     * The first stockout id of the first group, or "0" when there is none, is signed and put in
     * the query. The whole group list is posted as JSON to the printer stored under "d7".
     */
    private void sendPrinterCmdNew(List<LogisticsInfo> info, boolean isBatchPrint) {
        String sid = mRepository.getString("b1", "");
        String operator = mRepository.getString("g", "");
        String stockoutId;
        if (info.size() > 0 && info.get(0).stockout_id.size() > 0) {
            stockoutId = info.get(0).stockout_id.get(0);
        } else {
            stockoutId = "0";
        }

        String sign = CryptoUtils.md5Hex(sid.toLowerCase() + operator + stockoutId + "SIGN_SECRET_PLACEHOLDER");
        PrintInfo printInfo = toObject(mRepository.getString("d7", ""), PrintInfo.class);
        String url = "http://" + printInfo.ip + ":" + printInfo.port + "/?stockout_id=" + stockoutId + "&operator_id=" + operator + "&is_auth=0&sign=" +
                sign + "&reprint=0&last=0&is_new=1";
        mRepository.requestWithBody(url, BasePresenter2.toJson(info), new NewPrinterCmdCallback(this, isBatchPrint, printInfo));
    }


    /**
     * Only the first entry with the same spec_no is updated, so later scans of this barcode match
     * locally and skip the remote lookup.
     */
    private void setGoodsBarcode(Goods goods) {
        int size = mGoodsList.size();
        for (int i = 0; i < size; i++) {
            Goods g = mGoodsList.get(i);
            if (g.spec_no.equals(goods.spec_no)) {
                g.barcode = goods.barcode;
                g.out_target_num = goods.out_target_num;
                return;
            }
        }
    }

    /**
     * status 1 is a force complete and 0 a reject, kept in goonAfterForceFinish. For pick_type 1,
     * a force complete closes the exam straight away (printType 0), opens batch dialog 100 with
     * every order (2), or opens it with the orders still at status 0, ending at once when there
     * are none. A reject reports the status-0 orders through handleStockPickingAbnormity and hands
     * the others to BatchForceFinishCallback. Other pick types act only on the current order.
     */
    private void forceFinishExam(int status) {
        goonAfterForceFinish = status;
        if (mOrderDetail.pick_type == 1) {
            if (status == 1) {
                if (printType == 0) {
                    afterBatchPrintDialogClose();
                } else if (printType == 2) {
                    mView.popDialog(100, mOrderDetail.stockout_order_list);
                } else {
                    List<SortingOrder> orders = new ArrayList<>();
                    int size = mOrderDetail.stockout_order_list.size();

                    for (int i = 0; i < size; i++) {
                        if (mOrderDetail.stockout_order_list.get(i).consign_status == 0) {
                            orders.add(mOrderDetail.stockout_order_list.get(i));
                        }
                    }

                    if (orders.size() > 0) {
                        mView.popDialog(100, orders);
                    } else {
                        mView.toast3(getExamResultMessage(getString(R.string.examine_goods_operate_f_one_order_one_goods_examine_completed)),
                                0);
                        mView.endSelf();
                    }
                }
            } else {
                mView.showWaitingDialog();

                int total = mOrderDetail.stockout_order_list.size();
                List<SortingOrder> finishedOrders = new ArrayList<>();
                int finishedCount = 0;
                List<String> orderIds = new ArrayList<>();

                for (int i = 0; i < total; i++) {
                    SortingOrder order = mOrderDetail.stockout_order_list.get(i);

                    if (order.consign_status == 0) {
                        orderIds.add(order.stockout_id);
                    } else {
                        finishedOrders.add(order);
                        finishedCount++;
                    }
                }

                if (finishedCount == total) {
                    mView.hideWaitingDialog();
                    mView.toast3(getExamResultMessage(getString(R.string.examine_goods_operate_f_one_order_one_goods_examine_completed)),
                            0);
                    mView.endSelf();
                } else {
                    mRepository.handleStockPickingAbnormity(orderIds, mOrderDetail.car_no, new BatchForceFinishCallback(this, finishedOrders));
                }
            }
        } else {
            forceFinishOneOrderExam();
        }
    }

    /**
     * Frees the cart by car_no; ReleaseCartCallback only shows the reply.
     */
    private void forceReleaseCart() {
        mView.showWaitingDialog();
        mRepository.freeCart(mOrderDetail.car_no, 0, new ReleaseCartCallback(this));
    }

    /**
     * A force complete sets status 3, which has bit 0 set and counts as examined. A reject sets 4,
     * which counts as failed and is reported to the server with a flag telling the callback
     * whether this was the last box.
     */
    private void forceFinishOneOrderExam() {
        if (mCurrentBox < mOrderDetail.stockout_order_list.size()) {
            final SortingOrder order = mOrderDetail.stockout_order_list.get(mCurrentBox);
            if (goonAfterForceFinish == 1) {
                order.consign_status = 3;
                if (printType == 1) {
                    if (isNormalPrint) {
                        printOrder(order);
                    } else {
                        printOrderNew(order);
                    }
                } else if (printType == 2 && mCurrentBox == mOrderDetail.stockout_order_list.size() - 1) {
                    mView.popDialog(100, searchNormalFinishedOrders());
                } else {
                    // changeBox runs before the flag is reset, so at the last box it marks the
                    // exam finished without calling endSelf.
                    changeBox();
                    goonAfterForceFinish = -1;
                }
            } else {
                order.consign_status = 4;
                mView.showWaitingDialog();

                boolean end = mCurrentBox == mOrderDetail.stockout_order_list.size() - 1;
                List<String> ids = new ArrayList<>();
                ids.add(order.stockout_id);
                mRepository.handleStockPickingAbnormity(ids, mOrderDetail.car_no, new OneOrderForceFinishCallback(this, end ? 1 : 0));
            }
        } else {
            mView.toast3(getString(R.string.examine_goods_operate_f_examine_completed), 0);
        }
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // saves the scene stepped back by one scan; the box to scan into again stays the current
        // one, and the live goods_collect is put back once the copy is saved
        JSONObject jsonObject = new JSONObject();
        try {
            // pick_type 4 is written back so that restoreTheScene sets mIsPickByBox again.
            if (mIsPickByBox) {
                mOrderDetail.pick_type = 4;
            }

            // Example: with mFinishedBox 3 and cur_box_no 3 on the first goods_collect entry, the
            // task stores 2 for both while the live values stay 3.
            jsonObject.put("mFinishedBox", mFinishedBox - 1);
            jsonObject.put("mCurrentBox", mCurrentBox);
            jsonObject.put("goonAfterForceFinish", goonAfterForceFinish);


            mOrderDetail.goods_collect.get(0).cur_box_no--;
            mOrderDetail.goods_collect.get(0).subtractCheckNum("1");

            jsonObject.put("mOrderDetail", toJSON(mOrderDetail));
            mOrderDetail.goods_collect.get(0).cur_box_no++;
            mOrderDetail.goods_collect.get(0).addCheckNum("1");
            jsonObject.put("mCurrentLogistics", toJSON(mCurrentLogistics));


            // Stored through createTask with the batch exam title, the car number and type 100;
            // restoreTheScene later reads this JSON back.
            mRepository.createTask(getString(R.string.batch_examine_f_title),
                    mOrderDetail.car_no, jsonObject.toString(), 100);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the keys written by saveTheScene and onUpdate. Any failure, such as a missing key, is
     * caught, and the fields read before it stay set.
     */
    private void restoreTheScene(String json) {
        try {
            JSONObject object = new JSONObject(json);

            mFinishedBox = object.getInt("mFinishedBox");
            mCurrentBox = object.getInt("mCurrentBox");
            goonAfterForceFinish = object.getInt("goonAfterForceFinish");
            String strDetail = object.getString("mOrderDetail");
            String strLogistics = object.getString("mCurrentLogistics");
            mOrderDetail = toObject(strDetail, SortingOrderDetail.class);
            mCurrentLogistics = toObject(strLogistics, Logistics.class);

            List<Goods> goodsList = mOrderDetail.goods_collect;
            mGoodsList = goodsList;

            if (mOrderDetail.pick_type == 4) {
                mIsPickByBox = true;
            }

            // pick_type 1 shows the first goods in its current box, or in its last box when the
            // index is past the end. Other types show the first line of the order at mCurrentBox,
            // or of the last order when past the end.
            if (mOrderDetail.pick_type == 1) {
                Goods goods = goodsList.get(0);
                Goods boxGoods;
                if (goods.cur_box_no < goods.suite_detail.size()) {
                    boxGoods = goods.suite_detail.get(goods.cur_box_no);
                } else {
                    ArrayList<Goods> details = goods.suite_detail;
                    boxGoods = details.get(details.size() - 1);
                }

                final int curBoxNo = boxGoods.cur_box_no;
                SortingOrder order = StreamSupport.stream(mOrderDetail.stockout_order_list)
                        .filter(order2 -> order2.picklist_seq == curBoxNo)
                        .findFirst()
                        .orElse(null);

                showGoodsInfo(goods, order);
            } else {
                SortingOrder order;
                if (mCurrentBox < mOrderDetail.stockout_order_list.size()) {
                    order = mOrderDetail.stockout_order_list.get(mCurrentBox);
                } else {
                    ArrayList<SortingOrder> details = mOrderDetail.stockout_order_list;
                    order = details.get(details.size() - 1);
                }

                showGoodsInfo(order.goods_list.get(0), order);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike onUpdate, it stores the state as it is and then ends the screen; a JSON failure skips
     * both the toast and endSelf.
     */
    private void saveTheScene() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (mIsPickByBox) {
                mOrderDetail.pick_type = 4;
            }

            jsonObject.put("mFinishedBox", mFinishedBox);
            jsonObject.put("mCurrentBox", mCurrentBox);
            jsonObject.put("goonAfterForceFinish", goonAfterForceFinish);
            jsonObject.put("mOrderDetail", toJSON(mOrderDetail));
            jsonObject.put("mCurrentLogistics", toJSON(mCurrentLogistics));

            mRepository.createTask(getString(R.string.batch_examine_f_title),
                    mOrderDetail.car_no, jsonObject.toString(), 100);

            mView.toast3(getString(R.string.p_save_success), 0);
            mView.endSelf();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
