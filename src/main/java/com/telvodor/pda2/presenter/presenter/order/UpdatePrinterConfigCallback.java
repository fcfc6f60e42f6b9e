/*
 * Finishes a reload started by loadLogisticsData. The fetched hosts replace those of every entry
 * in the fresh list whose logistics_no matches the current record; the list is stored as JSON
 * under "k", and the current record gets the same hosts. printFromMultPrinter then runs again for
 * the order at mCurrentIndex with pos -2, so host choice starts over.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.LogisticsPrintConfigResponse;
import com.telvodor.pda2.library.view.IBatchPrintView;

import java.util.ArrayList;

class UpdatePrinterConfigCallback extends BasePresenter2<IBatchPrintView>.PresenterCallback<LogisticsPrintConfigResponse> {
    private final BatchPrintPresenter presenter;
    private final ArrayList logisticsList;

    UpdatePrinterConfigCallback(BatchPrintPresenter presenter, ArrayList allLogistics) {
        presenter.super();
        this.presenter = presenter;
        logisticsList = allLogistics;
    }

    @Override
    public void handleSuccess(LogisticsPrintConfigResponse response) {
    }

    @Override
    public void onSuccess(LogisticsPrintConfigResponse response) {
        // The raw list holds the Logistics objects that loadLogisticsPrint passed in.
        for (Logistics logistics : (ArrayList<Logistics>) logisticsList) {
            if (logistics.logistics_no.equals(presenter.mCurrentLogistics.logistics_no)) {
                logistics.ip_address_list = response.data;
            }
        }

        presenter.mRepository.putString("k", BasePresenter2.toJson(logisticsList));

        presenter.mCurrentLogistics.ip_address_list = response.data;
        presenter.printFromMultPrinter(presenter.mOrderList.get(presenter.mCurrentIndex), -2);
    }

    @Override
    public void onError(int code, String msg) {
        presenter.mView.showErrorInfo(String.format(presenter.getString(R.string.batch_print_f_update_error), msg));
        presenter.mView.speak(presenter.getString(R.string.examine_goods_operate_f_update_error));
    }
}
