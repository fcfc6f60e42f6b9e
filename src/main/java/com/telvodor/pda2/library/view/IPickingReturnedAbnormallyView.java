/*
 * Contract that adds only the int code EDIT_TEXT, 1, to IView.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IPickingReturnedAbnormallyView extends IView{
    int EDIT_TEXT=1;
}
