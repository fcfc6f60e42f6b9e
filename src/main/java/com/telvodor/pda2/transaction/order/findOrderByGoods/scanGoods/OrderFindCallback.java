/*
 * Handles the reply to the order search started for one scanned goods item and pushes the result
 * into both the presenter's fields and the view. On success it stores the trade info, derives the
 * batch and order finish flags, and builds the count and operation messages. It then shows either
 * an alert dialog or a toast naming the goods and the target box. When pick confirmation is on, it
 * switches the presenter to box-scan mode so the next barcode is matched against the box number.
 * On error it clears the count and marks both flags finished when the code equals BATCH_FINISH.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.OrderFindByGoodsResponse;
import com.telvodor.pda2.library.bean.ResultInfoByFindOrder;
import com.telvodor.pda2.library.view.FindOrderByScanGoodsView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.sound.SoundPlayer;

import app.util.DecimalMath;

public final class OrderFindCallback extends BasePresenter2<FindOrderByScanGoodsView>.PresenterCallback<OrderFindByGoodsResponse> {
    final FindOrderByScanGoodsPresenter outer;
    final Goods goods;

    OrderFindCallback(FindOrderByScanGoodsPresenter outer, Goods goods) {
        outer.super();
        this.outer = outer;
        this.goods = goods;
    }

    @Override
    public void handleSuccess(OrderFindByGoodsResponse orderFindByGoodsResponse) {
        ResultInfoByFindOrder resultInfoByFindOrder;
        outer.getScanView().showLoadingView(false);

        // Operation 912 is recorded for every success, even when the response carries no data; in
        // that case nothing else changes.
        DCDBHelper.getInstants(APP.getAppContext()).addOp("912");
        if (orderFindByGoodsResponse != null && orderFindByGoodsResponse.data != null) {
            outer.mGoods = goods;
            OrderFindCallback.this.outer.getScanView().setShowBatchInfo(false);
            resultInfoByFindOrder = orderFindByGoodsResponse.data;
            outer.mOrderFindByGoods = resultInfoByFindOrder.trade_info;
            outer.getScanView().refreshList(outer.mOrderFindByGoods != null ? outer.mOrderFindByGoods.goods_list : null);
            outer.getScanView().setOrderFindByGoods(outer.mOrderFindByGoods, outer.mGoods);
            // The batch flag is updated before the null trade_info return, so a reply with data
            // but no trade still sets it, after the list has been refreshed with null.
            outer.mIsBatchFinish = resultInfoByFindOrder.pick_complete == 1;
            outer.getScanView().setBatchFinish(outer.mIsBatchFinish);
            if (outer.mOrderFindByGoods == null) {
                return;
            }
            // The order counts as finished when DecimalMath.compare returns 0 for goods_total
            // against goods_picked.
            outer.mIsOrderFinish = DecimalMath.compare(resultInfoByFindOrder.trade_info.goods_total, resultInfoByFindOrder.trade_info.goods_picked) == 0;
            outer.getScanView().setOrderFinish(outer.mIsOrderFinish);
            // For an alert trade, the sort-error text follows spec_no in place of the real_num
            // count.
            String numMsg = resultInfoByFindOrder.trade_info.isAlert() ?
                    goods.spec_no + outer.getString(R.string.find_order_by_goods_f_sort_error)
                    :
                    goods.spec_no + outer.getString(R.string.find_order_by_goods_f_num, resultInfoByFindOrder.trade_info.real_num);
            outer.getScanView().setNumMsg(numMsg);
            // With pick confirmation on, the operation text asks for the box and goods mode is
            // turned off; searchBoxNo writes the finish status once the box matches. Otherwise
            // that status is written now, with the same priority of batch over order over
            // unfinished.
            if (outer.getMIsPickConfirm().booleanValue()) {
                FindOrderByScanGoodsView findOrderByScanGoodsView = outer.getScanView();
                findOrderByScanGoodsView.setOperationMsg(outer.getString(R.string.find_order_by_goods_f_please_scan_box) + resultInfoByFindOrder.trade_info.box_no);
                outer.mIsScanGoodsModel = false;
            } else {

                String operationMsg = resultInfoByFindOrder.pick_complete == 1 ? outer.getString(R.string.find_order_by_goods_f_batch_finish) :
                        outer.mIsOrderFinish ?
                                outer.getString(R.string.find_order_by_goods_f_order_finish)
                                : outer.getString(R.string.find_order_by_goods_f_order_unfinished);
                outer.getScanView().setOperationMsg(outer.getString(R.string.find_order_by_goods_f_box)
                        + resultInfoByFindOrder.trade_info.box_no + "  " + operationMsg);
            }

            // An alert plays cue 4, shows the server's alert_message with a single OK button, and
            // returns, so no toast is shown.
            if (resultInfoByFindOrder.trade_info.isAlert()) {
                SoundPlayer.getInstance(APP.getAppContext()).playCue(4);
                outer.getScanView().alertNotice(outer.getString(com.telvodor.pda2.R.string.p_prompt), orderFindByGoodsResponse.data.trade_info.alert_message, new OkButtonConfigurer(this));
                return;
            }

            String toastText = "";


            // A null or nonzero a40 and a41 each append goods.getGoodsInfo of that value, and 0
            // skips it. For example, with both 0, pick confirmation off and box_no 12, the toast
            // is just 12号筐.
            if (outer.getMSoundGoodsInfo() == null || outer.getMSoundGoodsInfo() != 0) {
                toastText += goods.getGoodsInfo(outer.getMSoundGoodsInfo());
            }
            if (outer.getMSoundSpecInfo() == null || outer.getMSoundSpecInfo() != 0) {
                toastText += goods.getGoodsInfo(outer.getMSoundSpecInfo());
            }
            String toast = toastText + (outer.getMIsPickConfirm()
                    ? outer.getString(R.string.find_order_by_goods_f_please_scan_box).toString() + resultInfoByFindOrder.trade_info.box_no
                    : resultInfoByFindOrder.trade_info.box_no + "号筐");
            outer.getScanView().toast(toast);


        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Order finish is cleared and the count emptied, then the error message, or an empty
        // string when it is null, becomes the operation text.
        super.onError(errorCode, msg);
        outer.mIsOrderFinish = false;
        outer.getScanView().setOrderFinish(outer.mIsOrderFinish);
        outer.getScanView().setNumMsg("");
        if (msg == null) {
            msg = "";
        }
        outer.getScanView().setOperationMsg(msg);
        // Code 10001 instead marks both batch and order as finished, after which onScanBarcode
        // refuses goods scans.
        if (errorCode == outer.BATCH_FINISH) {
            outer.mIsBatchFinish = true;
            outer.mIsOrderFinish = true;
            outer.getScanView().setBatchFinish(outer.mIsBatchFinish);
            outer.getScanView().setOrderFinish(outer.mIsOrderFinish);
        }
    }

}
