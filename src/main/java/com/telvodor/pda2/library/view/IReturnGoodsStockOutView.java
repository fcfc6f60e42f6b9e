/*
 * Contract for the return-goods stock-out screen. The caller fills it with provider and logistics
 * lists plus two int indexes, refreshes the flag list, and can reset the view.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Flag;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Provider;

import java.util.ArrayList;
import java.util.List;

public interface IReturnGoodsStockOutView extends IView {
    int CREATE_PURCHASE_RETURN_STOCK_OUT_ORDER = 1;
    /**
     * 1 << 1 evaluates to 2, so the two order codes are 1 and 2.
     */
    int SELECT_PURCHASE_RETURN_STOCK_OUT_ORDER = 1 << 1;
    int Error = 1;

    void initView(List<Provider> providers, int provider_index, List<Logistics> logistics, int logistic_index);

    void refreshFlag(ArrayList<Flag> flagList);

    void resetView();
}
