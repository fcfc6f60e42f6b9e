/*
 * Finishes commitUpShelve for goods without a spec_id. The barcode lookup reply becomes the goods
 * record, the non-empty values the user entered are copied onto it, and the merged record goes to
 * sureUpShelve.
 */
package com.telvodor.pda2.transaction.order.customProcessReturn.home;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CustomizedStallGoods;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.view.CustomProcessReturnHomeView;

import app.util.text.StringUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MergeGoodsCallback extends BasePresenter2<CustomProcessReturnHomeView>.PresenterCallback<DataResponse<CustomizedStallGoods>> {

    final CustomProcessReturnHomePresenter presenter;
    final CustomizedStallGoods goods;
    final String boxNo;
    final String wallId;

    MergeGoodsCallback(CustomProcessReturnHomePresenter presenter, CustomizedStallGoods goods,
                       String boxNo, String wallId) {
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
        this.boxNo = boxNo;
        this.wallId = wallId;
    }

    @Override
    public void handleSuccess(DataResponse<CustomizedStallGoods> response) {
        // A null reply throws here before any merge, so sureUpShelve is not reached.
        Intrinsics.checkNotNullParameter(response, "response");
        // Without data in the reply, the entered goods are used as they are. The copies below then
        // write each field onto itself, and the submit still goes ahead.
        CustomizedStallGoods data = response.data != null ? response.data : goods;
        // Only non-empty entered values overwrite the looked-up ones. For example, an entered
        // custom_spec3 of "" leaves the reply's "red" in place, while an entered unique_no "U1"
        // replaces the reply's empty one.
        if (StringUtils.isNotEmpty(goods.unique_no)) {
            data.unique_no = goods.unique_no;
        }

        if (StringUtils.isNotEmpty(goods.custom_spec1)) {
            data.custom_spec1 = goods.custom_spec1;
        }

        if (StringUtils.isNotEmpty(goods.custom_spec2)) {
            data.custom_spec2 = goods.custom_spec2;
        }

        if (StringUtils.isNotEmpty(goods.custom_spec3)) {
            data.custom_spec3 = goods.custom_spec3;
        }

        if (StringUtils.isNotEmpty(goods.custom_spec4)) {
            data.custom_spec4 = goods.custom_spec4;
        }

        if (StringUtils.isNotEmpty(goods.custom_spec5)) {
            data.custom_spec5 = goods.custom_spec5;
        }

        if (StringUtils.isNotEmpty(goods.custom_spec6)) {
            data.custom_spec6 = goods.custom_spec6;
        }

        // If unique_no is empty both in the reply and in the entered goods, sureUpShelve rejects
        // the record and refocuses the unique code field.
        presenter.sureUpShelve(boxNo, wallId, data);
    }
}
