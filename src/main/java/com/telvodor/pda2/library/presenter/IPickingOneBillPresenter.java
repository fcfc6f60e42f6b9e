/*
 * Goods-list contract adding a long-press hook by index, a save-state flag and access to the
 * picking-one-bill setting bean.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.library.bean.PickingOneBillSettingBean;

public interface IPickingOneBillPresenter extends IBaseGoodsListPresenter {

    void onGoodsItemLongClick(int index);

    boolean getIsSave();

    PickingOneBillSettingBean getPickingOneBillSetting();

}
