/*
 * Saves the warehouse list from a login load as JSON under key "i". When a current warehouse is
 * set but has no warehouse_id, it looks that warehouse up by warehouse_no in the new list and
 * stores the match, or null, under "m". Either way it then counts itself as one finished load and
 * calls finishCache. Errors are logged and set the error flag instead.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.bean.WarehouseResponse;
import com.telvodor.pda2.library.view.ILoginView;

import app.log.FileLogger;

import java8.util.stream.StreamSupport;

class LoginWarehouseCallback extends BasePresenter2<ILoginView>.PresenterCallback<WarehouseResponse> {
    final LoginPresenter presenter;

    LoginWarehouseCallback(LoginPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    /**
     * Reads the current warehouse again on every call; handleSuccess filters only after checking
     * that it is not null.
     */
    private boolean isSameWarehouseNo(Warehouse warehouse) {
        return warehouse.warehouse_no.equals(presenter.mRepository.getCurrentWarehouse().warehouse_no);
    }

    @Override
    public void handleSuccess(WarehouseResponse data) {
        presenter.mRepository.putObject("i", BasePresenter2.toJson(data.data));
        // Only a current warehouse without a warehouse_id is looked up; one that has an id is left
        // as it is.
        if (presenter.mRepository.getCurrentWarehouse() != null &&
                presenter.mRepository.getCurrentWarehouse().warehouse_id == null) {
            Warehouse tempWareHouse = StreamSupport.stream(data.data)
                    .filter(this::isSameWarehouseNo)
                    .findFirst()
                    .orElse(null);

            // With no match, "m" is written as null, so whatever it held before is replaced rather
            // than kept.
            if (tempWareHouse != null) {
                presenter.mRepository.putSerializable("m", tempWareHouse);
            } else {
                presenter.mRepository.putSerializable("m", null);
            }
        }
        presenter.mCacheNumber++;
        presenter.finishCache();
    }

    @Override
    public void onError(int code, String message) {
        FileLogger.logInfo("load warehouse error!" + message);
        presenter.mCacheHasError = true;
        presenter.mCacheNumber++;
        presenter.finishCache();
    }
}
