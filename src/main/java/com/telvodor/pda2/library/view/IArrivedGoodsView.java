/*
 * Declares four int page codes (1 to 4) and a getter for the current page.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IArrivedGoodsView extends IView{
    int QUICK=1;
    int ALL=2;
    int PART=3;
    int SELECT_BILL=4;
    int getCurrentItem();
}
