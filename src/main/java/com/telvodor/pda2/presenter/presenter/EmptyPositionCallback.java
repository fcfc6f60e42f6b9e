/*
 * Receives the empty-position query result for StepTwoPresenter and stores its data list in
 * mEmptyPositionList, which the presenter's empty-position dialog later reads.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.PositionResponse;

class EmptyPositionCallback extends BasePresenter.Result<PositionResponse> {
    final StepTwoPresenter outer;

    EmptyPositionCallback(StepTwoPresenter outer) {
        outer.super();
        this.outer = outer;
    }

    @Override
    public void success(PositionResponse response) {
        outer.mEmptyPositionList = response.data;
    }
}
