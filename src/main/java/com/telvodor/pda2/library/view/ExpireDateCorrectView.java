/*
 * Declares two text setters for correcting a goods expiry date.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface ExpireDateCorrectView extends IView{
    void setSoureGoodsInfo(String soureGoodsInfo);

    void setProductAndExpireDate(String productDate,String expireDate);
}
