/*
 * Declares only two distinct int codes, 1 and 2, for ADD_NEW_GOODS and GOODS_IS_FINISH.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IJITReturnToWareousePresenter extends IPresenter {
    int ADD_NEW_GOODS = 1;
    int GOODS_IS_FINISH = 2;
}
