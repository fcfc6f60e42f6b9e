/*
 * Declares the calls a print settings screen implements to show a TemplateTitle list and update
 * the last page.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.TemplateTitle;

import java.util.ArrayList;

public interface StallOrderPrintSettingView extends IView {

    void setTemplateTileList(ArrayList<TemplateTitle> list);

    void updateLastPage();

}
