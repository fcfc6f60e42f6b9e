/*
 * Declares the calls a claim screen implements to show UniqueCodeGoods, refresh one item by int,
 * show two bottom counts as strings, set a title from an int, and show a delete notice.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.UniqueCodeGoods;

import kotlin.Unit;

import java.util.List;

public interface StallClaimGoodsView extends IView {

    void refreshList(List<UniqueCodeGoods> goods);

    void notifyItemChange(int position);

    void setBottomSum(String totalCheckNum, String updatedCount);

    void titleName(int toString);

    /**
     * Function0 takes no argument, so the button listener gets no data from the notice.
     */
    void showDeleteCodeNotice(String message, String buttonText, kotlin.jvm.functions.Function0<Unit> buttonListener);
}
