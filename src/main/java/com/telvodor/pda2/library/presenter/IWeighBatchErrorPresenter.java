package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

//小程序_称重_批量处理异常订单-提交
public interface IWeighBatchErrorPresenter extends IPresenter {

}
