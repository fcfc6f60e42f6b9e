/*
 * Presenter contract to change a goods quantity given as a string, update the position ID and name
 * after the submit target changes, and read the mode string.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Goods;

/**
 * 移库presenter
 */
public interface IBaseTransferPresenter extends IPresenter {
    // 修改数量
    void changeGoodsNum(Goods goods, String number);
    
    // 切换提交目标后需要修改仓位
    void upDatePosition(String positionID, String positionName);
    
    String getMode();
}
