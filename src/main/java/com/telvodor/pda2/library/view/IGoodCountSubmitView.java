package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

/**
 * Declares a screen that fills its count-type selector from a string array.
 */
public interface IGoodCountSubmitView extends IView{
    void initCountTypeView(String[] selector);
}
