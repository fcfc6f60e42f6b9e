/*
 * Saves the warehouse list together with the formatted time of the save, then picks the entry
 * whose id matches the presenter's current warehouse and stores it under key m. The latch that
 * HomePresenter.updateInformation waits on is counted down once per reply.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.bean.WarehouseResponse;
import com.telvodor.pda2.library.view.IHomeView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.concurrent.CountDownLatch;

import java8.util.stream.StreamSupport;

class WarehouseCallback extends BasePresenter2<IHomeView>.PresenterCallback<WarehouseResponse> {
    final HomePresenter presenter;
    CountDownLatch latch;

    WarehouseCallback(HomePresenter presenter, CountDownLatch latch) {
        presenter.super();
        this.presenter = presenter;
        this.latch = latch;
    }

    @Override
    public void handleSuccess(WarehouseResponse response) {
        // SimpleDateFormat formats in the device's default time zone, so the saved time is local
        // wall-clock text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date(System.currentTimeMillis()));
        presenter.mRepository.putAll(new String[]{"i", BasePresenter2.toJson(response.data), "ah", time});
        // Takes one matching warehouse, if there is one. When none matches, nothing is written, so
        // an earlier value under m stays as it was.
        Warehouse defaultWarehouse = StreamSupport.stream(response.data)
                .filter(this::isCurrentWarehouse)
                .findAny()
                .orElse(null);
        if (defaultWarehouse != null) {
            presenter.mRepository.putSerializable("m", defaultWarehouse);
        }
        latch.countDown();
    }

    /**
     * equals is called on the list item's warehouse_id, so that id and presenter.mWarehouse must
     * both be non-null when a reply arrives, or this throws.
     */
    private boolean isCurrentWarehouse(Warehouse warehouse) {
        return warehouse.warehouse_id.equals(presenter.mWarehouse.warehouse_id);
    }

    @Override
    public void onError(int code, String message) {
        // The count drops after the base error handling, so a failed warehouse request still lets
        // the four-request wait finish.
        super.onError(code, message);
        latch.countDown();
    }
}
