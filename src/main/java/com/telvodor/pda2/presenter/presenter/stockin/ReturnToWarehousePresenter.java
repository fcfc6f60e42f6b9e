/*
 * Supplies the stock-in grid page with three menu entries (smart refund, return goods stock-in and
 * JIT return goods stock-in), checked against the pda_stockin rights returned by
 * getReferenceRights.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.library.view.IGridShowView;
import com.telvodor.pda2.presenter.presenter.GridShowPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货入库
 */
public class ReturnToWarehousePresenter extends GridShowPresenter {


    public ReturnToWarehousePresenter(IGridShowView mView) {
        super(mView);
    }

    @Override
    protected String getReferenceRights() {
        return mRights.pda_stockin;
    }

    @Override
    protected List<MenuModule> getMenu() {
        List<MenuModule> list = new ArrayList<>();
        list.add(new MenuModule(getString(R.string.smart_refund_stock_in_f_title), 181, "pda_stockin_smart_refund"));
        // This entry and the next share the right key pda_stockin_refund_stockin and differ only
        // in their ids, 32 and 150.
        list.add(new MenuModule(getString(R.string.return_goods_stockin_f_title), 32, "pda_stockin_refund_stockin"));
        list.add(new MenuModule(getString(R.string.jit_return_goods_stockin_f_title), 150, "pda_stockin_refund_stockin"));
        return list;
    }
}
