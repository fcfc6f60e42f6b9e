/*
 * Adds nothing to IPresenter; it only gives this presenter its own type.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IElectronicSortOrderPresenter extends IPresenter {
}
