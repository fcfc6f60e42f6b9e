package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

/**
 * @Description 完成盘点的数据
 */
public interface ICheckedGoodsPresenter extends IPresenter {

}
