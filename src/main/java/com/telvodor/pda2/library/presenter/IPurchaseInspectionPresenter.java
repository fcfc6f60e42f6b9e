/*
 * One entry point taking untyped varargs, so argument count and types go unchecked at compile
 * time.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IPurchaseInspectionPresenter extends IPresenter {
    void startInspection(Object... objects);
}
