/*
 * Receives the goods of a scanned order, requested by queryGoodsListOfOrder, and loads them into
 * the presenter's shared fields. Once validate passes, it copies the order header into
 * mStockoutInfo and sets each line's picking_num from its check_num. It then sorts and shows the
 * list, recomputes the picked and total counts and gives the prompt for the next line. If
 * validation fails, nothing is loaded and the message is shown in dialog -2.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ExamTradeData;
import com.telvodor.pda2.library.bean.ExamineTradeResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.IPickingOneBillView;

import app.util.DecimalMath;

class ExamineTradeCallback extends BasePresenter2<IPickingOneBillView>.PresenterCallback<ExamTradeData> {
    final PickingOneBillPresenter owner;

    ExamineTradeCallback(PickingOneBillPresenter p) {
        p.super();
        owner = p;
    }

    @Override
    public void handleSuccess(ExamTradeData data) {
        Boolean showRemark;
        ExamineTradeResponse goodsListBean = data.data;
        owner.mView.showLoadingView(false);
        String error = owner.validate(goodsListBean.trade_goods);
        if (error == null) {
            owner.mStockoutInfo.stockout_id = goodsListBean.stockout_id;
            owner.mStockoutInfo.logistics_name = goodsListBean.logistics_name;
            owner.mStockoutInfo.logistics_no = goodsListBean.logistics_no;
            owner.mStockoutInfo.trade_no = goodsListBean.trade_no;
            owner.mGoodsList = goodsListBean.trade_goods;
            // picking_num records what each line already had picked on arrival; alterGoodsNum will
            // not go below it while isSave is set.
            for (Goods goods : owner.mGoodsList) {
                goods.picking_num = goods.check_num;
            }
            //判断是否自动弹出备注信息
            showRemark = owner.showRemarkBykey(goodsListBean.buyer_message, goodsListBean.cs_remark);
            //再次组装其他信息数据用
            owner.mOtherOrderInfo = String.format(owner.getString(R.string.order_details_f_order_other_info), goodsListBean.logistics_no, goodsListBean.buyer_message, goodsListBean.cs_remark);
            //弹出备注信息
            if (!(goodsListBean.buyer_message == null || goodsListBean.buyer_message.equals("")) || !(goodsListBean.cs_remark == null || goodsListBean.cs_remark.equals(""))) {
                // The dialog needs a non-empty message or remark and also a keyword match from
                // showRemarkBykey.
                if (showRemark)
                    owner.mView.popConfirmDialog(-1, owner.mOtherOrderInfo, true);
            }
            owner.sortByProcessAndPosition(owner.mGoodsList);
            owner.mView.showGoodsList(owner.mGoodsList, owner.mShowWhich);
            owner.mView.setPositionGuideShow(true);
            owner.setGuidePosition();


            // 展示已拣/全部

            Goods totalCalc = new Goods();
            // Example: lines with num 2 and 3 and check_num 1 and 0 leave allCount "5" and count
            // "1".
            totalCalc.num = "0";
            for (int i = 0; i < owner.mGoodsList.size(); i++) {
                totalCalc.addNum(owner.mGoodsList.get(i).num);
                totalCalc.addCheckNum(owner.mGoodsList.get(i).check_num);
            }
            owner.allCount = totalCalc.num;
            owner.count = totalCalc.check_num;
            // A picked count above zero means the order arrived partly picked, so isSave is set
            // and picked quantities can no longer be lowered.
            if (DecimalMath.compare(owner.count, "0") > 0) {
                owner.isSave = true;
            }
            String pickedNum = owner.getString(R.string.picking_one_bill_f_picked_num) + owner.splitNum(owner.count);
            String allNum = owner.getString(R.string.goods_f_tag_goods_total_num_colon) + owner.splitNum(owner.allCount);
            owner.mView.setText(1, "3");
            owner.mView.refreshSummaryView(pickedNum, allNum);

            //语音广播订单
            owner.voiceBroadcast();
        } else {
            owner.mView.popConfirmDialog(-2, String.format(owner.getString(R.string.picking_one_bill_f_deal_with_error_before_picking), error));
        }
    }

    @Override
    public void onError(int code, String message) {
        owner.mView.vibrateAlert();
        super.onError(code, message);
    }
}
