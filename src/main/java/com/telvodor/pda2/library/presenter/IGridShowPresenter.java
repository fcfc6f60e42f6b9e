package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

/**
 * Extends IPresenter with one lookup that turns a grid position into a module index.
 */
public interface IGridShowPresenter extends IPresenter {

    int getModuleIndex(int position);

}
