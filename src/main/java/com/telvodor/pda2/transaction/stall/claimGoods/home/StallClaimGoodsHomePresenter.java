package com.telvodor.pda2.transaction.stall.claimGoods.home;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.view.StallClaimGoodsHomeView;

/**
 * The claim-goods home only chooses the operation; scans are handled on the list page.
 */
public final class StallClaimGoodsHomePresenter extends BasePresenter2<StallClaimGoodsHomeView> {

    public StallClaimGoodsHomePresenter(StallClaimGoodsHomeView view) {
        super(view);
    }
}
