/*
 * Finishes adding one scanned SN once the repository reports success. It hides the loading view.
 * When the response has non-null data, it puts a new PdSnInfo at the front of the presenter's
 * snInfoList, built from the returned rec_id, the goods' spec_id and the scanned SN. It then adds
 * one to the goods' input count and sends the count and list to the view. A null response or
 * payload changes nothing but the loading view.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.addSN;

import com.telvodor.pda2.library.bean.PdSnInfo;
import com.telvodor.pda2.library.bean.PdSnInsertResult;
import com.telvodor.pda2.library.view.GoodsAddSNView;

public final class InsertSnCallback extends com.telvodor.pda2.arch.mvp.current.BasePresenter2<com.telvodor.pda2.library.view.GoodsAddSNView>.PresenterCallback<com.telvodor.pda2.library.bean.DataResponse<com.telvodor.pda2.library.bean.PdSnInsertResult>> {
    final com.telvodor.pda2.library.bean.Goods goods;
    final com.telvodor.pda2.transaction.warehouse.takeStock.addSN.GoodsAddSNPresenter presenter;
    final java.lang.String sn;
    
    @java.lang.Override()
    public void handleSuccess(@org.jetbrains.annotations.Nullable()
    com.telvodor.pda2.library.bean.DataResponse<com.telvodor.pda2.library.bean.PdSnInsertResult> data) {
        GoodsAddSNPresenter.access$getMView$p(presenter).showLoadingView(false);
        if (data != null) {
            PdSnInsertResult result = data.data;
            if (result != null) {
                // Inserting at index 0 shows the newest SN on top and shifts every existing row
                // down by one, so positions held by open dialogs change.
                presenter.snInfoList.add(0, new PdSnInfo(result.rec_id, goods.spec_id, sn));
                goods.addInputNum("1");
                GoodsAddSNView view = GoodsAddSNPresenter.access$getMView$p(presenter);
                view.setSNNum(goods.input_num);
                GoodsAddSNPresenter.access$getMView$p(presenter).refreshList(presenter.snInfoList);
            }
        }
    }
    
    InsertSnCallback(com.telvodor.pda2.library.bean.Goods goods, com.telvodor.pda2.transaction.warehouse.takeStock.addSN.GoodsAddSNPresenter presenter, java.lang.String sn) {
        presenter.super();
        this.goods = goods;
        this.presenter = presenter;
        this.sn = sn;
    }
}
