/*
 * Handles a successful up-shelf submission for the presenter: it hides the loading indicator,
 * shows the submit-success toast and pops the back stack to the fragment tagged "tag198".
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.upShelf;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.view.CriticalOperationUpShelfView;

public final class CommitCallback extends BasePresenter2<CriticalOperationUpShelfView>.PresenterCallback<DataResponse<String>> {

    final CriticalOperationUpShelPresenter presenter;

    /**
     * The presenter.super() call binds this callback to that presenter instance as its outer
     * PresenterCallback owner.
     */
    CommitCallback(CriticalOperationUpShelPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<String> response) {
        CriticalOperationUpShelPresenter.access$getMView$p(presenter).showLoadingView(false);
        CriticalOperationUpShelPresenter.access$getMView$p(presenter).toast(presenter.getString(R.string.logistics_order_entry_f_submit_success));
        CriticalOperationUpShelPresenter.access$getMView$p(presenter).rollBackFragment("tag198");
    }
}
