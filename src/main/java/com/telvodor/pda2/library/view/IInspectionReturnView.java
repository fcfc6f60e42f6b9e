/*
 * Declares a screen that offers a string list to select from and takes untyped initial values.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

import java.util.List;

public interface IInspectionReturnView extends IView{
    void popSelectInspection(List<String> list);
    void initialValue(Object... values);
}
