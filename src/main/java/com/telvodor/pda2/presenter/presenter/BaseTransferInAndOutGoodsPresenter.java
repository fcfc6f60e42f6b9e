/*
 * Runs a transfer stock-in or stock-out scanning screen over a list of bill rows. A barcode goes
 * from onScanBarcode to the goods searcher, which calls back afterSearchedOneGoods. That method
 * picks the matching row, which can be any row in disorder mode or only the head row otherwise,
 * and adds to its check_num through pickingDisrder or pickingOrder. Serial-numbered goods first
 * need the bill saved with submitTransfer(false, ...), then each serial is registered on the
 * server, and the callback classes in this package update the row. After each count change the
 * list is re-sorted with unfinished rows first, and the guide and voice prompt are refreshed from
 * the head row. When every row is complete, submitTransfer(true, ...) finishes the bill;
 * initWithData must run first because it fills mGoodsList and reads the settings.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IBaseTransferInAndOutGoodsPresenter;
import com.telvodor.pda2.library.view.IBaseTransferInAndOutGoodsView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class BaseTransferInAndOutGoodsPresenter extends BasePresenter2<IBaseTransferInAndOutGoodsView> implements IBaseTransferInAndOutGoodsPresenter {

    /**
     * Read from the start bundle in initWithData and sent with every submit.
     */
    protected String mTransferId = "0";
    /**
     * Stays "0" until the first successful save, when the submit callbacks store the server's
     * stockin_id or stockout_id here; later submits and serial add and delete calls reuse it.
     */
    String stockId = "0";
    /**
     * totalNum and transferNum are decimal strings rebuilt from zero by calculateSummaryInfo.
     */
    String totalNum = "0";
    String transferNum = "0";
    /**
     * Set by StockInSubmitCallback after a save and handed to the serial screen and to
     * insertStockinSn.
     */
    String stockInNo ="0";
    /**
     * Read only when getType() is 1; when true, a stock-in row must get a scanned position before
     * it is counted, and submits include scan_position_id.
     */
    boolean isTransferStockInScanPosition;

    /**
     * Filled by initWithData from settings: pickingDisorder lets any row be scanned, and the voice
     * flags choose the prompt text in voiceBroadcast.
     */
    Boolean pickingDisorder = false;
    Boolean voicePosition = false;
    Boolean voiceGoods = false;
    Boolean voiceGoodsName = false;
    Boolean voiceGoodsSpecNo = false;
    Boolean voiceGoodsShortName = false;
    /**
     * Becomes true after a successful save with finishScan false; serial goods are only counted
     * once it is true, otherwise the scan triggers a save first.
     */
    boolean mIsSave = false;
    private String mModified;

    /**
     * The bill rows, sorted in place by sortByProcessAndPosition; ordered mode, the guide and the
     * voice prompt all treat index 0 as the row to work on.
     */
    List<Goods> mGoodsList;
    protected GoodsSearcher mGoodsSearchUtils;
    /**
     * Row selected by the latest scan or onAddSn; selecting it also sets its isCurrentGoods flag.
     */
    Goods mCurrentGoods;
    /**
     * Last search result, kept so that a scan stopped for a position prompt can be replayed once
     * the position is set.
     */
    Goods scanGoods;
    protected String mMode;
    protected String mLogisticsId;

    /**
     * Row whose serial list was last opened through onClick id 3; the delete callbacks remove
     * serials from it by index.
     */
    Goods mSnTemp = null;

    public BaseTransferInAndOutGoodsPresenter(IBaseTransferInAndOutGoodsView view) {
        super(view);
        // The searcher reports results back to this presenter through afterSearchedOneGoods.
        mGoodsSearchUtils = new GoodsSearcher(mView, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    /**
     * 校验扫描的库位是否为当前商品的库位
     */
    private void checkPositionByCurrentWarehouse(String positionNo) {
        // Finds the list row with the current spec. On a match of the scanned position, both that
        // row and mCurrentGoods get the scan position, the input hint is switched back, and the
        // stored scan is replayed if it was for the same spec, so the count that waited for the
        // position goes on. A mismatch only opens the difference dialog.
        Goods goods = StreamSupport.stream(mGoodsList).filter(this::isSameSpecAsCurrent)
                .findFirst().orElse(null);
        if (!mCurrentGoods.position_no.equals(positionNo)) {
            mView.popPositionDiffDialog(goods, mCurrentGoods.position_no, positionNo);
        } else {
            mCurrentGoods.scan_position_no = goods.position_no;
            mCurrentGoods.scan_position_id = goods.position_id;
            goods.scan_position_no = mCurrentGoods.scan_position_no;
            goods.scan_position_id = mCurrentGoods.scan_position_id;
            goods.isShowScanPosition = false;
            goods.isShowScanTargetPosition = true;
            mView.refreshListView();
            mView.setBarcodeInputDialogHint(1);
            if (scanGoods != null && mCurrentGoods != null && scanGoods.spec_id.equals(mCurrentGoods.spec_id)) {
                afterSearchedOneGoods(scanGoods);
            }
        }
    }

    /**
     * @param goods 商品详情数据
     * @return 启用单独sn或者双sn, 判断商品的sn状态是否符合规定
     */
    private boolean checkSnStatus(Goods goods) {
        // A serial-enabled item with a non-empty sn passes only when its status is "5" or "40";
        // any other status shows a toast and returns false.
        if (goods.SnOrDoubleEnabled() && !StringUtils.isEmpty(goods.sn) &&
                (!goods.status.equals("5") && !goods.status.equals("40"))) {
            mView.toast(getString(R.string.goods_f_sn_code_state_wrong));
            return false;
        }
        return true;
    }

    /**
     * 累加已转数量
     */
    private void accumulateTransferNum(Goods goods) {
        transferNum = DecimalMath.add(transferNum, goods.check_num);
    }

    /**
     * Builds one map per row for the submit. With isChecked true (finishing), rows whose check_num
     * is 0 are skipped; with false (saving), every row is sent. For example, rows counted "2" and
     * "0" give one map when finishing and two when saving.
     */
    private List<Map<String, String>> getSubmitInfo(boolean isChecked) { //是否是要求必须点过的(即要排除木点过的)
        List<Map<String, String>> resultList = new ArrayList<>();
        for (Goods goods : mGoodsList) {
            if (DecimalMath.compare(goods.check_num, "0") != 0 || !isChecked) {
                Map<String, String> map = new HashMap<>();
                map.put("spec_id", goods.spec_id);
                map.put("transfer_detail_id", goods.transfer_detail_id);
                map.put("position_id", goods.position_id);
                // scan_position_id is sent only when position scanning is on for stock-in.
                if (isTransferStockInScanPosition) {
                    map.put("scan_position_id", goods.scan_position_id);
                }
                // Stock-out rows carry the stockout_detail_id that StockOutSubmitCallback copied
                // in after the first save.
                if (mView.getType() == 0) {
                    map.put("stockout_detail_id", String.valueOf(goods.stockout_detail_id));
                }
                // An empty expiry date is sent as a fixed zero date string rather than empty.
                map.put("expire_date", StringUtils.isEmpty(goods.expire_date) ? "0000-00-00 00:00:00" : goods.expire_date);
                map.put("batch_id", goods.batch_id);
                map.put("num", goods.check_num);
                map.put("remark", goods.remark);
                map.put("expect_num", String.valueOf(goods.transfer_out_num));
                resultList.add(map);
            }
        }
        return resultList;
    }

    /**
     * Opens the serial entry screen for one row; stockInNo is only set after a save, so onAddSn
     * calls this only when mIsSave is true.
     */
    final void goGoodsAddSNFragment(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", goods);
        bundle.putString("StockinNo", stockInNo);
        bundle.putInt("StockInType", 74);
        mView.goFragmentSafe(74, bundle);
    }

    private void accumulateTotalNum(Goods goods) {
        totalNum = DecimalMath.add(totalNum, String.valueOf(goods.transfer_out_num));
    }

    /**
     * True only when the list is non-empty and each row's check_num equals its transfer_out_num,
     * so an empty list never triggers the automatic finishing submit.
     */
    final boolean isAllGoodsCheckFinished() {
        return mGoodsList.size() != 0 && StreamSupport.stream(mGoodsList).allMatch(goods -> Goods.compare(String.valueOf(goods.transfer_out_num), goods.check_num) == 0);
    }

    /**
     * Returns false for an empty list, so calculateSummaryInfo enables the button in that case.
     */
    private boolean isAllGoodsNotCheck() {
        return mGoodsList.size() != 0 && StreamSupport.stream(mGoodsList).allMatch(goods -> Goods.compare(goods.check_num, "0") == 0);
    }

    private boolean isSameSpecAsCurrent(Goods goods) {
        return goods.spec_id.equals(mCurrentGoods.spec_id);
    }

    /**
     * Counting for disorder mode. It refuses a row already complete and shows a toast. Otherwise
     * it applies the same steps as pickingOrder: a position prompt for stock-in when needed, the
     * serial path, or adding the scanned quantity capped at transfer_out_num.
     */
    final void pickingDisrder(Goods goods, Goods scanGoods) {
        if (Goods.compare(String.valueOf(goods.transfer_out_num), goods.check_num) != 0) {
            if (mView.getType() == 1) { //入库
                // A stock-in row without a scanned position is marked with the prompt text, and
                // the scan stops here; scanGoods stays stored so the position scan can replay it.
                if (isTransferStockInScanPosition && StringUtils.isEmpty(goods.scan_position_no)) {
                    goods.scan_position_no = getString(R.string.position_f_scan_position_please);
                    goods.isShowScanPosition = true;
                    mView.refreshListView();
                    mView.setBarcodeInputDialogHint(256);
                    return;
                }
                if (goods.SnOrDoubleEnabled()) {
                    stockInAddSn(goods, scanGoods);
                    return;
                }
                // Caps the count at transfer_out_num. For example, with transfer_out_num 10,
                // check_num "8" and target_num "5", the sum 13 is too large, so a toast shows and
                // check_num becomes "10"; with target_num "2" it becomes "10" normally.
                if (Goods.compare(String.valueOf(goods.transfer_out_num), DecimalMath.add(goods.check_num, scanGoods.target_num)) == -1) {
                    mView.toast(getString(R.string.transfer_billing_f_too_many_transfers_in));
                    goods.check_num = String.valueOf(goods.transfer_out_num);
                } else {
                    goods.addCheckNum(scanGoods.target_num);
                }
            } else {
                if (goods.SnOrDoubleEnabled()) {
                    stockOutAddSn(goods, scanGoods);
                    return;
                }
                if (Goods.compare(String.valueOf(goods.transfer_out_num), DecimalMath.add(goods.check_num, scanGoods.out_target_num)) == -1) {
                    mView.toast(getString(R.string.transfer_billing_f_too_many_transfers_in));
                    goods.check_num = String.valueOf(goods.transfer_out_num);
                } else {
                    goods.addCheckNum(scanGoods.out_target_num);
                }
            }
            mView.refreshListView();
            // A row that has just been completed moves down in the sort, so the guide and voice
            // move on to the next row, and the whole bill is submitted once every row is done.
            if (goods.checkFinished()) {
                sortByProcessAndPosition(mGoodsList);
                setGuidePosition();
                voiceBroadcast();
                if (isAllGoodsCheckFinished()) {
                    submitTransfer(true, null, null, true);
                }
            }
        } else {
            mView.toast(getString(R.string.transfer_billing_f_goods_transfer_finished));
        }
    }

    /**
     * 拣货模式
     *
     * @param goods     mCurrentGoods
     * @param scanGoods 扫描到的商品
     */
    final void pickingOrder(Goods goods, Goods scanGoods) {
        // The head row's completeness is checked in afterSearchedOneGoods before this runs. After
        // counting, this method also recomputes the summary texts, which pickingDisrder does not.
        if (mView.getType() == 1) { //入库
            if (isTransferStockInScanPosition && StringUtils.isEmpty(goods.scan_position_no)) {
                goods.scan_position_no = getString(R.string.position_f_scan_position_please);
                goods.isShowScanPosition = true;
                mView.refreshListView();
                mView.setBarcodeInputDialogHint(256);
                return;
            }
            if (goods.SnOrDoubleEnabled()) {
                stockInAddSn(goods, scanGoods);
                return;
            }
            if (Goods.compare(String.valueOf(goods.transfer_out_num), DecimalMath.add(goods.check_num, scanGoods.target_num)) == -1) { //如果定额小于添加定额则弹出提示框
                mView.toast(getString(R.string.transfer_billing_f_too_many_transfers_in));
                goods.check_num = String.valueOf(goods.transfer_out_num);
            } else {
                goods.addCheckNum(scanGoods.target_num);
            }
        } else { //出库
            if (goods.SnOrDoubleEnabled()) {
                stockOutAddSn(goods, scanGoods);
                return;
            }
            if (Goods.compare(String.valueOf(goods.transfer_out_num), DecimalMath.add(goods.check_num, scanGoods.out_target_num)) == -1) { //如果定额小于添加定额则弹出提示框
                mView.toast(getString(R.string.transfer_billing_f_too_many_transfers_in));
                goods.check_num = String.valueOf(goods.transfer_out_num);
            } else {
                goods.addCheckNum(scanGoods.out_target_num);
            }
        }
        mView.refreshListView();
        if (goods.checkFinished()) {
            sortByProcessAndPosition(mGoodsList);
            setGuidePosition();
            voiceBroadcast();
            if (isAllGoodsCheckFinished()) {
                submitTransfer(true, null, null, true);
            }
        }
        calculateSummaryInfo();
    }

    /**
     * Sorts in place and redraws the list. A row counts as open when num differs from check_num
     * (1) and done when they are equal (0), and process2 - process puts open rows first. For
     * example, an open row against a done one gives 0 - 1 = -1, so the open row sorts earlier.
     * Ties are ordered by position_no, ignoring case.
     */
    final void sortByProcessAndPosition(List<Goods> resource) {
        Collections.sort(resource, (goods, goods2) -> {
            int process;
            int process2;
            if (DecimalMath.compare(goods.num, goods.check_num) == 0) {
                process = 0;
            } else {
                process = 1;
            }
            if (DecimalMath.compare(goods2.num, goods2.check_num) == 0) {
                process2 = 0;
            } else {
                process2 = 1;
            }
            process = process2 - process;
            if (process != 0) {
                return process;
            }
            return goods.position_no.compareToIgnoreCase(goods2.position_no);
        });
        mView.refreshListView();
    }

    /**
     * 增加入库sn号
     *
     * @param goods     mCurrentGoods
     * @param scanGoods 扫描得到的商品详情
     */
    private void stockInAddSn(Goods goods, Goods scanGoods) {
        // The count is not changed here; StockInAddSnCallback adds the serial and one unit only
        // after the server accepts it.
        mView.showLoadingView(true);
        mRepository.insertStockinSn(scanGoods.sn, scanGoods.spec_id, mWarehouse.warehouse_id, stockInNo,
                "2", String.valueOf(scanGoods.is_sn_enable), new StockInAddSnCallback(this, goods, scanGoods));
    }

    /**
     * 移除入库sn号
     *
     * @param snPosition 点击的sn的位置
     */
    private void stockIndeleteSN(int snPosition) {
        // snPosition is the index picked in the serial dialog, so mSnTemp must still be the row
        // opened by onClick id 3.
        String sn = mSnTemp.sn_list.get(snPosition);
        mView.showLoadingView(true);
        mRepository.deleteStockinSn(sn, new StockInDeleteSnCallback(this, snPosition));
    }

    private void stockOutAddSn(Goods goods, Goods scanGoods) {
        mView.showLoadingView(true);
        // Uses stockId from the earlier save; StockOutAddSnCallback updates the row on success.
        mRepository.addStockoutSn(mWarehouse.warehouse_id, stockId, scanGoods.spec_id, scanGoods.sn,
                new StockOutAddSnCallback(this, goods, scanGoods));
    }

    private void stockOutdeleteSN(int snPosition) {
        mView.showLoadingView(true);
        mRepository.deleteStockoutSn(mWarehouse.warehouse_id, stockId, mSnTemp.spec_id, mSnTemp.sn_list.get(snPosition),
                new StockOutDeleteSnCallback(this, snPosition));
    }

    /**
     * 语音播报
     */
    final void voiceBroadcast() {
        // The prompt always describes the head row. The flag combinations are tested in order and
        // the first match wins: for example, voicePosition on and voiceGoods off gives the
        // position plus the pick text. With voiceGoods on but none of the name, spec or short-name
        // flags set, no branch matches and nothing is shown.
        if (isAllGoodsCheckFinished()) return;  //拣货完成就不执行语音播报了
        if (voicePosition || voiceGoods) {  //如果开启了语音提示
            Goods goods = mGoodsList.get(0);
            // The quantity is truncated to a whole number, so "3.7" is spoken as 3.
            int num = (int) Float.parseFloat(goods.num);
            String s = num + "";

            if (!voicePosition && voiceGoodsName) {
                mView.toast(getString(R.string.picking_one_bill_f_pick) + goods.goods_name + getString(R.string.picking_one_bill_f_setting_voice_num) + s + getString(R.string.picking_one_bill_f_ge));
            } else if (!voicePosition && voiceGoodsSpecNo) {
                mView.toast(getString(R.string.picking_one_bill_f_pick) + goods.spec_no + getString(R.string.picking_one_bill_f_setting_voice_num) + s + getString(R.string.picking_one_bill_f_ge));
            } else if (!voicePosition && voiceGoodsShortName) {
                mView.toast(getString(R.string.picking_one_bill_f_pick) + goods.short_name + getString(R.string.picking_one_bill_f_setting_voice_num) + s + getString(R.string.picking_one_bill_f_ge));
            } else if (voicePosition && !voiceGoods) {
                mView.toast(goods.position_no + getString(R.string.picking_one_bill_f_pick_goods));
            } else if (voicePosition && voiceGoodsName) {
                mView.toast(goods.position_no + getString(R.string.picking_one_bill_f_pick) + goods.goods_name + getString(R.string.picking_one_bill_f_setting_voice_num) + s + getString(R.string.picking_one_bill_f_ge));
            } else if (voicePosition && voiceGoodsSpecNo) {
                mView.toast(goods.position_no + getString(R.string.picking_one_bill_f_pick) + goods.spec_no + getString(R.string.picking_one_bill_f_setting_voice_num) + s + getString(R.string.picking_one_bill_f_ge));
            } else if (voicePosition && voiceGoodsShortName) {
                mView.toast(goods.position_no + getString(R.string.picking_one_bill_f_pick) + goods.short_name + getString(R.string.picking_one_bill_f_setting_voice_num) + s + getString(R.string.picking_one_bill_f_ge));
            }
        }
    }

    @Override
    public void afterSearchedOneGoods(Goods scanGoods) {
        this.scanGoods = scanGoods;
        if (mView.getType() == 0) {
            if (scanGoods.SnOrDoubleEnabled() && StringUtils.isEmpty(scanGoods.sn)) {
                mView.toast(getString(R.string.goods_f_please_scan_serial_number));
                return;
            }
        } else {
            if (scanGoods.SnOrDoubleEnabled() && !checkSnStatus(scanGoods)) {
                return;
            }
        }
        if (pickingDisorder) { //如果是无序拣货 //扫哪个，哪个就是当前商品
            // In disorder mode the scanned spec selects its row anywhere in the list.
            Goods goods = StreamSupport.stream(mGoodsList).filter(goods1 -> goods1.spec_id.equals(scanGoods.spec_id)).findAny().orElse(null);
            if (goods == null) {
                mView.toast(getString(R.string.goods_f_no_goods_in_list));
                return;
            }
            // A serial item scanned without its serial goes to onAddSn, which selects the row and
            // either opens the serial screen or asks to save the bill.
            if (scanGoods.SnOrDoubleEnabled() && StringUtils.isEmpty(scanGoods.sn)) {
                onAddSn(goods);
                return;
            }
            // The stream is lazy and findAny stops at its first element, so this clears the flag
            // on the first flagged row only; the row selection relies on at most one row being
            // flagged.
            StreamSupport.stream(mGoodsList).filter(goods1 -> goods1.isCurrentGoods).map(goods1 -> {
                goods1.isCurrentGoods = false;
                return false;
            }).findAny().orElse(null);
            goods.isCurrentGoods = true;
            mCurrentGoods = goods;

            // Serial goods on an unsaved bill are saved first, and the submit callback resumes
            // counting with these same goods and scanGoods once mIsSave is true.
            if (scanGoods.SnOrDoubleEnabled() && StringUtils.isNotEmpty(scanGoods.sn) && !mIsSave) {
                submitTransfer(false, goods, scanGoods, true);
                return;
            } else {
                pickingDisrder(goods, scanGoods);
            }
        } else {
            // In ordered mode only the head row is accepted; any other spec plays the error sound.
            Goods goods = mGoodsList.get(0);
            if (!goods.spec_id.equals(scanGoods.spec_id)) {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.picking_one_bill_f_please_scan_current), true);
                return;
            }
            if (Goods.compare(String.valueOf(goods.transfer_out_num), goods.check_num) == 0) { //拣货数量相同
                mView.toast(getString(R.string.transfer_billing_f_goods_transfer_finished));
                return;
            }

            if (scanGoods.SnOrDoubleEnabled() && StringUtils.isEmpty(scanGoods.sn)) {
                onAddSn(goods);
                return;
            }
            StreamSupport.stream(mGoodsList).filter(goods1 -> goods1.isCurrentGoods).map(goods1 -> {
                goods1.isCurrentGoods = false;
                return false;
            }).findAny().orElse(null);
            goods.isCurrentGoods = true;
            mCurrentGoods = goods;

            if (scanGoods.SnOrDoubleEnabled() && StringUtils.isNotEmpty(scanGoods.sn) && !mIsSave) {
                submitTransfer(false, goods, scanGoods, true);
                return;
            } else {
                pickingOrder(goods, scanGoods);
            }
        }
    }

    @Override
    public void calculateSummaryInfo() {
        // Both totals are reset before summing, otherwise each call would add onto the previous
        // result. For example, rows with transfer_out_num 5 and 3 and check_num "2" and "0" give a
        // total of 8 and a transferred count of 2.
        totalNum = "0";
        transferNum = "0";
        StreamSupport.stream(mGoodsList).forEach(this::accumulateTotalNum);
        String counter = getString(R.string.transfer_billing_f_total_number) + this.totalNum;
        StreamSupport.stream(mGoodsList).forEach(this::accumulateTransferNum);
        String transferNumText;
        if (mView.getType() == 1) {
            transferNumText = getString(R.string.transfer_billing_f_transfer_in_number) + this.transferNum;
        } else {
            transferNumText = getString(R.string.transfer_billing_f_transfer_out_number) + this.transferNum;
        }
        mView.refreshSummaryView(counter, transferNumText);
        // The button is enabled as soon as any row has a non-zero count.
        boolean hasChecked = !isAllGoodsNotCheck();
        mView.changeButtonEnable(hasChecked);
    }

    @Override
    public void changeGoodsNum(Goods goods, String num) {
        // Float.valueOf only rejects text that is not a number; on failure nothing changes.
        try {
            Float.valueOf(num);
        } catch (NumberFormatException e) {
            mView.toast(getString(R.string.goods_f_input_num_too_large));
            return;
        }
        // Replaces the count instead of adding to it, then caps it. For example, transfer_out_num
        // 4 and input "6" gives a toast and a count of 4.
        goods.check_num = "0";
        goods.addCheckNum(num);
        if (Goods.compare(String.valueOf(goods.transfer_out_num), goods.check_num) == -1) {
            mView.toast(getString(R.string.transfer_billing_f_too_many_transfers_in));
            goods.check_num = String.valueOf(goods.transfer_out_num);
        }
        sortByProcessAndPosition(mGoodsList);
        setGuidePosition();
        voiceBroadcast();
        mView.refreshListView();
    }

    @Override
    public void checkFinished() {
        // Re-runs the completion steps for the current row, including the finishing submit when
        // every row is done.
        if (mCurrentGoods == null) return;
        if (mCurrentGoods.checkFinished()) {
            sortByProcessAndPosition(mGoodsList);
            setGuidePosition();
            voiceBroadcast();
            if (isAllGoodsCheckFinished()) {
                submitTransfer(true, null, null, true);
            }
        }
    }

    @Override
    public String getMode() {
        return mMode;
    }

    @Override
    public List<Goods> getShowGoodsData() {
        return mGoodsList;
    }

    @Override
    public void initWithData(Bundle bundle) {
        // The list is sorted before anything else, so the guide set at the end points at the first
        // open row.
        mGoodsList = bundle.getParcelableArrayList("goods_list");
        sortByProcessAndPosition(mGoodsList);
        mModified = bundle.getString("modified");
        mTransferId = bundle.getString("transfer_id");
        mMode = bundle.getString("mode");
        mLogisticsId = bundle.getString("logistics_id");

        // Each type reads its own six settings keys; a flag is on only when its stored value is
        // exactly "1", and missing keys default to "", which leaves it off.
        if (mView.getType() == 1) { //需要注意是那个页面的type
            pickingDisorder = "1".equals(mRepository.getObjectOr("a22", ""));
            voicePosition = "1".equals(mRepository.getObjectOr("a23", ""));
            voiceGoods = "1".equals(mRepository.getObjectOr("a24", ""));
            voiceGoodsName = "1".equals(mRepository.getObjectOr("a25", ""));
            voiceGoodsSpecNo = "1".equals(mRepository.getObjectOr("a26", ""));
            voiceGoodsShortName = "1".equals(mRepository.getObjectOr("a27", ""));
            //转入入库是否开启扫描库位
            isTransferStockInScanPosition = (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_transfer_scan_position");
        } else {
            pickingDisorder = "1".equals(mRepository.getObjectOr("a28", ""));
            voicePosition = "1".equals(mRepository.getObjectOr("a29", ""));
            voiceGoods = "1".equals(mRepository.getObjectOr("a30", ""));
            voiceGoodsName = "1".equals(mRepository.getObjectOr("a31", ""));
            voiceGoodsSpecNo = "1".equals(mRepository.getObjectOr("a32", ""));
            voiceGoodsShortName = "1".equals(mRepository.getObjectOr("a33", ""));
        }
        // The position guide is shown only in ordered mode, where the head row is the only row
        // accepted.
        mView.setPositionGuideShow(!pickingDisorder);
        setGuidePosition();
    }

    @Override
    public void onAddSn(Goods goods) {  //添加sn码
        StreamSupport.stream(mGoodsList).filter(goods1 -> goods1.isCurrentGoods).map(goods1 -> {
            goods1.isCurrentGoods = false;
            return false;
        }).findAny().orElse(null);
        goods.isCurrentGoods = true;
        mCurrentGoods = goods;
        // For stock-in with position scanning, the position must come first.
        if (isTransferStockInScanPosition && mView.getType() == 1) {
            if (StringUtils.isEmpty(goods.scan_position_no)) {
                mCurrentGoods.scan_position_no = getString(R.string.position_f_scan_position_please);
                goods.scan_position_no = getString(R.string.position_f_scan_position_please);
                goods.isShowScanPosition = true;
                mView.refreshListView();
                mView.setBarcodeInputDialogHint(256);
                return;
            } else {
                // The prompt text itself serves as a marker in scan_position_no meaning a position
                // is still awaited; onScanBarcode checks for the same marker.
                if (getString(R.string.position_f_scan_position_please).equals(goods.scan_position_no)) {
                    mView.toast(getString(R.string.position_f_scan_position_please));
                    return;
                }
            }
        }

        // The serial screen needs a saved bill, so an unsaved one shows the save dialog instead.
        if (mIsSave) {
            goGoodsAddSNFragment(mCurrentGoods);
        } else {
            mView.showSaveOrderDialog();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Counts rows with a positive count; the confirm dialog id 3 is handled in onConfirmClick,
        // and returning true keeps the back press from closing the screen directly.
        long count = StreamSupport.stream(mGoodsList).filter(goods -> DecimalMath.compare(goods.check_num, "0") > 0).count();
        if (count > 0) {
            mView.popConfirmDialog(3, String.format(getString(R.string.base_goods_list_f_sure_exit), count));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(int buttonId, String data) {
        switch (buttonId) {
            case 1:
                int position = Integer.parseInt(data);
                // Serial rows cannot have their count typed in: stock-in opens the serial dialog
                // and stock-out shows a toast.
                if (mGoodsList.get(position).SnOrDoubleEnabled()) {
                    if (mView.getType() == 1) {//条码入库商品不能修改数量
                        mView.showAddSnDialog(mGoodsList.get(position));
                    } else {
                        mView.toast(getString(R.string.goods_f_goods_used_sn_no));
                    }
                } else {
                    mView.popItemEditDialog(getString(R.string.transfer_billing_f_change_num), mGoodsList.get(Integer.parseInt(data)));
                }
                break;
            case 3://弹出已添加的sn码
                Goods goods = mGoodsList.get(Integer.parseInt(data));
                if (goods.SnOrDoubleEnabled()) {
                    // A row that never had a serial gets an empty list, so the dialog opens empty.
                    if (goods.sn_list == null) {
                        goods.sn_list = new ArrayList<>();
                    }
                    mSnTemp = goods;
                    String[] array = StreamSupport.stream(goods.sn_list).toArray(String[]::new);
                    mView.popSelectSnDialog(array);
                }
                break;
            case 4: //删除sn码
                if (mView.getType() == 1) {
                    stockIndeleteSN(Integer.parseInt(data));
                } else {
                    stockOutdeleteSN(Integer.parseInt(data));
                }
                break;
            case 2:
                submitTransfer(true, null, null, true);
                break;
            case 56:
                submitTransfer(false, null, null, false);
                break;
        }
    }

    @Override
    public void onConfirmClick(int funcId) {
        switch (funcId) {
            case 3:
                mView.endSelf();
                break;
            default:
                super.onConfirmClick(funcId);
                break;
        }
    }

    @Override
    public void onResume() {
        // Skips the refresh until initWithData has provided rows.
        if (mGoodsList == null || mGoodsList.size() == 0) return;
        setGuidePosition();
        voiceBroadcast();
        calculateSummaryInfo();
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) return;
        // Barcodes longer than 68 characters are rejected before any search.
        if (barcode.length() > 68) {
            mView.toast(getString(R.string.transfer_billing_f_barcode_to_long));
            return;
        }
        // While the current stock-in row holds the position marker, the scan is treated as a
        // position, not a goods barcode.
        if (isTransferStockInScanPosition && mView.getType() == 1 && mCurrentGoods != null &&
                getString(R.string.position_f_scan_position_please).equals(mCurrentGoods.scan_position_no)) {//条码入库库位存放
            checkPositionByCurrentWarehouse(barcode);
            return;
        }
        mGoodsSearchUtils.searchWithType(mRepository.getCurrentWarehouse().warehouse_no, "", barcode, "0");
    }

    @Override
    public void replaceCurrentPosition(Goods goods, String newPositionNo, String barcode) {
        // The lookup uses the scanned barcode in the current warehouse; ReplacePositionCallback
        // applies a match.
        mView.showLoadingView(true);
        mRepository.queryWarehousePositionOfTypeZero(mRepository.getCurrentWarehouse().warehouse_id, barcode, new ReplacePositionCallback(this, goods, barcode));
    }

    /**
     * 设置引导库位
     */
    protected void setGuidePosition() {
        // Relies on the sort: index 0 is the current position, and index 1 is shown as the next
        // one only if it is still open. If every row is complete, the finished text is shown with
        // an empty next position.
        if (mGoodsList == null || mGoodsList.size() == 0) return;
        String currentPosition = getString(R.string.transfer_billing_f_transfer_finished);
        String nextPosition = "";
        if (!isAllGoodsCheckFinished()) {
            currentPosition = String.format(getString(R.string.transfer_billing_f_current_position), mGoodsList.get(0).position_no);
            if (mGoodsList.size() > 1 && !mGoodsList.get(1).checkFinished()) {
                nextPosition = String.format(getString(R.string.transfer_billing_f_next_position), mGoodsList.get(1).position_no);
            }
        }
        mView.setGuidePosition(currentPosition, nextPosition);
    }

    /**
     * 提交转移单
     *
     * @param finishScan 是否取消扫描来保存单据
     */
    public void submitTransfer(Boolean finishScan, Goods goods, Goods scanGoods, boolean isPick) {
        // finishScan true sends "1" with only the counted rows; false sends "0" with all rows and
        // gets back the ids stored by the callback. goods and scanGoods travel to the callback so
        // a stopped serial scan can resume; isPick is used only on the stock-in path.
        if (mView.getType() == 1) {
            mView.showLoadingView(true);
            mRepository.confirmTransferStockin(this.stockId, mTransferId, mModified, finishScan ? "1" : "0", getSubmitInfo(finishScan),
                    new StockInSubmitCallback(this, finishScan, isPick, goods, scanGoods));

        } else {//出库
            mView.showLoadingView(true);
            mRepository.transferStockout(this.stockId, mWarehouse.warehouse_id, mTransferId, mModified, finishScan ? "1" : "0",
                    getSubmitInfo(finishScan), new StockOutSubmitCallback(this, finishScan, goods, scanGoods));
        }
    }
}
