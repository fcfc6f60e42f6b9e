/*
 * Presenter contract for stock queries: goods are searched by name or number, positions are
 * checked against a DetailStock or set as default, items are clicked by index, and the
 * scan-request flag and display toggles change without arguments.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.DetailStock;

public interface IStockQueryPresenter extends  IPresenter{
    void changeShowZeroState();

    void selectGoodsPosition();
    void changeShowType();

    void queryGoodsByName(String key);

    void queryGoodsByNo(String key);

    void checkPosition(DetailStock stock);
    void setDefaultPosition(String posNo);
    void onItemClick (int postion);

    void setScanRequest(boolean scanRequest);
}
