/*
 * Applies a successful capacity change to one goods object captured when the request was made. Its
 * capacity and alarm capacity are set, and its shortage is set to max minus stock, floored at
 * zero. The view's update callback then runs and a toast appears. The presenter passes an element
 * of its own mGoodList, so the list sees the change without a reload.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.IWarehouseReplenishmentView;

import app.util.DecimalMath;

import kotlin.jvm.functions.Function0;

class ChangeSingleGoodsCapacityCallback extends BasePresenter2<IWarehouseReplenishmentView>.PresenterCallback<DataResponse<String>> {

    final WarehouseReplenishmentPresenter presenter;
    final Goods goods;
    final String max, min;
    /**
     * Raw Kotlin Function0 received as updateView; it is invoked with no arguments and its return
     * value is ignored.
     */
    final Function0 callback;

    ChangeSingleGoodsCapacityCallback(
            WarehouseReplenishmentPresenter presenter,
            final Goods goods,
            final String max,
            final String min,
            final Function0 callback) {
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
        this.max = max;
        this.min = min;
        this.callback = callback;
    }

    @Override
    public void handleSuccess(DataResponse<String> data) {
        presenter.mView.showLoadingView(false);
        if (data != null) {
            goods.capacity = max;
            goods.alarm_capacity = min;
            // Example: max "30" and stock "12" give "18"; stock "40" would give "-10", clamped to
            // "0".
            String shortageNum = DecimalMath.subtract(max, goods.stock_num);
            if (DecimalMath.compare(shortageNum, "0") < 0) {
                shortageNum = "0";
            }

            goods.shortage_num = shortageNum;
            // Invoked only after all three fields are written, so whatever the callback redraws
            // sees the new values.
            callback.invoke();
            presenter.mView.toast(data.data != null ? data.data : presenter.getString(R.string.p_modify_success));
        }
    }

}
