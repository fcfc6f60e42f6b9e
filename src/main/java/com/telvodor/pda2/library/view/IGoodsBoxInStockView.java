/*
 * Declares a screen for putting boxed goods into stock. It sets up the list, refreshes one row,
 * and pops batch printing. Eight field ids run from 0 to 7, with no repeats.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.ArrayList;
import java.util.List;

public interface IGoodsBoxInStockView extends IView {

    public static final int TIP = 0;
    public static final int SCAN_BOX_NO = 1;
    public static final int SCAN_POSITION = 2;
    public static final int TITLE = 3;
    public static final int CHANGE_POSITION = 4;
    public static final int KIND_NUM = 5;
    public static final int TOTAL_NUM = 6;
    public static final int SCAN_IN_POSITION = 7;

    void initListView(ArrayList<Goods> goodsList);

    /**
     * The list is a raw type, so its element type is not checked at compile time.
     */
    void popBatchPrintDialog(List pages);

    void refreshList(int position);
}
