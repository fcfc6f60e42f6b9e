/*
 * Image-screen presenter that adds nothing beyond BasePresenter2's constructor.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.arch.mvp.current.IView;

public class ShowImagePresenter extends BasePresenter2 {
    public ShowImagePresenter(IView iView) {
        super(iView);
    }
}
