/*
 * Declares the calls a print-detail screen implements: setting a UniqueCodeGoods list, showing a
 * print-status notice with a listener, and updating the last page.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.UniqueCodeGoods;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public interface StallOrderDetailPrinterView extends IView {

    void setGoodsList(List<UniqueCodeGoods> goods_list);

    /**
     * The listener is a no-argument Kotlin function returning Unit.
     */
    void changePrintStatusNotice(String message, Function0<Unit> buttonListener);

    void updateLastPage();

}
