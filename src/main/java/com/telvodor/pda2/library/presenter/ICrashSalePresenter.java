/*
 * Presenter contract that declares action codes 1 to 6 and two calls. onClick takes an int id and
 * an untyped data object. updateCrashSaleInfo takes an int action and a CrashSaleInfo.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.CrashSaleInfo;

public interface ICrashSalePresenter extends IPresenter{
    /**
     * 存储客户信息
     */
    int SAVE_CUSTOM = 1;
    /**
     * 选择客户
     */
    int SELECT_CUSTOM = 2;

    /**
     * 删除自定义客户
     */
    int DELETE_CUSTOM = 3;
    /**
     * 保存开票信息
     */
    int SAVE_INVOICE = 4;
    /**
     * 点击确定按钮，跳转结账界面
     */
    int FINISH_SALE = 5;
    /**
     * 跳转添加商品界面
     */
    int GO_ADD_GOODS = 6;
    /**
     * data is an Object, so the implementation must cast it to whatever the caller passes for that
     * id.
     */
    void onClick(int id, Object data);

    void updateCrashSaleInfo(int action, CrashSaleInfo info);
}
