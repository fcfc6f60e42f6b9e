/*
 * Handles a successful server-side SN delete. It hides the loading view and removes the SN at the
 * presenter's currentPosition. It then lowers check_num by one for stock-in types 4, 53 and 74, or
 * num for any other type, and redraws the view with the updated goods.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IGoodsAddSNView;

class DeleteSnCallback extends BasePresenter2<IGoodsAddSNView>.PresenterCallback<Response> {
    final GoodsAddSNPresenter presenter;

    DeleteSnCallback(GoodsAddSNPresenter goodsAddSNPresenter) {
        goodsAddSNPresenter.super();
        this.presenter = goodsAddSNPresenter;
    }

    @Override
    public void handleSuccess(Response response) {
        this.presenter.mView.showLoadingView(false);
        // currentPosition was set by onItemLongClick before the confirm dialog. It must still
        // point at the same entry when this response arrives.
        this.presenter.goods.sn_list.remove(this.presenter.currentPosition);
        if (this.presenter.stockInType != 4 && this.presenter.stockInType != 53 && this.presenter.stockInType != 74) {
            this.presenter.goods.subtractNum("1");
        } else {
            this.presenter.goods.subtractCheckNum("1");
        }
        this.presenter.mView.resetView(this.presenter.goods, this.presenter.mShowWhich, this.presenter.stockInType);
    }
}
