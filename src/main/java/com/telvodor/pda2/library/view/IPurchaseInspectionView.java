/*
 * Declares a purchase inspection screen whose only call takes untyped initial values.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IPurchaseInspectionView extends IView{

    void initialValue(Object... values);
}
