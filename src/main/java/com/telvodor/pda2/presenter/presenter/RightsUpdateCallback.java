/*
 * Completes a rights refresh requested through updateRights. Success and failure take the same
 * path: when loadEmployeeAfter is true, employee rights load next, and when it is false nothing
 * follows.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.ILoginView;

class RightsUpdateCallback extends BasePresenter2<ILoginView>.PresenterCallback<Response> {
    final LoginPresenter presenter;
    final boolean loadEmployeeAfter;

    RightsUpdateCallback(LoginPresenter presenter, boolean loadEmployeeAfter) {
        presenter.super();
        this.presenter = presenter;
        this.loadEmployeeAfter = loadEmployeeAfter;
    }

    @Override
    public void handleSuccess(Response response) {
        if (loadEmployeeAfter) {
            presenter.loadEmployeeRight();
        }
    }

    @Override
    public void onError(int code, String message) {
        // A failed refresh still goes on to employee rights after the base class has handled the
        // error.
        super.onError(code, message);
        if (loadEmployeeAfter) {
            presenter.loadEmployeeRight();
        }
    }
}
