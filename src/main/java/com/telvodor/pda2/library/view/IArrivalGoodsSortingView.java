/*
 * Declares the arrival sorting screen's callbacks and its int codes. It shows stall trade info,
 * opens a print dialog for logistics info, and takes start values as varargs.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.LogisticsInfo;
import com.telvodor.pda2.library.bean.StallTradeInfo;

import java.util.List;

public interface IArrivalGoodsSortingView extends IView {
    /**
     * The codes are not one run: 1 and 2, then 8 to 11.
     */
    int SUBMIT = 1;
    int SOUND_BOX = 2;
    int START_VIEW = 8;
    int GOODS_VIEW = 9;
    int MENU_TYPE = 10;
    int RADIO_GROUP = 11;

    void showOrderMessage(StallTradeInfo stallTradeInfo);

    void popPrintDialog(List<LogisticsInfo> logisticsInfos);

    /**
     * The values are untyped varargs, so each implementation must know their order and types.
     */
    void initWithValue(Object... values);
}
