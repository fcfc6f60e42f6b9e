/*
 * Declares an inspection screen that takes untyped initial values and offers a string list to pick
 * from. It shows five bill fields as strings and can enable or disable its input.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

import java.util.List;

public interface IInspectionStockinView extends IView{
    void initialValue(Object... values);
    void popSelectInspection(List<String> list);
    void showInspectionBillMessage(String billNo,String businessType,
                                   String createTime,String number,String mode);
    void enableView(boolean enabled);
}
