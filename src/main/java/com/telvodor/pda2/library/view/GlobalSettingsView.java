/*
 * Holds constants for a global settings screen. Two int codes (1 and 2) and two string keys are
 * kept both as interface fields and inside Companion, and each copy must keep the same value.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface GlobalSettingsView extends IView{
    /**
     * Code 1 opens the electronic sorting list and code 2 the public settings.
     */
    int GO_ELECTRONIC_SORTING_LIST = 1;
    int PUBLIC_SETTING = 2;

    /**
     * The string keys are kept the same as their Companion copies.
     */
    String ELECTRONIC_SORTING_FINISH_TO_NEXT = "electronic_sorting_finish_to_next";
    String ELECTRONIC_SORTING_NEED_PRINT = "electronic_sorting_need_print";

    Companion COMPANION = Companion.INSTANCE;



    /**
     * Has a private constructor, so its only object is INSTANCE.
     */
    final class Companion {
        public  static final int GO_ELECTRONIC_SORTING_LIST = 1;
        public  static final int PUBLIC_SETTING = 2;
        public  static final String ELECTRONIC_SORTING_FINISH_TO_NEXT = "electronic_sorting_finish_to_next";
        public  static final String ELECTRONIC_SORTING_NEED_PRINT = "electronic_sorting_need_print";

        private Companion() {
        }
        static final Companion INSTANCE = new Companion();
    }

}
