package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

/**
 * Declares a box-goods code screen with two int ids and an untyped varargs initializer.
 */
public interface IBoxGoodsCodeView extends IView{

    public static final int BOX_CODE = 1;
    public static final int IN_SOTCK = 2;

    void initWithValue(Object... values);
}
