/*
 * Contract for the warning ring screen: untyped initial values and a list refresh.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IWarningRingView extends IView {
    void refrashList();
    void initialValue(Object... values);
}
