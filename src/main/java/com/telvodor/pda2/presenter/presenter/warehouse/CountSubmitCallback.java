/*
 * Handles a successful stock-count creation for GoodCountSubmitPresenterN. It records an op code
 * through DCDBHelper, chosen from the presenter's identity and count type. It then hides loading,
 * shows the server message and refreshes the outer number. Finally it clears the submitted goods
 * and closes the view. It reads mIdentity, mType and mView straight from the owning presenter, so
 * submit must set mType before the request returns.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CreateGoodsCountResponse;
import com.telvodor.pda2.library.bean.GoodsCount;
import com.telvodor.pda2.library.view.IGoodCountSubmitView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

/**
 * Bound to the presenter instance via presenter.super(), and created once per submission.
 */
class CountSubmitCallback extends BasePresenter2<IGoodCountSubmitView>.PresenterCallback<CreateGoodsCountResponse> {

    private GoodCountSubmitPresenterN owner;
    /**
     * The GoodsCount that was sent; its goods_list is the presenter's own mGoodsList, so clearing
     * it on success empties that list too.
     */
    private GoodsCount count;

    CountSubmitCallback(GoodCountSubmitPresenterN presenter, GoodsCount count) {
        presenter.super();
        this.owner = presenter;
        this.count = count;
    }

    @Override
    public void handleSuccess(CreateGoodsCountResponse response) {

        // Only identity 68 or 12, combined with a type of "1" to "4", records an op; any other
        // identity or type goes straight to the UI steps. Example: identity 12 with type "3" adds
        // op "17", and identity 68 with type "1" adds op "47".
        switch (owner.mIdentity) {
            case 68:
                switch (owner.mType) {
                    case "1":
                        DCDBHelper.getInstants(owner.mView.getSelf()).addOp("47");
                        break;
                    case "2":
                        DCDBHelper.getInstants(owner.mView.getSelf()).addOp("48");
                        break;
                    case "3":
                        DCDBHelper.getInstants(owner.mView.getSelf()).addOp("49");
                        break;
                    case "4":
                        DCDBHelper.getInstants(owner.mView.getSelf()).addOp("50");
                        break;
                }
                break;
            case 12:
                switch (owner.mType) {
                    case "1":
                        DCDBHelper.getInstants(owner.mView.getSelf()).addOp("15");
                        break;
                    case "2":
                        DCDBHelper.getInstants(owner.mView.getSelf()).addOp("16");
                        break;
                    case "3":
                        DCDBHelper.getInstants(owner.mView.getSelf()).addOp("17");
                        break;
                    case "4":
                        DCDBHelper.getInstants(owner.mView.getSelf()).addOp("18");
                        break;
                }
                break;
        }


        owner.mView.showLoadingView(false);
        owner.mView.toast(response.message);
        owner.refreshOuterNO();
        count.goods_list.clear();
        owner.mView.endSelf();

    }
}
