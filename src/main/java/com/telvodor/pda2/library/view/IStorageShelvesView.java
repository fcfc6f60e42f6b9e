/*
 * Contract for guided shelving. The caller sets the position text and the list header quantity,
 * shows position or goods lists, and refreshes by selected index. It also opens back-confirmation
 * and check-number dialogs and can close the screen.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;

import java.util.List;

public interface IStorageShelvesView extends IView {

    void setPositionInfo(String strPosition);

    void setListHeadView(String strGoodsQty);

    void showPositoinList(List<Position> list);

    void showGoodsList(List<Goods> list);

    void refreshListView(int selectedItem);

    void showBackConfirmDialog(final String message);

    /**
     * The explicit public modifier changes nothing, since interface methods are public anyway. An
     * implementing class whose superclass already has a public void finish() satisfies this method
     * without new code.
     */
    public void finish();

    void showChangeCheckNumDialog(String strGoodsSpecNo);
}
