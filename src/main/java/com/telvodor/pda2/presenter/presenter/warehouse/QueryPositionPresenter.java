/*
 * Loads warehouse positions into one shared list and hands the user's pick back to the view.
 * queryPosition chooses one of four request methods by type; each shows the loading view, clears
 * and redraws mPositionList, then asks the repository for positions with its own callback, which
 * fills the list and refreshes the view. onSelectPosition reads that same list by index, so the
 * index refers to the list as last shown.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.presenter.IQueryPositionPresenter;
import com.telvodor.pda2.library.view.IQueryPositionView;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryPositionPresenter extends BasePresenter2<IQueryPositionView> implements IQueryPositionPresenter {
    /**
     * Shared with the four callbacks in this package, which append into it; each request method
     * clears it first.
     */
    List<Position> mPositionList = new ArrayList<>();

    public QueryPositionPresenter(IQueryPositionView view) {
        super(view);
    }

    /**
     * 获取所有库位
     */
    private void getAllPosition(String wareHouseId, String keyword) {
        mView.showLoadingView(true);
        mPositionList.clear();
        // Redrawing the cleared list empties the screen while the request is pending.
        mView.refreshList(mPositionList);
        mRepository.queryWarehousePositionOfTypeZero(wareHouseId, keyword, new AllPositionCallback(this));
    }

    /**
     * 获取所有空库位
     */
    public void getAllNullPosition(String wareHouseId, String keyword) {
        mView.showLoadingView(true);
        mPositionList.clear();
        mView.refreshList(mPositionList);
        mRepository.queryWarehousePositionOfTypeOne(wareHouseId, keyword, new AllNullPositionCallback(this));
    }

    /**
     * 获取商品所在的库位
     */
    public void getGoodsPosition(String wareHouseId, String keyword, String goodsNo) {
        mView.showLoadingView(true);
        mPositionList.clear();
        mView.refreshList(mPositionList);
        mRepository.queryWarehousePositionOfTypeThree(wareHouseId, goodsNo, keyword, new GoodsPositionCallback(this));
    }

    /**
     * 获取没有设置商品的空库位
     */
    public void getNoDefaultNullPosition(String wareHouseId, String keyword) {
        mView.showLoadingView(true);
        mPositionList.clear();
        mView.refreshList(mPositionList);
        mRepository.queryWarehousePositionOfTypeTwo(wareHouseId, keyword, new NoDefaultNullPositionCallback(this));
    }

    @Override
    public void onScanBarcode(String barcode) {
        // An empty barcode is ignored and starts no search.
        if (!StringUtils.isEmpty(barcode)) {
            mView.searchBtnClick(barcode);
        }
    }

    @Override
    public void onSelectPosition(int who) {
        if (mPositionList != null) {
            //回传所选择的库位
            Bundle bundle = new Bundle();
            // An index outside the list throws IndexOutOfBoundsException; both values come from
            // the same entry.
            bundle.putString("SelectPosition", mPositionList.get(who).position_no);
            bundle.putString("SelectPositionId", mPositionList.get(who).position_id);
            mView.goNextActivity(0, bundle);
        }
    }

    @Override
    public void queryPosition(String warehouseId, String keyword, String spec, int type, String warehouse_id) {
        // A null warehouse id falls back to the repository's current warehouse.
        if (warehouseId == null) {
            warehouseId = mRepository.getCurrentWarehouse().warehouse_id;
        }
        // Example: type 3 calls getAllNullPosition; any type other than 1 to 4 sends no request
        // and leaves the view unchanged.
        switch (type) {
            case 1:
                getAllPosition(warehouseId, keyword);
                break;
            case 2:
                // The last parameter, warehouse_id, is what goes to getGoodsPosition as goodsNo.
                getGoodsPosition(warehouseId, keyword, warehouse_id);
                break;
            case 3:
                getAllNullPosition(warehouseId, keyword);
                break;
            case 4:
                getNoDefaultNullPosition(warehouseId, keyword);
                break;
        }
    }
}
