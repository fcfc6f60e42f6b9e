/*
 * Drives the stock screen for one goods (SPU) in a warehouse. The current search lives in
 * mBarcode, mGoodsNo, mGoodsName and mType, where mType "0", "1" and "2" mean search by barcode,
 * goods number or goods name. A scan, a menu query, a warehouse change, the show-zero toggle and a
 * later resume all end in queryGoodsInfo, whose reply comes back through GoodsQueryCallback into
 * checkGoodsResultSpu. initWithData must run first, since other methods read mStock and
 * mWarehouse.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.StockGoods;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IStockQueryGoodsPresenter;
import com.telvodor.pda2.library.view.IStockQueryGoodsView;

import app.util.text.StringUtils;

import java.util.List;

public class StockQueryGoodsPresenter extends BasePresenter2<IStockQueryGoodsView> implements IStockQueryGoodsPresenter {
    private StockGoods mStock;
    /**
     * Sent as "1" when true and "0" when false, so the first query sends "1" until the toggle
     * changes it.
     */
    private boolean mIsShowZero = true;
    String mBarcode = "";
    String mGoodsNo = "";
    String mGoodsName = "";
    String mType = "0";
    private boolean isFirst = true;

    public StockQueryGoodsPresenter(IStockQueryGoodsView view) {
        super(view);
    }

    /**
     * No result clears the search terms and mStock and shows empty goods info; exactly one result
     * is stored in mStock and shown; with two or more, mStock keeps its old value and the list
     * goes to a selection dialog.
     */
    final void checkGoodsResultSpu(List<StockGoods> data) {
        if (data == null || data.size() == 0) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(com.telvodor.pda2.R.string.goods_f_inquire_no_such_goods));
            mBarcode = "";
            mGoodsNo = "";
            mGoodsName = "";
            mType = "0";
            mStock = null;
            mView.refreshGoodsInfo(null, Boolean.FALSE);
        } else if (data.size() == 1) {
            mStock = data.get(0);
            mView.refreshGoodsInfo(mStock, Boolean.TRUE);
        } else {
            mView.popGoodsSelectDialogSpu(data);
        }
    }

    private void queryGoodsInfo() {
        GoodsQueryCallback callback = new GoodsQueryCallback(this);
        mView.showLoadingView(true);
        mRepository.queryStockGoods(mWarehouse.warehouse_id, mBarcode, mGoodsNo, mGoodsName, mIsShowZero ? "1" : "0", mType, callback);
    }

    @Override
    public void afterSearchedOneGoodsSpu(StockGoods data) {
        // Pins the search to the chosen goods number in mode "1", so later requeries such as on
        // resume or on a show-zero toggle repeat the lookup by that number.
        mBarcode = "";
        mGoodsNo = data.goods_no;
        mGoodsName = "";
        mType = "1";
        mStock = data;
        mView.refreshGoodsInfo(mStock, Boolean.TRUE);
    }

    @Override
    public void afterSearchedOneItem(Object data) {
        if (data instanceof Warehouse) {
            mWarehouse = (Warehouse) data;
            mView.setText(1, mWarehouse.name);
        }
        queryGoodsInfo();
    }

    @Override
    public void changeShowZeroState(Boolean isShowZero) {
        mIsShowZero = isShowZero;
        queryGoodsInfo();
    }

    @Override
    public StockGoods getGoodsInfo() {
        return mStock;
    }

    @Override
    public void initWithData(Bundle data) {
        // The bundle must hold a "goods" entry, otherwise mStock is null and the next line throws
        // NullPointerException. The search then starts in goods-number mode.
        mStock = data.getParcelable("goods");
        mWarehouse = data.getParcelable("warehouse");
        mGoodsNo = mStock.goods_no;
        mType = "1";
    }

    @Override
    public void onClick(int itemId, String itemName) {

        switch (itemId) {
            case 5:
                // itemName holds a decimal index into mStock.spec_list; for example "2" picks the
                // third spec. This query uses warehouse_no, while queryGoodsInfo uses
                // warehouse_id.
                int position = Integer.parseInt(itemName);
                String spec_no = mStock.spec_list.get(position).spec_no;
                mView.showLoadingView(true);
                mRepository.queryStockDetailWithoutCostPrice(mWarehouse.warehouse_no, null, "", spec_no, 0,
                        "1", "0", new StockQueryGoodsStockDetailCallback(this));
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.setText(1, mWarehouse.name);
    }

    @Override
    public void onResume() {
        // For example, on the first resume isFirst is true, so nothing is sent; on any later
        // resume with goods loaded, the current search runs again.
        if (mStock != null && !isFirst)
            queryGoodsInfo();
        isFirst = false;
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            mView.toast(getString(com.telvodor.pda2.R.string.stock_query_f_goods_info_not_null));
            return;
        }

        mBarcode = barcode;
        mGoodsNo = "";
        mGoodsName = "";
        mType = "0";
        queryGoodsInfo();
    }

    @Override
    public void queryGoodsByMenu(int itemId, String itemName) {
        switch (itemId) {
            case 3:
                mBarcode = "";
                mGoodsNo = itemName;
                mGoodsName = "";
                mType = "1";
                queryGoodsInfo();
                break;
            case 4:
                mBarcode = "";
                mGoodsNo = "";
                mGoodsName = itemName;
                mType = "2";
                queryGoodsInfo();
                break;
        }
    }
}
