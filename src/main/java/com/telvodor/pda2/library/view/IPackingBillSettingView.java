/*
 * Declares a settings screen filled from an untyped value array, with four consecutive int codes 1
 * to 4.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IPackingBillSettingView extends IView{
    void initWithValue(Object... values);
    int CAR_NO=1;
    int PRINT_OUT_BILL=2;
    int PRINT_BILL=3;
    int PRINT_MUTI=4;
}
