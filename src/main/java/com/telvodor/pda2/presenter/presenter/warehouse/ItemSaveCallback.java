/*
 * Completes a GoodCountItemPresenter save once the position id lookup succeeds. It writes the
 * position, the quantity for the edit type, remark, price, dates, validity days and batch into the
 * owner's mGoods, then closes the view. The params array arrives unchanged from submit and is read
 * by index.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.NewResponse;

import app.util.text.StringUtils;

class ItemSaveCallback extends BasePresenter.Result<NewResponse> {
    private GoodCountItemPresenter owner;
    String positionNo;
    Object[] params;
    /**
     * Already checked as non-empty by submit before the lookup starts.
     */
    String count;

    ItemSaveCallback(GoodCountItemPresenter presenter, String positionNo, Object[] params, String count) {
        presenter.super();
        owner = presenter;
        this.positionNo = positionNo;
        this.params = params;
        this.count = count;
    }

    @Override
    public void success(NewResponse response) {
        owner.mGoods.position_no = positionNo;
        owner.mGoods.position_id = response.data;

        // params layout: 2 is the remark, 3 the price, 4 the production date, 5 the expiry date, 6
        // the validity days, 7 the batch and 8 the edit type. The cast requires index 8 to hold an
        // Integer, or it throws.
        int type = (int) params[8];
        String production_date = String.valueOf(params[4]);
        String expire_date = String.valueOf(params[5]);
        String vadility_days = String.valueOf(params[6]);
        owner.mGoods.position_no = positionNo;

        // A type outside 0 to 2 leaves every quantity field unchanged.
        switch (type) {
            case 0:
                owner.mGoods.num = count;
                break;
            case 1://盘点
                owner.mGoods.check_num = count;
                break;
            case 2://入库
                owner.mGoods.stockin_num = count;
                break;
        }

        owner.mGoods.remark = String.valueOf(params[2]);
        owner.mGoods.src_price = String.valueOf(params[3]);
        // A date string of exactly seven characters is stored as empty; a string of any other
        // length is kept as is.
        owner.mGoods.production_date = (production_date.length() != 7) ? production_date : "";
        owner.mGoods.expire_date = (expire_date.length() != 7) ? expire_date : "";
        String rday = String.valueOf(params[6]);
        // validity_days is set only for non-empty text; non-numeric text makes parseInt throw
        // NumberFormatException.
        if (!StringUtils.isEmpty(vadility_days) && !StringUtils.isEmpty(rday)) {
            owner.mGoods.validity_days = Integer.parseInt(rday);
        }
        owner.mGoods.batch_no = String.valueOf(params[7]);
        owner.mView.endSelf();
    }

}
