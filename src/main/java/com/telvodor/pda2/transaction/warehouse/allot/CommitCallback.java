/*
 * Handles the server reply to a transfer submission. It hides the loading view and toasts the
 * reply's data string, using an empty string when the reply or its data is null. Then, for each
 * submitted map, it removes from the presenter's shared allotGoodsList the first entry whose goods
 * spec_id equals the map's "spec_id". Finally it redraws the list.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.AllotItemEntity;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.view.FastAllotView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CommitCallback extends BasePresenter2<FastAllotView>.PresenterCallback<DataResponse<String>> {

    /**
     * The same list of maps handed to submitTransferMove; only the "spec_id" value of each map is
     * read here.
     */
    final List barcodes;

    final FastAllotPresenter presenter;

    @Override
    public void handleSuccess(DataResponse<String> response) {
        FastAllotPresenter.viewOf(presenter).showLoadingView(false);
        FastAllotView view = FastAllotPresenter.viewOf(presenter);
        String message;
        if (response != null) {
            message = response.data;
            if (message == null) {
                message = "";
            }
        } else {
            message = "";
        }

        view.toast(message);

        // drop every committed goods from the list; a miss removes nothing
        String spec_id;
        Object found;
        // The removal sits in the for-update clause, so it runs after each inner search; two maps
        // with the same spec_id each remove one matching entry, if two exist.
        for (Iterator iterator = this.barcodes.iterator(); iterator.hasNext(); this.presenter.allotGoodsList.remove(found)) {

            spec_id = (String) ((Map) iterator.next()).get("spec_id");

            Object allotGoodsList;
            Iterator goodsIterator;
            findGoods:
            {
                allotGoodsList = this.presenter.allotGoodsList;
                goodsIterator = ((Iterable) allotGoodsList).iterator();

                do {
                    if (!goodsIterator.hasNext()) {
                        found = null;
                        break findGoods;
                    }

                    found = goodsIterator.next();
                } while (!Intrinsics.areEqual(((AllotItemEntity) found).goods.spec_id, spec_id));
            }
        }


        // Points the view at the new last index, which is -1 once every staged entry has been
        // removed.
        FastAllotPresenter.viewOf(this.presenter).refreshList(this.presenter.allotGoodsList, this.presenter.allotGoodsList.size() - 1);
    }

    CommitCallback(FastAllotPresenter presenter, List barcodes) {
        presenter.super();
        this.presenter = presenter;
        this.barcodes = barcodes;
    }
}
