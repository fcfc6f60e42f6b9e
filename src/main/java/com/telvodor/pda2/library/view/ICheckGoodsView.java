/*
 * Declares a goods-checking screen. It refreshes one goods item with its code, unit and count
 * texts, and moves to the goods at a given position.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

public interface ICheckGoodsView extends IView{
    /**
     * The four ids take the values 0 to 3, one each, in the order CHECKERROR, SHOWNEXTGOODS,
     * CHECKFINISH, BACK.
     */
    public static final int SHOWNEXTGOODS = 1;
    public static final int CHECKERROR = 0;
    public static final int CHECKFINISH = 2;
    public static final int BACK = 3;

    void refreshView(Goods goods, String codeText,
                     String unitText, String goodsCountText);

    void showNextGoods(int position);
}
