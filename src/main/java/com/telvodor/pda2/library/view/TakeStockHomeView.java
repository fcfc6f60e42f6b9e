/*
 * Declares the single call a stock-taking home screen implements to show the order for a given
 * pdId. Five int codes are declared on the interface and again on a Companion with a private
 * constructor and a single instance.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface TakeStockHomeView extends IView {

    /**
     * The codes run consecutively from 256 to 260. Each value must match its Companion copy,
     * because the two are not linked.
     */
    int SELECT_CHECK_ORDER = 256;

    int CONFIRM_CHECK_ORDER = 257;

    int SINGLE_GOODS_TAKE_STOCK = 258;

    int POSITION_TAKE_STOCK = 259;

    int DETAIL_TAKE_STOCK = 260;

    Companion companion = Companion.INSTANCE;

    static final class Companion {
        public static final int SELECT_CHECK_ORDER = 256;

        public static final int CONFIRM_CHECK_ORDER = 257;

        public static final int SINGLE_GOODS_TAKE_STOCK = 258;

        public static final int POSITION_TAKE_STOCK = 259;

        public static final int DETAIL_TAKE_STOCK = 260;

        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

    /**
     * This takes the order id as a string.
     */
    void setTakeStockOrder(String pdId);
}
