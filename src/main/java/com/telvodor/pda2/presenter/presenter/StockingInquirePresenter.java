/*
 * Looks up stock for a scanned or typed barcode in the current warehouse and shows the results. A
 * GoodsSearcher subclass issues the stock query and picks the endpoint by mSearchType. The last
 * goods found is remembered, so switching warehouse reruns the same lookup there.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IStockInquirePresenter;
import com.telvodor.pda2.library.view.IStockInquireView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.library.Constants;

import app.util.text.StringUtils;

public class StockingInquirePresenter extends BasePresenter2<IStockInquireView> implements IStockInquirePresenter {

    /**
     * 0 selects the stock query without cost price; any other value selects the by-goods query,
     * and a value of 1 also sets that query's boolean flag.
     */
    private int mSearchType = 0;
    private Goods mGoods;
    private GoodsSearcher mGoodsSearchUtils = new GoodsSearcher(mView, this) {
        @Override
        public void searchGoods(final String sku, final String posNo, final String warehouseNo, final String extra) {
            PresenterCallback callback = new PresenterCallback<StockDetailResponse>() {
                @Override
                public void handleSuccess(StockDetailResponse response) {
                    mView.showLoadingView(false);
                    // Success hides the loading view and passes the returned stocks, together with
                    // the warehouse and position used, to handleResult.
                    handleResult(response.data.stocks, warehouseNo, posNo);
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    mView.toast(msg);
                    mView.playSound(Constants.SOUND_ERROR);
                }
            };
            mView.showLoadingView(true);
            if (mSearchType == 0) {
                // The view's show-zero switch maps to "0" when zero stock should be shown and to
                // "1" otherwise.
                mRepository.queryStockDetailWithoutCostPrice(sku, null, warehouseNo, posNo, 0, mView.getShowZero() ? "0" : "1", "", callback);
            } else {
                mRepository.queryStockDetailByGoods(sku, null, warehouseNo, mSearchType == 1, posNo, 0, mView.getShowZero() ? "0" : "1", callback);
            }
        }
    };

    public StockingInquirePresenter(IStockInquireView view) {
        super(view);
    }

    @Override
    public void init() {
        mView.initView();
    }

    @Override
    public void changeWarehouse(Warehouse warehouse) {
        // The view is reset before the warehouse changes; if no goods have been found yet, nothing
        // is searched.
        mView.initView();
        this.mWarehouse = warehouse;
        if (mGoods != null) {
            mGoodsSearchUtils.search(warehouse.warehouse_no, "", mGoods.barcode);
        }
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        mGoods = goods;
        mView.showGoodsInfo(goods);
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        // Relies on mWarehouse already being set, for example by changeWarehouse.
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode);
    }

    @Override
    public void searchGoods(String barcode, int type) {
        // The type applies only to queries issued during this search call; resetting it to 0
        // afterwards makes later scans use the default query.
        mSearchType = type;
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode);
        mSearchType = 0;
    }
}
