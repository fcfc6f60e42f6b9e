/*
 * Receives the strategy requested by the presenter's queryStrategy for the selected warehouse. It
 * hides the loading view and shows the strategy name in the view.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.criticalTask;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.StrategyInfo;
import com.telvodor.pda2.library.view.CriticalOperationTaskView;

public final class StrategyCallback extends BasePresenter2<CriticalOperationTaskView>.PresenterCallback<DataResponse<StrategyInfo>> {
    final CriticalOperationTaskPresenter presenter;

    StrategyCallback(CriticalOperationTaskPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<StrategyInfo> strategyInfoDataResponse) {
        presenter.getTaskView().showLoadingView(false);
        // A missing response, data or strategy_name leaves the empty string, so setStrategy always
        // receives a non-null name and shows a blank label.
        String name = "";
        if (strategyInfoDataResponse != null && strategyInfoDataResponse.data != null && strategyInfoDataResponse.data.strategy_name != null) {
            name = strategyInfoDataResponse.data.strategy_name;
        }
        presenter.getTaskView().setStrategy(name);
    }
}
