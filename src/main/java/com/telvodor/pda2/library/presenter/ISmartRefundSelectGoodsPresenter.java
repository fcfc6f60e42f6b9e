/*
 * Adds no methods to IPresenter, so implementers supply only the inherited ones.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ISmartRefundSelectGoodsPresenter extends IPresenter {
}
