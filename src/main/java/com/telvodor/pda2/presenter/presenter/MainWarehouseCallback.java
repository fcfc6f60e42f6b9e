/*
 * Saves the warehouse list reloaded for the main page as JSON under "i". If the current warehouse
 * lacks a warehouse_id, it finds the entry with the same warehouse_no and writes it, or null,
 * under "m". Success and failure both count one finished load before finishCache; a failure is
 * also logged and flagged.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.bean.WarehouseResponse;
import com.telvodor.pda2.library.view.IMainView;

import app.log.FileLogger;

import java8.util.stream.StreamSupport;

class MainWarehouseCallback extends BasePresenter2<IMainView>.PresenterCallback<WarehouseResponse> {
    final MainPresenter presenter;

    MainWarehouseCallback(MainPresenter p) {
        p.super();
        presenter = p;
    }

    @Override
    public void handleSuccess(WarehouseResponse response) {
        presenter.mRepository.putObject("i", BasePresenter2.toJson(response.data));
        // The lookup runs only for a current warehouse that is set and has a null warehouse_id.
        if (presenter.mRepository.getCurrentWarehouse() != null
                && presenter.mRepository.getCurrentWarehouse().warehouse_id == null) {
            Warehouse temp = StreamSupport.stream(response.data)
                    .filter(it -> isSameWarehouse(it))
                    .findFirst().orElse(null);
            // Example: current warehouse_no W01 with W01 in the list stores that entry, which
            // carries its id; without W01 "m" becomes null.
            if (temp != null) {
                presenter.mRepository.putSerializable("m", temp);
            } else {
                presenter.mRepository.putSerializable("m", null);
            }
        }

        presenter.mCacheNumber++;
        presenter.finishCache();
    }

    /**
     * Fetches the current warehouse afresh for each element compared.
     */
    private boolean isSameWarehouse(Warehouse it) {
        return it.warehouse_no.equals(presenter.mRepository.getCurrentWarehouse().warehouse_no);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The load still counts as finished, so finishCache runs after a failure just as after
        // success.
        FileLogger.logInfo("load warehouse error!" + errorMessage);
        presenter.mCacheHasError = true;
        presenter.mCacheNumber++;
        presenter.finishCache();
    }
}
