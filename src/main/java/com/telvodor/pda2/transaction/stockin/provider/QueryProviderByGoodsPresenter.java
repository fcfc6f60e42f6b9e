/*
 * Turns a scanned barcode into a query for the purchase providers of those goods in the current
 * warehouse, showing a loading view until ProvidersCallback delivers the list. The static
 * accessors give that callback read and write access to the view field.
 */
package com.telvodor.pda2.transaction.stockin.provider;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.view.QueryProviderByGoodsView;

public final class QueryProviderByGoodsPresenter extends BasePresenter2<QueryProviderByGoodsView> {
    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        // A null barcode still reaches the base handler but starts no query.
        if (barcode != null) {
            queryProviderByGoods(barcode);
        }
    }

    private final void queryProviderByGoods(String barcode) {
        this.mView.showLoadingView(true);
        this.mRepository.queryPurchaseProviders(this.mWarehouse.warehouse_id, barcode, new ProvidersCallback(this));
    }

    public QueryProviderByGoodsPresenter(QueryProviderByGoodsView queryProviderByGoodsView) {
        super(queryProviderByGoodsView);
    }

    public static final QueryProviderByGoodsView access$getMView$p(QueryProviderByGoodsPresenter presenter) {
        return presenter.mView;
    }

    public static final void access$setMView$p(QueryProviderByGoodsPresenter presenter, QueryProviderByGoodsView mView) {
        presenter.mView = mView;
    }
}
