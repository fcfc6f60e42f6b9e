/*
 * Drives the stall goods-examination screen. A scan with no order loaded is sent to
 * TradeQueryCallback as an order number, and that callback fills mGoodsList. Later scans or manual
 * dialog confirmations mark rows as examined, move them within the list and recount the summary.
 * Once every row is examined, the presenter submits the rows through finishExamOpt, and
 * ExamSubmitCallback then clears the list. Fast mode skips per-item scanning and submits each row
 * with check_num set to its full quantity. Both callbacks read and write this presenter's
 * package-visible fields directly.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.StockoutInfo;
import com.telvodor.pda2.library.presenter.IStallExamineGoodsPresent;
import com.telvodor.pda2.library.view.IStallExamineGoodsView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.library.Constants;

import app.util.DecimalMath;
import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

import org.json.JSONObject;

public class StallExamineGoodsPresenter extends BasePresenter2<IStallExamineGoodsView> implements IStallExamineGoodsPresent {

    enum ExamMode {FAST_MODE, NORMAL_MODE}

    /**
     * Set in init from the user's rights; switching modes from the menu is allowed only when both
     * are true.
     */
    private boolean isFast, isSlow;

    /**
     * 已验货商品
     */
    private String mGoodsCountExam = "0";
    /**
     * 点击商品时记录的位置
     */
    private int mPosition = 0;
    /**
     * 未验货商品
     */
    private String mGoodsCountNotExam = "0";
    /**
     * The stockout id of the loaded order, set by TradeQueryCallback and sent as the id in
     * finishExamOpt.
     */
    int mTradeNO;
    /**
     * 为true时全部验货完成后自动提交
     */
    boolean mIsBarcodeScan = true;




    /**
     * Chosen in init, toggled by changeExamMode or by confirming dialog 1, and read by both
     * callbacks to branch their handling.
     */
    ExamMode mExamMode = ExamMode.NORMAL_MODE;
    /**
     * 当前订单的货品列表
     */
    public List<Goods> mGoodsList = new ArrayList<>();

    /**
     * Field initializers run after the base constructor, so this reads the warehouse current at
     * construction; later warehouse changes are not seen by getOrderList.
     */
    private String warehouseNo = mRepository.getCurrentWarehouse().warehouse_no;
    private GoodsSearcher mGoodsSearchUtils;



    public StallExamineGoodsPresenter(IStallExamineGoodsView ui) {
        super(ui);
        mGoodsSearchUtils = new GoodsSearcher(ui, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    /**
     * Only exact values count: check_num "1" adds to examined, "0" adds to not examined, and any
     * other value, such as "2" from a fast-mode row, is counted in neither.
     */
    private void countGoods(Goods goods) {
        if (DecimalMath.compare(goods.check_num, "1") == 0) {
            mGoodsCountExam = DecimalMath.add(mGoodsCountExam, "1");
        }
        if (DecimalMath.compare(goods.check_num, "0") == 0) {
            mGoodsCountNotExam = DecimalMath.add(mGoodsCountNotExam, "1");
        }
    }


    /**
     * Leaving fast mode takes effect at once. Entering fast mode with goods loaded only opens
     * dialog 1, and the switch happens in onConfirmClick case 1, which also clears the list.
     */
    private void changeExamMode() {
        if (mExamMode == ExamMode.FAST_MODE) {
            mExamMode = ExamMode.NORMAL_MODE;
            FileLogger.logInfo("change mode:" + mExamMode);
            mView.showExamViewByMode(false);
            mView.initMenusActionDone(false);
            mView.refreshSummaryView("0", "0");
        } else {
            if (mGoodsList != null && mGoodsList.size() > 0) {

                mView.popConfirmDialog(1,
                        getString(R.string.stall_examine_f_change_exam_mode));
            } else {
                mExamMode = ExamMode.FAST_MODE;
                FileLogger.logInfo("change mode:" + mExamMode);
                mView.showExamViewByMode(true);
                mView.initMenusActionDone(false);
            }

        }
    }



    /**
     * A scan is matched case-insensitively against each row's unique_code, and the first match
     * decides the result: already examined gives an error sound, and not yet examined is marked
     * "1" and moved to the end. An unmatched code is looked up as a goods code through
     * GoodsSearcher.
     */
    private void dealWithBarcode(String barcode) {
        boolean barcode_no_exist = false;
        String msg;
        if (mGoodsList != null && mGoodsList.size() > 0) {
            for (int i = 0; i < mGoodsList.size(); i++) {
                Goods goods = mGoodsList.get(i);
                if (goods.unique_code.equalsIgnoreCase(barcode)) {
                    barcode_no_exist = true;
                    if (DecimalMath.compare(goods.check_num, "1") == 0) {
                        mView.playSound(Constants.SOUND_ERROR);
                        msg = getString(R.string.stall_examine_f_alerady_exam);
                        mView.toast(msg);
                        return;
                    }
                    if (DecimalMath.compare(goods.check_num, "0") == 0) {
                        goods.check_num = "1";
                        // Removing inside the indexed loop is fine here because the method returns
                        // right after; the refresh uses the row's old index i.
                        mGoodsList.remove(goods);
                        mGoodsList.add(goods);
                        mView.refreshGoodsListNoRoll(i);
                        calculateSummaryInfo();
                        tryToFinish();
                        return;
                    }
                }
            }
            if (!barcode_no_exist) {
                mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode);
            }
        } else {
            // With no order loaded, the scanned text is trimmed and treated as a stockout number.
            String stockout_no = barcode.trim();
            getOrderList(stockout_no);
        }
    }

    /**
     * Marks each row fully examined with check_num equal to its quantity, so a row with num "3"
     * submits check_num "3", then submits without going through tryToFinish.
     */
    final void fastExamOpt() {
        StreamSupport.stream(mGoodsList)
                .forEach(goods -> {
                    goods.check_num = goods.num;
                    goods.scan_type = 3;
                });
        finishExamOpt();
    }

    /**
     * Only the stockout id and the six per-row fields below reach the request; the StockoutInfo
     * object itself is not passed. The response is handled by ExamSubmitCallback.
     */
    private void finishExamOpt() {
        mView.showLoadingView(true);
        StockoutInfo stockoutInfo = new StockoutInfo();
        stockoutInfo.stockout_id = mTradeNO;
        stockoutInfo.goods_list = mGoodsList;
        List<Map<String, Object>> details = new ArrayList<>();
        for(Goods goods: mGoodsList) {
            Map<String,Object> detail = new HashMap<>();
            detail.put("sn_list", goods.sn_list);
            detail.put("scan_type", goods.scan_type);
            detail.put("spec_id", goods.spec_id);
            detail.put("num", goods.num);
            detail.put("check_num", goods.check_num);
            detail.put("position_no", goods.position_no);
            details.add(detail);
        }

        // Fast mode sends "1" and normal mode sends "0".
        String is_mobile_exam = "0";
        if(mExamMode==ExamMode.FAST_MODE) {
            is_mobile_exam = "1";
        } else {
            is_mobile_exam = "0";
        }
        mRepository.stockSalesInspection(null, "0", stockoutInfo.stockout_id, is_mobile_exam, details,
                0, new ExamSubmitCallback(this));
    }

    /**
     * The answer goes to TradeQueryCallback, which replaces mGoodsList.
     */
    private void getOrderList(String orderNo) {
        mView.showLoadingView(true);
        mRepository.queryTradeGoodsForExamine(orderNo, "2", warehouseNo, new TradeQueryCallback(this));
    }


    /**
     * An empty list never counts as finished, and a row counts as examined only when check_num
     * equals exactly 1.
     */
    private boolean isAllGoodsCheckFinished() {
        return mGoodsList.size() != 0 &&
                StreamSupport.stream(mGoodsList).allMatch(goods -> DecimalMath.compare(goods.check_num, "1") == 0);
    }

    /**
     * 手动修改商品验货状态
     * 2：未验货改为已验货
     * 4：已验货改为未验货
     */
    private void manualCalibration(int pos, int operation) {
        // pos comes from mPosition, which onGoodsItemClick stores before opening the confirm
        // dialog. Clearing mIsBarcodeScan stops automatic submission for this order until
        // TradeQueryCallback loads a new one.
        Goods goodsFromScan = mGoodsList.get(pos);
        mIsBarcodeScan = false;
        switch (operation) {
            case 2:
                goodsFromScan.check_num = "1";                                  //未通过验货 改为通过验货
                mGoodsList.remove(goodsFromScan);                         //将该商品放在列表最后
                mGoodsList.add(goodsFromScan);
                mView.refreshGoodsListNoRoll(pos);
                calculateSummaryInfo();
                mView.initMenusActionDone(isAllGoodsCheckFinished());
                break;
            case 4:
                goodsFromScan.check_num = "0";                              //已验货 改为未验货
                mGoodsList.remove(goodsFromScan);                     //将该商品放在列表顶部
                mGoodsList.add(goodsFromScan);
                // Together with the append above, this shift moves the row to the front and keeps
                // the others in order. For example, [A,B,C] with pos 1 becomes [A,C,B], then
                // [A,A,C] after the shift, and [B,A,C] once index 0 is set.
                for (int i = mGoodsList.size() - 1; i > 0; i--) {
                    mGoodsList.set(i, mGoodsList.get(i - 1));
                }
                mGoodsList.set(0, goodsFromScan);
                mView.refreshGoodsList(0);                            //刷新列表并滚到顶部
                calculateSummaryInfo();
                mView.initMenusActionDone(isAllGoodsCheckFinished());
                break;
        }
    }

    /**
     * The done action is enabled whenever all rows are examined, but the order is submitted
     * automatically only if no manual scan or calibration cleared mIsBarcodeScan.
     */
    private void tryToFinish() {
        boolean finished = isAllGoodsCheckFinished();
        mView.initMenusActionDone(finished);
        if (finished && mIsBarcodeScan) {
            finishExamOpt();
        }
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        super.afterSearchedOneGoods(goods);
        // Only rows with code_type "0" and the same spec_no are eligible, and the first unexamined
        // one is marked. If no row fits, the user is told the item needs no examination.
        for (Goods g : mGoodsList) {
            if (!g.code_type.equals("0")) {
                continue;
            }
            if (!g.spec_no.equals(goods.spec_no)) {
                continue;
            }
            if (DecimalMath.compare(g.check_num, "0") == 0) {
                g.check_num = "1";
                // The index is taken before the row moves so the view refreshes the position the
                // row had before.
                int index = mGoodsList.indexOf(g);
                mGoodsList.remove(g);
                mGoodsList.add(g);
                mView.refreshGoodsListNoRoll(index);
                calculateSummaryInfo();
                tryToFinish();
                return;
            }
        }
        mView.toast("该货品不需要验货");
        mView.playSound(Constants.SOUND_ERROR);
    }

    /**
     * Both counters are reset first because countGoods adds to them. The counts are kept as
     * decimal strings.
     */
    protected void calculateSummaryInfo() {
        mGoodsCountExam = "0";
        mGoodsCountNotExam = "0";

        StreamSupport.stream(mGoodsList).forEach(goods -> countGoods(goods));
        String numOfExam = mGoodsCountExam;
        String numOfNotExam = mGoodsCountNotExam;

        mView.refreshSummaryView(numOfExam, numOfNotExam);
    }

    @Override
    public void init() {
        ((IStallExamineGoodsView) mView).showGoodsList(mGoodsList, mShowWhich);
        mView.refreshSummaryView("0", "0");
        // Having only the fast right selects fast mode. Having only the slow right, both rights or
        // neither right selects normal mode.
        JSONObject rights = super.getRights();
        isFast = rights.has("pda_sales_trade_stall_exam_fast");
        isSlow = rights.has("pda_sales_trade_stall_exam_slow");
        if (isSlow && !isFast) {
            mExamMode = ExamMode.NORMAL_MODE;
        } else if (isFast && !isSlow) {
            mExamMode = ExamMode.FAST_MODE;
        } else {
            mExamMode = ExamMode.NORMAL_MODE;
        }
        FileLogger.logInfo("isFast:" + isFast + "    isSlow:" + isSlow);
        FileLogger.logInfo("exam mode:" + mExamMode);
    }

    @Override
    public boolean onBackPressed() {
        // Any row with check_num above zero counts, including fast-mode rows whose count is above
        // 1. In that case dialog 3 asks for confirmation, and true tells the caller the back press
        // was handled.
        long count = StreamSupport.stream(mGoodsList).filter(goods ->
                DecimalMath.compare(goods.check_num, "0") > 0).count();
        if (count > 0) {
            String msg = getString(R.string.stall_examine_f_aleardy) + count +
                    getString(R.string.stall_examine_f_is_quit);
            mView.popConfirmDialog(3, msg);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(int viewId, String viewStr) {
        switch (viewId) {
            case 2:
                // The mode toggle works only for users who hold both rights.
                if (isSlow && isFast) {
                    changeExamMode();
                }
                break;
            case 3:
                // Manual submit happens only when every row has check_num equal to 1.
                if (isAllGoodsCheckFinished()) {
                    finishExamOpt();
                }
                break;
            default:
                super.onClick(viewId, viewStr);
                break;
        }
    }

    @Override
    public void onConfirmClick(int which) {
        // The dialog ids match those opened elsewhere: 3 by onBackPressed, 1 by changeExamMode,
        // and 2 and 4 by onGoodsItemClick.
        switch (which) {
            case 3:
                mView.endSelf();
                return;
            case 1:
                mGoodsList.clear();
                mExamMode = ExamMode.FAST_MODE;
                mView.showExamViewByMode(true);
                mView.setText(1, "12");
                return;
            case 2:
                manualCalibration(mPosition, 2);
                return;
            case 4:
                manualCalibration(mPosition, 4);
                return;
            default:
                super.onConfirmClick(which);
                return;
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        // The menu item shows the current mode, and the second argument enables it only while
        // goods are loaded.
        String text = getString(mExamMode == ExamMode.FAST_MODE ?
                R.string.stall_examine_f_exam_fast : R.string.stall_examine_f_exam_normal);
        mView.initMenus(text, mGoodsList.size()> 0);
        if(mExamMode==ExamMode.FAST_MODE) {
            mView.showExamViewByMode(true);
        }
    }

    @Override
    public void onGoodsItemClick(int position, boolean isLongClick) {
        Goods goods = mGoodsList.get(position);
        // Long clicks do nothing.
        if (isLongClick) {

        } else {
            mPosition = position;
            String msg;
            // An unexamined row offers dialog 2 to mark it examined, and an examined row offers
            // dialog 4 to undo that.
            if (DecimalMath.compare(goods.check_num, "0") == 0) {
                msg = getString(R.string.stall_examine_f_is_finish) +
                        goods.unique_code + getString(R.string.stall_examine_f_is_exam);
                mView.popConfirmDialog(2, msg);            //未通过验货状态提示
            }
            if (DecimalMath.compare(goods.check_num, "1") == 0) {
                msg = getString(R.string.stall_examine_f_is_cancel) +
                        goods.unique_code + getString(R.string.stall_examine_f_is_exam);
                mView.popConfirmDialog(4, msg);          //已通过验货状态提示
            }

        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode))
            return;
        // Unlike onScanBarcodeWithScan, this path turns off automatic submission for the current
        // order.
        mIsBarcodeScan = false;
        dealWithBarcode(barcode);
    }

    @Override
    public void onScanBarcodeWithScan(String barcode) {
        if (StringUtils.isEmpty(barcode))
            return;
        dealWithBarcode(barcode);
    }
}
