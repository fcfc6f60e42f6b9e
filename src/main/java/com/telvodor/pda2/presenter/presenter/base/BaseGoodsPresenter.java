/*
 * Turns a scanned or typed barcode into a goods search scoped to the current warehouse, using a
 * GoodsSearcher built once per presenter with a database-backed cache.
 */
package com.telvodor.pda2.presenter.presenter.base;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.presenter.data.search.DbGoodsCache;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;

import app.util.text.StringUtils;

public class BaseGoodsPresenter<T extends IView> extends BasePresenter2<T> {

    /** 货品条码查询帮助类 **/
    public GoodsSearcher mGoodsSearchUtils;

    public BaseGoodsPresenter(T view) {
        super(view);
        // The searcher is handed both the view and this presenter, and its cache is set
        // immediately so every later search can use it.
        mGoodsSearchUtils = new GoodsSearcher(view, this);
        mGoodsSearchUtils.setCache(new DbGoodsCache(view.getSelf()));
    }

    /**
     * 1. 点击回车时, 查询添加货品
     * 2. 扫描时, 查询添加货品
     */
    @Override
    public void onScanBarcode(String content) {
        // Empty input is dropped. Otherwise the search uses the warehouse number, an empty second
        // argument and the raw content.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", content);
    }
}
