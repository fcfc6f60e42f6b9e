/*
 * Handles the server's answer to a stock-in serial check for one goods line. On success it records
 * the serial with its returned sn_id on the line in the presenter's mGoodsList that shares the
 * goods' spec_id, or on the checked goods object when no line matches. It then adds one to that
 * goods' stockin_num and refreshes the list and totals. On failure it hides the loading view,
 * plays the error sound and shows the message.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SnCheckResponse;
import com.telvodor.pda2.library.bean.SnInfo;
import com.telvodor.pda2.library.view.IInspectionStockinGoodsView;

import app.util.DecimalMath;

import java.util.ArrayList;

import java8.util.stream.StreamSupport;

class SnCheckCallback extends BasePresenter2<IInspectionStockinGoodsView>.PresenterCallback<SnCheckResponse> {
    final InspectionStockinGoodsPresenter presenter;
    /**
     * Goods whose serial was checked; its sn field holds the serial to record.
     */
    final Goods goods;

    SnCheckCallback(final InspectionStockinGoodsPresenter presenter, final Goods goods) {
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
    }

    @Override
    public void handleSuccess(SnCheckResponse result) {
        presenter.mView.showLoadingView(false);
        // A response that is not successful goes through onError with the server's code and
        // message.
        if (!result.success()) {
            onError(result.code,result.message);
            return;
        }
        SnCheckResponse.SnCheckBean data = result.getData();
        if (data == null) {
            // Without data nothing is recorded and the quantity stays the same.
            return;
        }

        // The presenter passes line objects taken from mGoodsList, so the match found here by
        // spec_id is usually goods itself; its serial lists are created on first use.
        Goods curGoods = StreamSupport.stream(presenter.mGoodsList).filter((goods) -> this.goods.spec_id.equals(goods.spec_id)).findFirst().orElse(null);
        if (curGoods != null) {
            if (curGoods.snInfoList == null) {
                curGoods.snInfoList = new ArrayList<SnInfo>();
            }
            if (curGoods.sn_list == null) {
                curGoods.sn_list = new ArrayList<String>();
            }
        }
        int snId = data.getSn_id();
        SnInfo snInfo = new SnInfo();
        snInfo.setSn(goods.sn);
        snInfo.setSn_id(snId);
        if (curGoods != null) {
            curGoods.snInfoList.add(snInfo);
            curGoods.sn_list.add(goods.sn);
        }else {
            if (goods.snInfoList == null) {
                goods.snInfoList = new ArrayList<>();
            }
            if (goods.sn_list == null) {
                goods.sn_list = new ArrayList<>();
            }
            goods.snInfoList.add(snInfo);
            goods.sn_list.add(goods.sn);
        }

        // The quantity is raised on goods rather than curGoods; e.g. a line at "2" becomes "3"
        // with its third serial.
        goods.stockin_num = DecimalMath.add(goods.stockin_num,"1");
        presenter.refreshListAndSum(goods);
    }

    @Override
    public void onError(int code, String msg) {
        presenter.mView.showLoadingView(false);
        presenter.mView.playSound(Constants.SOUND_ERROR);
        presenter.mView.toast(msg);
    }
}
