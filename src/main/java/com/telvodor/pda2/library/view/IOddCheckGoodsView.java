/*
 * Extends the goods-list view with a mode switch, untyped initial values, an edit dialog for one
 * Goods, a list refresh, and codes 0 and 1.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.library.bean.Goods;

public interface IOddCheckGoodsView extends IBaseGoodsListView {
    void setMode(int mode);
    void initWithValue(Object... values);
    void popItemEditDialog(Goods mItemGoods);
    void refreshListView();
    int POSITION=0;
    int SUBMIT=1;
}
