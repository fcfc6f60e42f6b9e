/*
 * Declares an execute screen filled from untyped values, with a list refresh that takes any Object
 * and two codes.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IPickingReturnedAbnormallyExecuteView extends IView{
    void initWithValue(Object... values);
    void refreshList(Object o);
    int POSITION_TIP=1;
    int END=2;
}
