/*
 * Finishes deleting one SN record once the repository reports success. It hides the loading view,
 * and when the response carries a non-null message it shows that message, removes the record from
 * the presenter's shared snInfoList, takes one off the goods' input count and sends the new count
 * and list to the view. A null response or message changes only the loading view.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.addSN;

import com.telvodor.pda2.library.view.GoodsAddSNView;

public final class DeleteSnCallback extends com.telvodor.pda2.arch.mvp.current.BasePresenter2<com.telvodor.pda2.library.view.GoodsAddSNView>.PresenterCallback<com.telvodor.pda2.library.bean.DataResponse<java.lang.String>> {
    final com.telvodor.pda2.library.bean.Goods goods;
    final com.telvodor.pda2.transaction.warehouse.takeStock.addSN.GoodsAddSNPresenter presenter;
    final com.telvodor.pda2.library.bean.PdSnInfo info;
    
    @java.lang.Override()
    public void handleSuccess(@org.jetbrains.annotations.Nullable()
    com.telvodor.pda2.library.bean.DataResponse<java.lang.String> data) {
        GoodsAddSNPresenter.access$getMView$p(presenter).showLoadingView(false);
        if (data != null) {
            String result = data.data;
            if (result != null) {
                GoodsAddSNPresenter.access$getMView$p(presenter).toast(result);
                // Removes the object captured when the delete was sent, not an index, so the row
                // is found even if the list has shifted since.
                presenter.snInfoList.remove(info);
                goods.subtractInputNum("1");
                GoodsAddSNView view = GoodsAddSNPresenter.access$getMView$p(presenter);
                view.setSNNum(goods.input_num);
                GoodsAddSNPresenter.access$getMView$p(presenter).refreshList(presenter.snInfoList);
            }
        }
    }
    
    DeleteSnCallback(com.telvodor.pda2.library.bean.Goods goods, com.telvodor.pda2.transaction.warehouse.takeStock.addSN.GoodsAddSNPresenter presenter, com.telvodor.pda2.library.bean.PdSnInfo info) {
        // Binds this inner callback to the presenter it updates.
        presenter.super();
        this.goods = goods;
        this.presenter = presenter;
        this.info = info;
    }
}
