/*
 * Applies a successful position-wide capacity change to the presenter's goods list. Every row
 * whose position number matches gets the new max and alarm capacity. Its shortage is recomputed as
 * max minus stock, floored at zero. The list is then redrawn and the server's message, or a
 * default success text, is shown.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.IWarehouseReplenishmentView;

import app.util.DecimalMath;

class ChangePositionCapacityCallback extends BasePresenter2<IWarehouseReplenishmentView>.PresenterCallback<DataResponse<String>> {

    final WarehouseReplenishmentPresenter presenter;
    final String positionNo, max, min;

    ChangePositionCapacityCallback(
            final WarehouseReplenishmentPresenter presenter,
            final String positionNo,
            final String max,
            final String min) {
        // Qualified superclass constructor call that binds this inner-class callback to the given
        // presenter instance, which is where the inherited callback machinery lives.
        presenter.super();
        this.presenter = presenter;
        this.positionNo = positionNo;
        this.max = max;
        this.min = min;
    }

    @Override
    public void handleSuccess(DataResponse<String> data) {
        // Loading is hidden even when data is null; in that case no row changes and nothing is
        // shown.
        presenter.mView.showLoadingView(false);
        if (data != null) {
            for (Goods g : presenter.mGoodList) {
                if (g.position_no.equals(positionNo)) {
                    g.capacity = max;
                    g.alarm_capacity = min;
                    // Example: max "50" and stock "62" give "-12", which the check below raises to
                    // "0"; max "50" and stock "20" give "30".
                    String shortageNum = DecimalMath.subtract(max, g.stock_num);
                    if (DecimalMath.compare(shortageNum, "0") < 0) {
                        shortageNum = "0";
                    }
                    g.shortage_num = shortageNum;
                }
            }

            presenter.mView.refreshListView();
            presenter.mView.toast(data.data != null ? data.data : presenter.getString(R.string.p_modify_success));
        }
    }

}
