/*
 * Receives the target position id looked up in submit and hands data.data to startTransfer, which
 * builds and sends the transfer.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.NewResponse;

class TransferIdCallback extends BasePresenter.Result<NewResponse> {
    final GoodsAllocatePresenter outer;

    TransferIdCallback(GoodsAllocatePresenter outer) {
        outer.super();
        this.outer = outer;
    }

    @Override
    public void success(NewResponse data) {
        outer.startTransfer(data.data);
    }
}
