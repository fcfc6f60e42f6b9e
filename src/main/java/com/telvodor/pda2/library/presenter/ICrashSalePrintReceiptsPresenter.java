/*
 * Presenter contract that receives the trade id string for the receipt print screen.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

/**
 * 打印单据界面
 */
public interface ICrashSalePrintReceiptsPresenter extends IPresenter {
    void initTradeId(String tradeId);
}
