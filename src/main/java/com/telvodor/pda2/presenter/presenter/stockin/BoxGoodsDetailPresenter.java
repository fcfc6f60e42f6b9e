/*
 * Adds nothing to BaseGoodsAddPresenter2 beyond passing the view to it.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.presenter.presenter.BaseGoodsAddPresenter2;

public class BoxGoodsDetailPresenter extends BaseGoodsAddPresenter2 {


    public BoxGoodsDetailPresenter(MVPView view) {
        super(view);
    }

}
