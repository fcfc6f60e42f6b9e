/*
 * Handles a warehouse refresh from the settings screen. On success it stores the new list under
 * "i" and the time under "ah", replacing subtitle row 0. It then looks up the owner's current
 * warehouse by id in the new list and, if found, saves that fresh copy under "m" before showing a
 * toast and refreshing.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.bean.WarehouseResponse;
import com.telvodor.pda2.library.view.ISettingView;

import java8.util.stream.StreamSupport;

class WarehouseUpdateCallback extends BasePresenter2<ISettingView>.PresenterCallback<WarehouseResponse> {
    final SettingPresenter owner;

    WarehouseUpdateCallback(SettingPresenter owner) {
        owner.super();
        this.owner = owner;
    }

    /**
     * owner.mWarehouse and each entry's warehouse_id must be non-null, since equals is called on
     * the entry's id.
     */
    private boolean isSameWarehouse(Warehouse w) {
        return w.warehouse_id.equals(owner.mWarehouse.warehouse_id);
    }

    @Override
    public void handleSuccess(WarehouseResponse response) {
        owner.mView.showLoadingView(false);

        owner.mRepository.putAll(new String[]{"i", BasePresenter2.toJson(response.data),
                "ah", owner.getCurrentTime(0)});

        Warehouse current = StreamSupport.stream(response.data).filter(this::isSameWarehouse)
                .findAny()
                .orElse(null);

        // If the selected warehouse is absent from the new list, "m" keeps its previous value.
        if (current != null) {
            owner.mRepository.putSerializable("m", current);
        }

        owner.mView.toast(owner.getString(R.string.setting_f_update_successful));
        owner.mView.refreshSettingItems();
    }
}
