/*
 * Declares no methods beyond IView. It holds only one string key, once on the interface and once
 * on a Companion whose private constructor leaves INSTANCE as its only instance.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface StallClaimGoodsHomeView extends IView {

    /**
     * The value must stay equal to Companion.NOW_SCAN_AT_ONCE_CHECK, since the two copies are not
     * linked.
     */
    String NOW_SCAN_AT_ONCE_CHECK = "nowScanAtOnceCheck";

    Companion companion = Companion.INSTANCE;

    static final class Companion {
        public static final String NOW_SCAN_AT_ONCE_CHECK = "nowScanAtOnceCheck";

        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

}
