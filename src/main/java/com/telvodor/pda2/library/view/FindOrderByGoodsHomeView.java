/*
 * Declares the home screen of the find-order-by-goods flow, which can only be given a pick wall
 * list. Three int codes (0x100 to 0x102, that is 256 to 258) are kept both here and in Companion
 * with equal values.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.PickWallResponse;

import java.util.List;

public interface FindOrderByGoodsHomeView extends IView {

    /**
     * Changing any of these codes means changing the matching Companion field too.
     */
    int SETTING = 0x100;
    int FIND_ORDER_WAY = 0x101;
    int SELECT_TASK = 0x102;

    void refreshList(List<PickWallResponse.PickWallListBean> pickWallList);

    Companion COMPANION = Companion.INSTANCE;



    final class Companion {
        public  static final int SETTING = 0x100;
        public  static final int FIND_ORDER_WAY = 0x101;
        public  static final int SELECT_TASK = 0x102;

        private Companion() {
        }
        static final Companion INSTANCE = new Companion();
    }

}
