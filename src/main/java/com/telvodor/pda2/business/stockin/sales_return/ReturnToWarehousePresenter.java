/*
 * Presenter for the return stock-in grid. It names pda_stockin as the reference right and supplies
 * three menu modules, each with a display title, a page identity and a right key.
 */
package com.telvodor.pda2.business.stockin.sales_return;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.library.view.IGridShowView;
import com.telvodor.pda2.presenter.presenter.GridShowPresenter;

import java.util.ArrayList;
import java.util.List;

public class ReturnToWarehousePresenter extends GridShowPresenter {

    public ReturnToWarehousePresenter(IGridShowView view) {
        super(view);
    }

    @Override
    protected String getReferenceRights() {
        return mRights.pda_stockin;
    }

    @Override
    protected List<MenuModule> getMenu() {
        List<MenuModule> list = new ArrayList<>();
        // Identities 181, 32 and 150 must match ReturnToWarehouseFragment.getPage; the plain and
        // JIT entries share one right key.
        list.add(new MenuModule(getString(R.string.smart_refund_stock_in_f_title), 181, "pda_stockin_smart_refund"));
        list.add(new MenuModule(getString(R.string.return_goods_stockin_f_title), 32, "pda_stockin_refund_stockin"));
        list.add(new MenuModule(getString(R.string.jit_return_goods_stockin_f_title), 150, "pda_stockin_refund_stockin"));
        return list;
    }
}
