/*
 * Drives the item-checking screen of a batch examination. The bundle supplies the goods list,
 * batch id, order count and stock-out ids. Scanned barcodes are resolved into goods by the
 * searcher, and each result is matched by spec_id against the list to add to that row's check
 * count; a suite changes counts only if every component matches. After every count change the
 * summary is recalculated. When all rows needing examination are finished, finishBatchExam submits
 * the stock-out ids and ExamineCallback handles the reply, using isAllExamineSuccess to fill
 * mErrorTrade and the success and failed counts.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.BatchExamineResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.TradeInfo;
import com.telvodor.pda2.library.view.IBatchExamineGoodsDetailView;
import com.telvodor.pda2.presenter.data.search.AltGoodsSearcher;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;
import com.telvodor.pda2.library.Constants;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import java8.util.Maps;
import java8.util.stream.StreamSupport;

public class BatchExamineGoodsDetailPresenter extends BaseGoodsListPresenter<IBatchExamineGoodsDetailView> {

    /**
     * Scanned text equal to this constant is never searched; onScanBarcode treats it as a request
     * to finish the examination early.
     */
    public String universalBarcode = "\u4e07\u80fd\u6761\u7801";

    public String batchId;
    public String orderNum;
    public ArrayList<TradeInfo> mErrorTrade;
    /**
     * Kept as strings because ExamineCallback passes them unchanged into the Bundle for the error
     * screen.
     */
    public String successNum = "0", failedNum = "0";
    /**
     * When false, alterGoodsNum ignores every manual quantity edit.
     */
    public Boolean editNum = true;
    /**
     * Set by ExamineCallback once a submit succeeds; after that onBackPressed lets the back press
     * through without the quit prompt.
     */
    public Boolean isExamined = false;

    /**
     * Ids sent with the submit; their count is also the total from which successNum is derived.
     */
    public List<String> mStockOutIds;

    public BatchExamineGoodsDetailPresenter(IBatchExamineGoodsDetailView view) {
        super(view);
        // Search results come back through afterSearchedOneGoods.
        mGoodsSearchUtils = new AltGoodsSearcher(view, this);
        orderNum = "0";
    }

    /**
     * Rejects the suite outright when SnOrDoubleEnabled is true. A null suite_detail gives size 0,
     * so the loop is skipped and index == size still holds, which refreshes the list without
     * changing any count.
     */
    private void processSuiteGoods(Goods goods) {
        if (goods.SnOrDoubleEnabled()) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.goods_f_strong_sn_not_support_combination), true);
            return;
        }
        // Keeps component order and maps each suite component, carrying its per-suite num, to the
        // list row that will receive it.
        LinkedHashMap<Goods, Goods> matchedMap = new LinkedHashMap<>();
        int index, size;
        for (index = 0,
             size = goods.suite_detail == null ? 0 : goods.suite_detail.size();
             index < size; index++) {
            Goods g = findMatchedGoods(goods.suite_detail.get(index));
            // The first unmatched component stops the loop, and findMatchedGoods has already
            // sounded and toasted the error. For a three-part suite whose second part is missing,
            // index ends at 1 with size 3, so no row is incremented.
            if (g == null) break;
            else matchedMap.put(goods.suite_detail.get(index), g);
        }
        // only apply the counts when every part of the suite was matched
        if (index == size) {
            // Each matched row n gains the component quantity m.num.
            Maps.forEach(matchedMap,(m,n)-> n.addCheckNum(m.num));
            // Several rows may have changed, so the whole list is refreshed with -1 instead of a
            // single index.
            mView.refreshGoodsList(-1);
            calculateSummaryInfo();
        }
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        if (goods.is_suite == 0) {
            Goods matchedGoods = findMatchedGoods(goods);
            if (matchedGoods != null) {
                // A row flagged is_not_need_examine gets an error sound and toast on its first
                // scan, while check_num is still 0, but the count is still added below.
                if (matchedGoods.is_not_need_examine == 1 && DecimalMath.compare(matchedGoods.check_num,"0")==0) {
                    mView.playSound(Constants.SOUND_ERROR);
                    mView.toast(String.format(getString(R.string.stockout_examine_f_not_need_examine),
                            matchedGoods.goods_name),true);
                }
                matchedGoods.addCheckNum(goods.num);
                // Overwrites any sn the row held before with the one from this scan.
                matchedGoods.sn = goods.sn;
                mView.refreshGoodsList(mGoodsList.indexOf(matchedGoods));
                calculateSummaryInfo();
            }
        } else {
            processSuiteGoods(goods);
        }
        // Runs after both single and suite scans, so the last needed scan submits the batch
        // without a button press.
        if (isAllGoodsCheckFinished()) {
            finishBatchExam();
        }
    }

    /**
     * Returns the first row with the same spec_id whose testCheck accepts goods.num, so a spec on
     * several rows fills the first row that still has room. If no row has the spec, it reports
     * "not in order"; if rows exist but none accepts, it reports "too many". Both cases return
     * null.
     */
    private Goods findMatchedGoods(Goods goods) {
        Goods out = null;
        boolean foundSpec = false;
        for (Goods g : mGoodsList) {
            if (g.spec_id.equals(goods.spec_id)) {
                foundSpec = true;
                if (g.testCheck(goods.num)) {
                    out = g;
                    break;
                }
            }
        }
        if (!foundSpec) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(goods.spec_no + getString(R.string.picking_one_bill_f_not_in_order),true);
        } else if (out == null) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(goods.spec_no + getString(R.string.goods_f_num_too_much),true);
        }
        return out;
    }

    @Override
    public void initWithData(Bundle arg) {
        super.init();
        mErrorTrade = new ArrayList<>();
        mStockOutIds = new ArrayList<>();
        String json = arg.getString("goods");
        orderNum = arg.getString("order_num");
        batchId = arg.getString("batch_id");
        // Parsed from the "goods" JSON written by StartExamineCallback or FreeCartCallback.
        mGoodsList = JSON.parseArray(json, Goods.class);
        mStockOutIds = arg.getStringArrayList("stockout_ids");

        mView.showGoodsList(mGoodsList, mShowWhich);
        // Initial summary shows zero examined and every row as not yet examined.
        String tag2 = String.format(getString(R.string.stockout_examine_f_tag_num_exact_value), 0);
        String tag3 = String.format(getString(R.string.stockout_examine_f_tag_num_not_exam), mGoodsList.size());
        mView.refreshSummaryView(tag2, tag3);
        mView.setText(1,getString(R.string.stockout_examine_f_order_total_count_colon) + orderNum);
        mView.setText(2,"");
    }

    @Override
    public void onGoodsItemClick(int position, boolean fromScan) {
        // Only taps open the quantity editor; rows with SnOrDoubleEnabled set cannot be edited by
        // hand.
        if (fromScan) return;
        if (mGoodsList.get(position).SnOrDoubleEnabled()) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.goods_f_goods_used_sn_no),true);
            return;
        }
        mView.popGoodsNumEditDialog(position);
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }

        if (barcode.equals(universalBarcode)) {
            if (isAllGoodsScannedOnce()) {
                finishBatchExam();
            } else {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.examine_goods_operate_f_goods_scan_at_least_once), true);
            }
        } else {
            // Any other barcode is searched in the current warehouse, with an empty second
            // argument.
            mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode);
        }
    }

    /**
     * True when no row that needs examination still has check_num 0. Exempt rows are ignored, and
     * an empty list also returns true.
     */
    public boolean isAllGoodsScannedOnce() {
        Goods goods = StreamSupport.stream(mGoodsList).
                filter(e -> DecimalMath.compare(e.check_num, "0") == 0 && e.is_not_need_examine == 0).findFirst().orElse(null);
        return goods == null;
    }

    @Override
    public void alterGoodsNum(int position, String s) {
        if (StringUtils.isEmpty(s)) {
            return;
        }
        if (!editNum) return;
        Goods editGoods = mGoodsList.get(position);
        // The entered value replaces check_num rather than adding to it. With num "5", entering
        // "6" is rejected as too many, while "5" or less is stored.
        if (Goods.compare(s, editGoods.num) == 1) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(editGoods.spec_no + getString(R.string.goods_f_num_too_much));
        } else {
            editGoods.check_num = s;
            mView.refreshGoodsList(position);
            calculateSummaryInfo();
            if (isAllGoodsCheckFinished()) {
                finishBatchExam();
            }
        }
    }

    public boolean isAllGoodsCheckFinished() {
        // An empty list is never reported finished, so an empty batch cannot auto-submit.
        // Otherwise every row must be either exempt or checkFinished.
        if (mGoodsList.size() == 0) {
            return false;
        }
        return StreamSupport.stream(mGoodsList).allMatch(goods -> {
            return (goods.is_not_need_examine == 1 || goods.checkFinished());
        });

    }


    public void finishBatchExam() {
        // The loading view stays up until ExamineCallback hides it on success or error.
        mView.showLoadingView(true);
        mRepository.batchExamine(mStockOutIds, batchId, new ExamineCallback(this));
    }

    public Boolean isAllExamineSuccess(BatchExamineResponse smsResponse, int Num) {
        // Clears the previous errors so a repeated submit does not accumulate them.
        mErrorTrade.clear();
        for (int i = 0; i < smsResponse.data.size(); i++) {
            // Each entry with a nonzero code has logistics_no, receiver_area, picklist_seq and
            // stockout_no copied up from its order_info, so the error screen can show them and
            // scan logistics_no.
            if (smsResponse.data.get(i).code != 0) {
                smsResponse.data.get(i).logistics_no = smsResponse.data.get(i).order_info.logistics_no;
                smsResponse.data.get(i).receiver_area = smsResponse.data.get(i).order_info.receiver_area;
                smsResponse.data.get(i).picklist_seq = smsResponse.data.get(i).order_info.picklist_seq;
                smsResponse.data.get(i).stockout_no = smsResponse.data.get(i).order_info.stockout_no;
                mErrorTrade.add(smsResponse.data.get(i));
            }
        }
        failedNum = String.valueOf(mErrorTrade.size());
        // With Num 10 and two failed entries, failedNum becomes "2" and successNum becomes "8".
        successNum = String.valueOf(Num - mErrorTrade.size());
        return mErrorTrade.size() == 0;
    }

    @Override
    public boolean onBackPressed() {
        if (isExamined) {
            return false;
        }
        // An open quantity dialog consumes the back press.
        if (mView.hasEditNumDialogShowing()) {
            return true;
        }
        // Counts rows, not pieces: rows with check_num 3 and 1 give num 2. Any nonzero count asks
        // through dialog 3 before quitting and consumes the press.
        long num = StreamSupport.stream(mGoodsList).filter(e -> DecimalMath.compare(e.check_num, "0") > 0).count();
        if (num > 0) {
            mView.popConfirmDialog(3,
                    getString(R.string.stall_examine_f_aleardy) + num + getString(R.string.stall_examine_f_is_quit));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(int which, String event) {

        switch (which) {
            // Manual submit is allowed only when isAllGoodsCheckFinished holds.
            case 2:
                if (isAllGoodsCheckFinished()) {
                    finishBatchExam();
                } else {
                    mView.playSound(Constants.SOUND_ERROR);
                    mView.toast(getString(R.string.stockout_examine_f_check_the_goods_before_submitting));
                }
                break;
            default:
                super.onClick(which, event);
                break;

        }
    }
}
