/*
 * Lists warehouses for selection, using the repository's stored list or, when none is stored,
 * fetching one through WarehouseLoadCallback. Choosing a warehouse records it, clears both goods
 * caches and moves to the next screen.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IWarehouseSelectPresenter;
import com.telvodor.pda2.library.view.IWarehouseSelectView;
import com.telvodor.pda2.presenter.data.search.DbGoodsCache;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;

import java.util.List;

public class SelectWarehousePresenter extends BasePresenter2<IWarehouseSelectView> implements IWarehouseSelectPresenter {

    public SelectWarehousePresenter(IWarehouseSelectView view) {
        super(view);
    }

    @Override
    public void loadAllWarehouse() {
        List<Warehouse> list = mRepository.getWarehouses();
        // Only null triggers a fetch; a stored but empty list is shown as empty.
        if (list == null) {
            loadWarehouseFromServer();
        } else {
            mView.showWarehouseList(list);
        }
    }

    @Override
    public void loadWarehouseFromServer() {
        mView.showLoadingView(true);
        mRepository.getWarehouseList("0", new WarehouseLoadCallback(this));
    }

    @Override
    public void onSelectOneWarehouse(int index) {

        mRepository.selectWarehouse(index);
        // Both caches are cleared before navigating, so the next screen starts with no cached
        // goods.
        new DbGoodsCache(mView.getSelf()).clear();
        new MemoryGoodsCache().clear();
        mView.goNextActivity(0, null);
    }
}
