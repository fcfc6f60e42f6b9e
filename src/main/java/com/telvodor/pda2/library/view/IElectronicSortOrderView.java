/*
 * Declares an electronic sorting order screen. It takes scanned barcode commands and pops the
 * batch print dialog. Its ids and two string keys are declared both on the interface and inside
 * Companion.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.util.List;

public interface IElectronicSortOrderView extends IView {

    public static final int GO_ELECTRONIC_SORTING_LIST = 1;
    public static final int PUBLIC_SETTING = 2;
    /**
     * The two String keys are compared by content, so use equals rather than ==.
     */
    public static final String ELECTRONIC_SORTING_FINISH_TO_NEXT = "electronic_sorting_finish_to_next";
    public static final String ELECTRONIC_SORTING_NEED_PRINT = "electronic_sorting_need_print";

    Companion COMPANION = Companion.INSTANCE;

    void onScanBarcode(String command);

    void popBatchPrintDialog(List<SortingOrder> printOrdersList);

    /**
     * A final class with a private constructor whose single INSTANCE is exposed as COMPANION. It
     * mirrors the interface constants with its own literals, so any change must be made in both
     * places.
     */
    public static final class Companion{
        public static final int GO_ELECTRONIC_SORTING_LIST = 1;
        public static final int PUBLIC_SETTING = 2;
        public static final String ELECTRONIC_SORTING_FINISH_TO_NEXT = "electronic_sorting_finish_to_next";
        public static final String ELECTRONIC_SORTING_NEED_PRINT = "electronic_sorting_need_print";

        static final Companion INSTANCE = new Companion();

        private Companion(){}
    }
}
