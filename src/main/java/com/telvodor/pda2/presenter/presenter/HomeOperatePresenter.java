/*
 * Presenter for the home operate view that adds nothing beyond BasePresenter2.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.presenter.IHomeOperatePresenter;
import com.telvodor.pda2.library.view.IHomeOperateVIew;

public class HomeOperatePresenter extends BasePresenter2<IHomeOperateVIew> implements IHomeOperatePresenter{

    public HomeOperatePresenter(IHomeOperateVIew baseView) {
        super(baseView);
    }



}
