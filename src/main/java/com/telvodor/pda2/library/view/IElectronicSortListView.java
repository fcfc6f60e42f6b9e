/*
 * Declares an electronic sorting list screen. It refreshes the goods, scrolls to the first
 * unpicked index, sets the title and order number, and pops the print and exam dialogs. The type
 * codes exist twice, once as interface constants and once inside Companion.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.util.List;

public interface IElectronicSortListView extends IView{

    int NO_PICK_TYPE = -1;
    int STOCK_OUT_TYPE = 0;
    int PICKED_TYPE = 2;
    int SUBMIT_NOTICE = 256;

    Companion COMPANION = Companion.INSTANCE;

    /**
     * The wildcard accepts a list of any Goods subtype.
     */
    void refreshListData(List<? extends Goods> goods);

    void moveToNoPickGoodsIndex(int position);

    void setTitle(String title);

    void setOrderNo(String orderNo);

    void popBatchPrintDialog(List<? extends SortingOrder> sortingOrders);

    void popBatchExamDialog(String orderNo, List<? extends SortingOrder> sortingOrders);

    /**
     * Repeats the four interface constants in a final class with a private constructor and one
     * shared INSTANCE, which COMPANION exposes. The values are separate literals and must stay
     * equal by hand.
     */
    public static final class Companion{
        public static final int NO_PICK_TYPE = -1;
        public static final int STOCK_OUT_TYPE = 0;
        public static final int PICKED_TYPE = 2;
        public static final int SUBMIT_NOTICE = 256;

        static final Companion INSTANCE = new Companion();

        private Companion(){}
    }

}
