/*
 * Shows stock for one goods in a chosen warehouse. Searches go through a GoodsSearcher whose
 * searchGoods override picks a repository query from mBarcodeType and the zero toggle.
 * afterSearchedOneGoods stores a goods in mStock, adds a placeholder row to an empty detail or
 * position list, and shows it. mStock and mWarehouse are shared by every action; refreshDataSource
 * repeats the search for mStock, and the zero toggle, a warehouse change, onResume and the
 * default-position callback all call it.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IStockQueryPresenter;
import com.telvodor.pda2.library.view.IStockQueryView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsPresenter;

import app.util.collect.ListUtils;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.ArrayList;

public class StockQueryPresenter2 extends BaseGoodsPresenter<IStockQueryView> implements IStockQueryPresenter {
    private Goods mStock;
    /**
     * 1 shows position_stocks and 0 shows detail_stocks; onItemClick and showStockDetail both
     * follow this value.
     */
    private int mShowMode = 1;
    /**
     * Either 0 or 1. The queries get it as (mSelectZero + 1) % 2, so 0 sends "1" and 1 sends "0".
     */
    private int mSelectZero = 0;
    /**
     * 0 selects the plain barcode query; it is 1 or 2 only while queryGoodsByNo or
     * queryGoodsByName is inside its search call.
     */
    private int mBarcodeType = 0;
    /**
     * isFirst skips the refresh on the first onResume, and isScanRequest skips it once after a
     * scan; onResume clears both.
     */
    private boolean isFirst = true;
    private boolean isScanRequest = false;
    /**
     * Read from settings in init; when true, afterSearchedOneGoods toasts the stock number and the
     * default position.
     */
    private boolean isBroadcastPosition = false;

    public StockQueryPresenter2(IStockQueryView view) {
        super(view);
        initGoodsSearchUtils();
    }

    private void initGoodsSearchUtils() {
        mGoodsSearchUtils = new GoodsSearcher(mView, this) {
            @Override
            public void searchGoods(String warehouseNo, String specNo, String barcode, String goodsName) {
                StockQueryPresenter2.this.mView.showLoadingView(true);

                // Both query paths below share this callback; on success it hides the loading view
                // and hands the stocks, with the searched barcode and spec number, to
                // handleResult.
                PresenterCallback<StockDetailResponse> callback = new PresenterCallback<StockDetailResponse>() {
                    @Override
                    public void handleSuccess(StockDetailResponse response) {
                        StockQueryPresenter2.this.mView.showLoadingView(false);
                        handleResult(response.data.stocks, barcode, specNo);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        // After the base error handling, the view is shown with no goods and the
                        // error sound plays.
                        StockQueryPresenter2.this.mView.showStockDetail(null, mShowMode == 1);
                        StockQueryPresenter2.this.mView.playSound(Constants.SOUND_ERROR);
                    }
                };

                // barcode type 1 = search by number, 2 = search by name, 0 = plain barcode search
                if (mBarcodeType != 0) {
                    // mBarcodeType == 1 is sent as a flag, so type 1 sends true and type 2 sends
                    // false.
                    StockQueryPresenter2.this.mRepository.queryStockDetailByGoods(warehouseNo, null, barcode, mBarcodeType == 1, specNo, 0,
                            String.valueOf((mSelectZero + 1) % 2), callback);
                } else {
                    StockQueryPresenter2.this.mRepository.queryStockDetailWithoutCostPrice(warehouseNo, null, barcode, specNo, 0,
                            String.valueOf((mSelectZero + 1) % 2), "1", callback);
                }

            }
        };
    }

    @Override
    public void queryGoodsByNo(String specNo) {
        if (StringUtils.isEmpty(specNo)) {
            return;
        }
        // The number goes in the barcode slot with an empty spec number; mBarcodeType is reset
        // right after search returns, so later refreshes use the plain barcode query.
        mBarcodeType = 1;
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", specNo);
        mBarcodeType = 0;
    }

    @Override
    public void queryGoodsByName(String goodsName) {
        if (StringUtils.isEmpty(goodsName)) {
            return;
        }
        // Same pattern as queryGoodsByNo, but type 2 makes the flag sent to
        // queryStockDetailByGoods false.
        mBarcodeType = 2;

        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", goodsName);
        mBarcodeType = 0;
    }

    @Override
    public void selectGoodsPosition() {
        // Does nothing until a goods is loaded.
        if (mStock != null) {
            mView.selectGoodsPosition(mWarehouse.warehouse_id, mStock.spec_id);
        }
    }

    @Override
    public void changeShowType() {
        // Flips 1 to 0 and 0 to 1, then redraws from mStock without a new query.
        mShowMode = (mShowMode + 1) % 2;
        mView.showStockDetail(mStock, mShowMode == 1);
    }

    @Override
    public void changeShowZeroState() {
        mSelectZero = (mSelectZero + 1) % 2;
        // Unlike the show type, this changes the query arguments, so the goods is searched again.
        refreshDataSource();
    }

    @Override
    public void afterSearchedOneGoods(final Goods goods) {
        // The goods is stored and changed in place, taking its warehouse number from the current
        // warehouse.
        mStock = goods;
        mStock.warehouse_no = mWarehouse.warehouse_no;
        if (isBroadcastPosition)
            mView.toast(getString(R.string.stock_query_f_position_and_stock_num_notice, mStock.stock_num, mStock.default_position));

        // An empty or null detail list gets one row built from the goods totals, so the view has
        // at least one row.
        if (ListUtils.isEmpty(mStock.detail_stocks)) {
            DetailStock newDetail = new DetailStock();
            newDetail.spec_no = mStock.spec_no;
            newDetail.goods_name = mStock.goods_name;
            newDetail.short_name = mStock.short_name;
            newDetail.spec_name = mStock.spec_name;
            // A blank default position falls back to ZANCUN with the id "-" followed by the
            // warehouse id, so warehouse id 7 gives "-7"; a null default position is not equal to
            // "", so it is copied as is.
            if ("".equals(mStock.default_position)) {
                newDetail.position_no = "ZANCUN";
                newDetail.position_id = "-" + mWarehouse.warehouse_id;
            } else {
                newDetail.position_no = mStock.default_position;
                newDetail.position_id = mStock.default_position_id;
            }
            newDetail.is_default_position = 1;
            newDetail.stock_num = mStock.stock_num;
            newDetail.batch_no = "";
            newDetail.expire_date = "";
            newDetail.warehouse_no = mWarehouse.warehouse_no;
            if (mStock.detail_stocks == null) {
                mStock.detail_stocks = new ArrayList<>();
            }
            mStock.detail_stocks.add(newDetail);
        }
        // Builds the same placeholder for the position list, and this one also sets move_stock_num
        // to "0".
        if (ListUtils.isEmpty(mStock.position_stocks)) {
            DetailStock newDetail = new DetailStock();
            newDetail.spec_no = mStock.spec_no;
            newDetail.goods_name = mStock.goods_name;
            newDetail.short_name = mStock.short_name;
            newDetail.spec_name = mStock.spec_name;
            if ("".equals(mStock.default_position)) {
                newDetail.position_no = "ZANCUN";
                newDetail.position_id = "-" + mWarehouse.warehouse_id;
            } else {
                newDetail.position_no = mStock.default_position;
                newDetail.position_id = mStock.default_position_id;
            }
            newDetail.is_default_position = 1;
            newDetail.stock_num = mStock.stock_num;
            newDetail.batch_no = "";
            newDetail.expire_date = "";
            newDetail.warehouse_no = mWarehouse.warehouse_no;
            newDetail.move_stock_num = "0";
            if (mStock.position_stocks == null) {
                mStock.position_stocks = new ArrayList<>();
            }
            mStock.position_stocks.add(newDetail);
        }
        mView.showStockDetail(mStock, mShowMode == 1);
        // Logs operation code "6" through DCDBHelper each time a goods is shown.
        DCDBHelper.getInstants(mView.getSelf()).addOp("6");
    }

    @Override
    public void afterSearchedOneItem(Object object) {
        // Only a Warehouse result is handled; any other object is ignored.
        if (object instanceof Warehouse) {
            mWarehouse = (Warehouse) object;
            mView.setText(1, mWarehouse.name);
            // A goods that is already loaded is searched again in the new warehouse.
            if (mStock != null) {
                refreshDataSource();
            }
        }
    }

    @Override
    public void setScanRequest(boolean isScanRequest) {
        this.isScanRequest = isScanRequest;
    }

    @Override
    public void onItemClick(int position) {
        // Position 0 is ignored and the rest shift by one, so position 3 reads index 2 of the list
        // that mShowMode selects.
        if (position > 0) {
            DetailStock detailStock;
            if (mShowMode == 0) {
                detailStock = mStock.detail_stocks.get(position - 1);

            } else {
                detailStock = mStock.position_stocks.get(position - 1);
            }
            // The row is filled with the goods ids, names and the warehouse id before it is
            // bundled, which changes the row stored in mStock.
            detailStock.spec_no = mStock.spec_no;
            detailStock.spec_id = mStock.spec_id;
            detailStock.goods_name = mStock.goods_name;
            detailStock.spec_name = mStock.spec_name;
            detailStock.warehouse_id = mWarehouse.warehouse_id;

            Bundle bundle = new Bundle();
            bundle.putInt("inventory", mShowMode);
            bundle.putParcelable("mSkuIndex", detailStock);

            mView.goFragmentSafe(0, bundle);
        }
    }

    @Override
    public void checkPosition(DetailStock detailStock) {
        // Same mapping as in the search: mSelectZero 0 gives "1" and 1 gives "0".
        String type = mSelectZero == 0 ? "1" : "0";
        String positionNo = detailStock.position_no;
        String positionId = detailStock.position_id;
        mView.showLoadingView(true);
        mRepository.queryPositionAllGoods(mWarehouse.warehouse_no, positionNo, type,
                new PositionStockCallback(this, positionNo, positionId, type));

    }

    @Override
    public void setDefaultPosition(String positionName) {
        mView.showLoadingView(true);
        // Needs mStock, since its spec_id is sent; on success SetDefaultPositionCallback reloads
        // the goods.
        mRepository.changeDefaultPosition(mWarehouse.warehouse_id, positionName, mStock.spec_id,
                new SetDefaultPositionCallback(this));
    }

    @Override
    public void onCreateOptionsMenu() {
        // Needs mWarehouse to be set, for example by initWithData.
        String name = mWarehouse.name;
        if (StringUtils.isEmpty(name)) {
            name = "";
        }
        mView.setText(1, name);
    }

    @Override
    public void onResume() {
        // The first resume, and a resume flagged as a scan request, skip the refresh; both flags
        // are reset after every resume.
        if (mStock != null && !isFirst) {
            if (!isScanRequest) {
                refreshDataSource();
            }
        }
        isScanRequest = false;
        isFirst = false;
    }


    final void refreshDataSource() {

        // Without a goods there is nothing to query again.
        if (mStock == null) {
            return;
        }
        // mBarcodeType is normally 0 here, so the plain barcode query runs with the current
        // warehouse and the current zero toggle.
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, mStock.spec_no, mStock.barcode);
    }

    @Override
    public void init() {
        // Reads a boolean setting, which is false when unset.
        isBroadcastPosition = SettingsManager.getInstance().getBoolean("e7", false);
        // A goods passed in through initWithData is shown at once, as if it had just been found.
        if (mStock != null) {
            afterSearchedOneGoods(mStock);
        }
    }

    @Override
    public void initWithData(Bundle data) {
        mStock = data.getParcelable("goods");
        mWarehouse = data.getParcelable("warehouse");
    }
}
