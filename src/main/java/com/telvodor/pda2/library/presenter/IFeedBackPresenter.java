/*
 * Single call that submits the entered message together with the inputConcat text.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IFeedBackPresenter extends IPresenter {
    void submit(String inputMsg, String inputConcat);
}
