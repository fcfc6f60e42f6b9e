/*
 * Presenter contract with a single submit call that takes an oType string.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

//小程序_盘点_提交调整数据
public interface IStockInquireAdjustPresenter extends IPresenter {
    void inventorySubmit(String oType);
}
