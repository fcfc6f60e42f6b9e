/*
 * Declares a retail billing screen whose one call sets every summary value at once.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

/**
 *
 * 零售开单界面接口
 */

public interface ICrashSaleBillView extends IView {
    /**
     * Takes one int total and five strings by position.
     */
    void setMessage(int total, String money, String goods, String goodsInfoNum, String receiptsScanInfo, String sysPrice);
}
