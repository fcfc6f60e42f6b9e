/*
 * One setter that receives the print count as text, leaving parsing to the implementation.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IPackingBillSettingPresenter extends IPresenter {


    void setPrintNum(String num);

}
