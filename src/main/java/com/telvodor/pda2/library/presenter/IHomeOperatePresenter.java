/*
 * Declares no members beyond IPresenter, so it works only as a type marker.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IHomeOperatePresenter extends IPresenter {
}
