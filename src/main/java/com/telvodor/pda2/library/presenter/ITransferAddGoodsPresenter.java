/*
 * Presenter contract for adding goods: it changes a goods count from a string, adds detail goods
 * with an int quantity, handles detail selection with an int transfer-in flag, and updates an old
 * position by number and name.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Goods;

public interface ITransferAddGoodsPresenter extends IPresenter {

    void changeGoodsNum(Goods goods,String count);

    void addDetailGoodsToList(Goods goods,int num);

    void onDetailSelect(int position,Goods goods,int isTransferIn);

    void upDatePosition(String oldPositionNo, String oldPositionName);

    /**
     * The codes 1, 2 and 3 are distinct, so callers can tell them apart in one switch.
     */
    public final int SEARCH_POSITION = 1;
    public final int DETAIL_SELECT_ADD_GOODS = 2;
    public final int DETAIL_SELECT_ADD_NUM = 3;

}
