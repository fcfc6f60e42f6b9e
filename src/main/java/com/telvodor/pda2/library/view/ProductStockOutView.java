/*
 * Declares the single call a stock-out home screen implements to show goods for a chosen order id.
 * It also declares two int codes, once on the interface and again on a single-instance Companion.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface ProductStockOutView extends IView {

    /**
     * The values 256 and 257 must match the Companion copies. They also equal the codes in
     * ProductStockInView.
     */
    int SELECT_PRODUCT_ORDER = 256;

    int CONFIRM_PRODUCT_ORDER = 257;

    Companion companion = Companion.INSTANCE;

    static final class Companion {
        public static final int SELECT_PRODUCT_ORDER = 256;

        public static final int CONFIRM_PRODUCT_ORDER = 257;

        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

    /**
     * 选择单据之后显示商品
     */
    void setProductOrder(String oid);
}
