/*
 * Sends a relay-picking performance record (pick number, parcel number, picker) for the current
 * warehouse and shows the loading view until SubmitPerformanceCallback handles the reply.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.presenter.IRelayPickingPresenter;
import com.telvodor.pda2.library.view.IRelayPickingView;

public class RelayPickingPresenter extends BasePresenter2<IRelayPickingView> implements IRelayPickingPresenter{
    public RelayPickingPresenter(IRelayPickingView view) {
        super(view);
    }

    @Override
    public void submitPerformance(String performPickNo, String takeParcelNo, String pickPerson) {
        mView.showLoadingView(true);
        mRepository.queryPickingPerformance(mWarehouse.warehouse_id, performPickNo, takeParcelNo, pickPerson, new SubmitPerformanceCallback(this));
    }
}
