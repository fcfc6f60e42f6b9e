/*
 * Handles a successful packing submit on the packing bill screen. It records op "649" and toasts
 * success. It then either resets the page and reloads the bill list for the selected warehouse and
 * type, or reloads the current bill so packing can continue.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IPackingBillView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import app.util.DecimalMath;
import app.util.text.StringUtils;

class PackingBillSubmitCallback extends BasePresenter2<IPackingBillView>.PresenterCallback<Response> {
    final PackingBillPresenter outer;
    PackingBillSubmitCallback(PackingBillPresenter packingBillPresenter) {
        // presenter.super() binds this inner callback to the outer presenter, and outer keeps that
        // same presenter for field access.
        packingBillPresenter.super();
        outer=packingBillPresenter;
    }

    @Override
    public void handleSuccess(Response response) {
        DCDBHelper.getInstants(outer.mView.getSelf()).addOp("649");
        outer.mView.  toast(outer. getString(com.telvodor.pda2.R.string.box_goods_code_f_packing_successful));
        // Equal counts mean the bill is fully packed: the page resets and the bill list reloads.
        // Otherwise the same bill is reloaded by car number or outbound number.
        if (DecimalMath.compare(outer.mGoodsCount, outer.mPackCount) == 0) {
            outer.resetPage();
            outer. refreshView();
            outer.  mView.refreshGoodsList(0);
            outer. getStockBill(outer.mJitWarehouseList.get(outer.mCurrentWarehouseIndex), PackingBillPresenter.TYPE_LIST[outer.mCurrentTypeIndex]);
        } else {
            // The lookup key is the car number when one is set, otherwise the current bill's
            // stockout number. The second argument is true exactly when the car number is used.
            outer. getStockOutBillMessage(StringUtils.isEmpty(outer.mCarNo) ? outer.mCurrentBill.stockout_no : outer.mCarNo, !StringUtils.isEmpty(outer.mCarNo));
        }
    }
}
