/*
 * Presenter contract for the goods scanning screen: refresh the goods, move to the next goods, and
 * finish checking.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

/**
 * @Description 扫描货品界面
 */
public interface ICheckGoodsPresenter extends IPresenter{
    public void refreshGoods();

    public void checkNextGoods();

    public void checkFinish();
}
