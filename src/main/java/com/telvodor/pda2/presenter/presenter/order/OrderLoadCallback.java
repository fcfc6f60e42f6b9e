/*
 * Handles the response to the order query started in initWithData by writing the goods list, order
 * id and summed quantity straight into the presenter's package-private fields. On success it hides
 * loading and, when data is present, asks the view to build the list from the total. On error it
 * hides loading, shows the message, plays an error sound and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CustomPerformanceOrderResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.ICustomPerformanceOrderAndGoodsView;

import com.telvodor.pda2.library.utils.MathUtils;
import com.telvodor.pda2.library.Constants;

import java8.util.function.Consumer;
import java8.util.stream.StreamSupport;

class OrderLoadCallback extends BasePresenter2<ICustomPerformanceOrderAndGoodsView>
        .PresenterCallback<CustomPerformanceOrderResponse> {
    final CustomPerformanceOrderAndGoodsPresenter presenter;

    OrderLoadCallback(CustomPerformanceOrderAndGoodsPresenter presenter) {
        // As an inner class of BasePresenter2, the callback needs an enclosing instance, which
        // this binds to the given presenter.
        presenter.super();
        this.presenter = presenter;
    }

    private void accumulateTotalNum(Goods goods) {
        presenter.mTotalNum = MathUtils.add(presenter.mTotalNum, goods.num);
    }

    @Override
    public void handleSuccess(CustomPerformanceOrderResponse response) {
        presenter.mView.showLoadingView(false);
        // With null data, loading is hidden but initList is never called, so the presenter keeps
        // its empty list.
        if (response.data != null) {
            presenter.mGoodsList = response.data.goods_list;
            presenter.mOrderId = response.data.order_id;

            // Each line's num is summed onto mTotalNum's current value, which starts at "0".
            StreamSupport.stream(presenter.mGoodsList).forEach(new Consumer<Goods>() {
                @Override
                public void accept(Goods goods) {
                    accumulateTotalNum(goods);
                }
            });
            presenter.mView.initList(presenter.mTotalNum);
        }
    }

    @Override
    public void onError(int i, String msg) {
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(msg);
        presenter.mView.playSound(Constants.SOUND_ERROR);
        presenter.mView.endSelf();
    }
}
