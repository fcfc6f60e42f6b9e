/*
 * Runs a batch examination screen: it loads a batch's goods lines from the repository, adds each
 * goods found by search to a matching line's check quantity, and submits the batch when done.
 * GoodsListCallback stores the lines, stockout ids, batch id and any cart number. If a cart number
 * is present, it first asks whether to release the cart, and FreeCartCallback then shows the list.
 * Every count change reruns calculateSummaryInfo, and view 1 is shown once isAllGoodsCheckFinished
 * holds. finishBatchExam sends mStockOutIds and batchId, and FinishExamineCallback sends failed
 * trades to fragment 1. init must run first, because mErrorTrade is created there.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.BatchExamineGoodsResponse;
import com.telvodor.pda2.library.bean.BatchExamineResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.TradeInfo;
import com.telvodor.pda2.library.presenter.IOrderBatchExaminePresenter;
import com.telvodor.pda2.library.view.IOrderBatchExamineView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;
import com.telvodor.pda2.library.Constants;

import app.util.DecimalMath;
import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

public class OrderBatchExaminePresenter extends BaseGoodsListPresenter<IOrderBatchExamineView> implements IOrderBatchExaminePresenter {

    /**
     * Running decimal-string sums rebuilt from "0" on each calculateSummaryInfo pass: tmpCount
     * over num, tmpCheck over check_num.
     */
    private String tmpCount = "0";
    private String tmpCheck = "0";
    /**
     * Null until init; isAllExamineSuccess refills it with the trades whose code is non-zero, and
     * it is serialized to JSON for fragment 1.
     */
    List<TradeInfo> mErrorTrade;
    /**
     * Both counts are written by isAllExamineSuccess and passed to fragment 1 after a partly
     * failed batch.
     */
    String successNum;
    String failedNum;
    /**
     * Cart number from the last goods-list response, sent by freeCart and reset to "" once the
     * release succeeds or returns error code 16.
     */
    String mCartNo = "";
    /**
     * True while the cart-release prompt from GoodsListCallback is pending; onBackPressed then
     * lets the back press through without asking.
     */
    Boolean isQuitFreeCart = false;
    /**
     * Both values come from the goods-list response and are sent unchanged by finishBatchExam; an
     * empty id list from the server resets mStockOutIds to a new empty list.
     */
    ArrayList<String> mStockOutIds = new ArrayList<>();
    String batchId = "";

    public OrderBatchExaminePresenter(IOrderBatchExamineView iOrderBatchExamineView) {
        super(iOrderBatchExamineView);
    }

    /**
     * Among lines with the same spec_id, returns the first whose testCheck accepts the scanned
     * num. If no line has the spec, it toasts "not in order"; if lines exist but all refuse, it
     * toasts "too much". For example, with two lines of one spec where the first is full, the
     * second is returned; null always comes with an error sound.
     */
    private Goods findMatchedGoods(Goods goods) {
        boolean isExistSpec = false;
        Goods curGoods = null;
        for (Goods dstGoods : mGoodsList) {
            if (dstGoods.spec_id.equals(goods.spec_id)) {
                isExistSpec = true;

                // The break keeps the first accepting line, so later lines of the same spec are
                // used only after earlier ones refuse.
                if (dstGoods.testCheck(goods.num)) {
                    curGoods = dstGoods;
                    break;
                }
            }
        }

        if (!isExistSpec) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(goods.spec_no + getString(R.string.picking_one_bill_f_not_in_order), true);
        } else {
            if (curGoods == null) {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(goods.spec_no + getString(R.string.goods_f_num_too_much), true);
            }
        }

        return curGoods;
    }

    /**
     * An empty list counts as unfinished, so a cleared screen never shows view 1. Lines with
     * is_not_need_examine == 1 are skipped by the check.
     */
    public boolean isAllGoodsCheckFinished() {
        if (mGoodsList.size() == 0) {
            return false;
        }

        // True only when every line needing examination reports checkFinished.
        return StreamSupport.stream(mGoodsList).allMatch(goods1 -> goods1.is_not_need_examine == 1 || goods1.checkFinished());
    }

    /**
     * Sums num and check_num with DecimalMath over every line, including those not needing
     * examination, then rounds each total. For example, nums "1.5" and "2" give "3.5", shown as 4.
     */
    @Override
    protected void calculateSummaryInfo() {
        tmpCount = "0";
        StreamSupport.stream(mGoodsList).forEach(goods -> accumulateGoodsNum(goods));
        String orderTotal = getString(R.string.batch_examine_in_sequence_f_need_examine_goods_num_colon) + splitNum(tmpCount);

        tmpCheck = "0";
        StreamSupport.stream(mGoodsList).forEach(goods -> accumulateNum(goods));
        String orderExamined = getString(R.string.batch_examine_in_sequence_f_examined_goods_num_colon) + splitNum(tmpCheck);

        mView.refreshSummaryView(orderTotal, orderExamined);
    }

    /**
     * Parses the decimal string as a float and rounds half up, so "2.4" becomes "2" and "2.5"
     * becomes "3"; text that is not a number throws NumberFormatException.
     */
    public String splitNum(String num) {
        Float value = Float.parseFloat(num);
        Integer rounded = Math.round(value);
        return String.valueOf(rounded);
    }

    private void accumulateNum(Goods goods) {
        tmpCheck = DecimalMath.add(tmpCheck, goods.check_num);
    }

    private void accumulateGoodsNum(Goods goods) {
        tmpCount = DecimalMath.add(tmpCount, goods.num);
    }

    @Override
    public void init() {
        mErrorTrade = new ArrayList<>();
    }

    @Override
    public void getGoodsList(String narrow_type, String orderNo) {
        mView.showLoadingView(true);
        mRepository.queryBatchExamineGoods(narrow_type, orderNo, new GoodsListCallback());
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Only goods with is_suite == 0 are matched; any other value is refused with a toast.
        if (goods.is_suite == 0) {
            Goods curGoods = findMatchedGoods(goods);
            if (curGoods != null) {
                // A line not needing examination warns on its first scan while check_num is still
                // zero, yet the scanned num is still added below.
                if (curGoods.is_not_need_examine == 1 && DecimalMath.compare(curGoods.check_num, "0") == 0) {
                    mView.playSound(Constants.SOUND_ERROR);
                    mView.toast3(String.format(getString(R.string.stockout_examine_f_not_need_examine), curGoods.goods_name), 1);
                }
                curGoods.addCheckNum(goods.num);
                // The line keeps only the sn of the latest scanned goods.
                curGoods.sn = goods.sn;
                mView.refreshGoodsList(mGoodsList.indexOf(curGoods));
                calculateSummaryInfo();
            }
        } else {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast3(getString(R.string.p_not_support_packaged_goods), 1);
        }

        // Runs even when the scan was refused, so view 1 reflects the current list state either
        // way.
        if (isAllGoodsCheckFinished()) {
            mView.showView(1, true);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Counts lines whose num is above zero. If any exist and no cart prompt is pending,
        // confirm dialog 3 is shown and the back press is consumed by returning true.
        long count = StreamSupport.stream(mGoodsList).filter(goods -> DecimalMath.compare(goods.num, "0") > 0).count();
        if(count > 0 && !isQuitFreeCart) {
            mView.popConfirmDialog(3, String.format(getString(R.string.base_goods_list_f_sure_exit), count));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(int whichView, String msg) {
        switch (whichView) {
            // Resets the screen: clears both inputs, empties the list, recomputes the summary to
            // zeros and hides view 1.
            case 100:
                mView.setText(2, "");
                mView.setText(1, "");
                mGoodsList.clear();
                mView.showGoodsList(mGoodsList, mShowWhich);
                calculateSummaryInfo();
                mView.showView(1, false);
                break;
            case 101:
                finishBatchExam();
                break;
            // Closes the error-order view and redisplays the current goods list.
            case 102:
                mView.showView(5, false);
                mView.showErrorOrder(null, false);
                mView.showGoodsList(mGoodsList, mShowWhich);
                calculateSummaryInfo();
                break;
            // Opens fragment 1 with the current mErrorTrade as JSON, blank counts and type 3,
            // rather than the type 2 used after a finish.
            case 103:
                Bundle bundle = new Bundle();
                bundle.putString("response", JSON.toJSONString(mErrorTrade));
                bundle.putString("success_num", "");
                bundle.putString("failed_num", "");
                bundle.putInt("type", 3);
                mView.goFragmentSafe(1, bundle);
                break;
            default:
                super.onClick(whichView, msg);
                break;
        }
    }

    @Override
    public void onGoodsItemClick(int pos, boolean bIsKit) {
        mView.popGoodsNumEditDialog(pos);
    }

    /**
     * An empty input is ignored. Otherwise the input replaces check_num rather than adding to it,
     * and any value above the line's num is refused. For example, with num "5", input "6" is
     * refused and "3" sets check_num to 3.
     */
    @Override
    public void alterGoodsNum(int position, String holderNum) {
        if (StringUtils.isEmpty(holderNum)) {
            return;
        }

        Goods curGoods = mGoodsList.get(position);
        if (Goods.compare(holderNum, curGoods.num) == 1) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast3(curGoods.spec_no + getString(R.string.goods_f_num_too_much), 1);
        } else {
            curGoods.check_num = holderNum;
            mView.refreshGoodsList(position);
            calculateSummaryInfo();

            if (isAllGoodsCheckFinished()) {
                mView.showView(1, true);
            }
        }
    }

    @Override
    public void onConfirmClick(int confirmType) {
        // Type 5 is the cart-release prompt raised in GoodsListCallback; all other types go to the
        // base class.
        if (confirmType == 5) {
            freeCart();
            return;
        }

        super.onConfirmClick(confirmType);
    }

    @Override
    public void onScanBarcode(String barCode) {
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barCode);
    }

    /**
     * Collects trades with a non-zero code into mErrorTrade, copying four fields from order_info
     * onto each. For example, with total 10 and 2 failures, failedNum is "2" and successNum is
     * "8". It returns true only when nothing failed.
     */
    public Boolean isAllExamineSuccess(BatchExamineResponse batchExamineResponse, int total) {
        mErrorTrade.clear();
        ArrayList<TradeInfo> tradeInfoList = batchExamineResponse.data;
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).code != 0) {
                tradeInfoList.get(i).logistics_no = tradeInfoList.get(i).order_info.logistics_no;
                tradeInfoList.get(i).receiver_area = tradeInfoList.get(i).order_info.receiver_area;
                tradeInfoList.get(i).picklist_seq = tradeInfoList.get(i).order_info.picklist_seq;
                tradeInfoList.get(i).stockout_no = tradeInfoList.get(i).order_info.stockout_no;
                mErrorTrade.add(tradeInfoList.get(i));
            }
        }
        failedNum = String.valueOf(mErrorTrade.size());
        successNum = String.valueOf(total - mErrorTrade.size());
        return mErrorTrade.size() == 0;
    }

    public void finishBatchExam() {
        mView.showLoadingView(true);
        mRepository.batchExamine(mStockOutIds, batchId, new FinishExamineCallback());
    }

    /**
     * Clears the pending-prompt flag before the request, so a later back press asks for
     * confirmation again.
     */
    public void freeCart() {
        isQuitFreeCart = false;
        mView.showLoadingView(true);
        mRepository.freeCart(mCartNo, 4, new FreeCartCallback());
    }

    /**
     * Loads a batch. When the response carries a cart number, the list is stored but not displayed
     * until FreeCartCallback runs.
     */
    class GoodsListCallback extends PresenterCallback<BatchExamineGoodsResponse> {

        @Override
        public void handleSuccess(BatchExamineGoodsResponse batchExamineGoodsResponse) {
            mView.showLoadingView(false);
            mGoodsList = batchExamineGoodsResponse.data.details;
            // An empty id list clears the previously stored ids.
            if(ListUtils.isNotEmpty(batchExamineGoodsResponse.data.stockout_ids)) {
                mStockOutIds = batchExamineGoodsResponse.data.stockout_ids;
            } else {
                mStockOutIds = new ArrayList<>();
            }
            batchId = batchExamineGoodsResponse.data.batch_id;
            mView.setText(4, "");
            isQuitFreeCart = false;
            //当前小车号不为空
            if (batchExamineGoodsResponse.data.cart_no != null && !StringUtils.isEmpty(batchExamineGoodsResponse.data.cart_no)) {
                isQuitFreeCart = true;
                mCartNo = batchExamineGoodsResponse.data.cart_no;
                mView.popConfirmDialog(5, String.format(getString(R.string.stockout_examine_f_release_car_or_not), batchExamineGoodsResponse.data.cart_no));
                return;
            }

            mView.setText(3, "");
            mView.showGoodsList(mGoodsList, mShowWhich);
            calculateSummaryInfo();

            mView.showView(2, true);
            mView.showView(3, false);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            mView.showLoadingView(false);
            mView.toast3(errMsg, 1);
            mView.setText(1, "");
            mView.showView(3, true);
        }
    }

    class FinishExamineCallback extends PresenterCallback<BatchExamineResponse> {

        @Override
        public void handleSuccess(BatchExamineResponse batchExamineResponse) {
            mView.showLoadingView(false);
            mView.setText(2, "");
            mView.setText(1, "");
            // The list is emptied before the result is checked, but mStockOutIds is kept and its
            // size serves as the batch total.
            mGoodsList.clear();

            mView.showGoodsList(mGoodsList, mShowWhich);
            calculateSummaryInfo();

            mView.showView(1, false);

            // Records operation "76" through DCDBHelper for the current view.
            DCDBHelper.getInstants(mView.getSelf()).addOp("76");

            // On full success only a toast is shown; otherwise the device vibrates and fragment 1
            // opens with the failed trades, counts and type 2.
            if (isAllExamineSuccess(batchExamineResponse, mStockOutIds.size())) {
                mView.showLoadingView(false);
                mView.toast3(getString(R.string.examine_goods_operate_f_examine_successful), 0);
            } else {
                mView.vibrateAlert();
                Bundle bundle = new Bundle();
                bundle.putString("response", JSON.toJSONString(mErrorTrade));
                bundle.putString("success_num", successNum);
                bundle.putString("failed_num", failedNum);
                bundle.putInt("type", 2);
                mView.showLoadingView(false);
                mView.goFragmentSafe(1, bundle);
            }

            // Cleared only after its JSON has been put into the bundle.
            mErrorTrade.clear();
        }

        @Override
        public void onError(int errCode, String errMsg) {
            mView.showLoadingView(false);
            mView.vibrateAlert();
            mErrorTrade.clear();
            mView.showLoadingView(false);
            mView.toast3(errMsg, 1);
        }
    }

    /**
     * On success, clears the cart number and shows the list that GoodsListCallback held back.
     */
    class FreeCartCallback extends PresenterCallback<Response> {

        @Override
        public void handleSuccess(Response response) {
            mCartNo = "";
            mView.showLoadingView(false);
            mView.toast3(response.message, 0);
            mView.showGoodsList(mGoodsList, mShowWhich);
            calculateSummaryInfo();

            mView.setText(3, "");

            mView.showView(2, true);
            mView.showView(3, false);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            mView.showLoadingView(false);
            // Error code 16 is handled like success and reveals the list. Code -10 raises a dialog
            // of that type. Any other code only toasts, leaving the list hidden.
            if (errCode == 16) {
                mCartNo = "";
                mView.toast3(errMsg, 0);
                mView.showGoodsList(mGoodsList, mShowWhich);
                calculateSummaryInfo();

                mView.setText(3, "");
                mView.showView(2, true);
                mView.showView(3, false);
            } else if (errCode == -10) {
                mView.popConfirmDialog(errCode, getString(R.string.stock_query_f_data_processing_error_colon));
            } else {
                mView.toast(errMsg);
            }
        }
    }
}
