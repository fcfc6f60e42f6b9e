/*
 * Runs the return put-away screen. Each public action shows the loading view, then calls the
 * repository with a callback from this package. The callback holds this presenter and updates the
 * view when the reply arrives. init loads the property list and the wall list in parallel.
 * commitUpShelve either submits at once or first looks up the barcode, merges the result and then
 * submits. Both routes end in sureUpShelve. The callbacks reach the view through getHomeView.
 */
package com.telvodor.pda2.transaction.order.customProcessReturn.home;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CustomizedStallGoods;
import com.telvodor.pda2.library.bean.PickWallResponse;
import com.telvodor.pda2.library.view.CustomProcessReturnHomeView;

import app.util.ContextHolder;
import app.util.text.StringUtils;

import kotlin.jvm.internal.Intrinsics;

public final class CustomProcessReturnHomePresenter extends BasePresenter2<CustomProcessReturnHomeView> {

    public CustomProcessReturnHomePresenter(CustomProcessReturnHomeView view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }

    // Lets the callbacks in this package reach the protected view field
    CustomProcessReturnHomeView getHomeView() {
        return mView;
    }

    public final void commitUpShelve(String barcode, String boxNo, String wallId, CustomizedStallGoods goods) {
        Intrinsics.checkNotNullParameter(barcode, "barcode");
        Intrinsics.checkNotNullParameter(boxNo, "boxNo");
        Intrinsics.checkNotNullParameter(wallId, "wallId");
        Intrinsics.checkNotNullParameter(goods, "goods");
        mView.showLoadingView(true);
        // When spec_id is empty, the barcode is looked up first. MergeGoodsCallback then copies
        // the entered values onto the reply and calls sureUpShelve. With a spec_id the goods are
        // submitted as given.
        if (StringUtils.isEmpty(goods.spec_id)) {
            mRepository.queryRefundUnique(barcode, new MergeGoodsCallback(this, goods, boxNo, wallId));
        } else {
            sureUpShelve(boxNo, wallId, goods);
        }
    }

    public final void downGoodsQuery(String pickWallId) {
        Intrinsics.checkNotNullParameter(pickWallId, "pickWallId");
        mView.showLoadingView(true);
        // The wall id goes into the callback so it can be forwarded together with the goods list.
        mRepository.queryRefundDownTasks(pickWallId, new DownGoodsCallback(this, pickWallId));
    }

    public final void getGoodsInfoByBarcode(String barcode, PickWallResponse.PickWallListBean bean) {
        Intrinsics.checkNotNullParameter(barcode, "barcode");
        mView.showLoadingView(true);
        mRepository.queryRefundUnique(barcode, new GoodsInfoCallback(this, bean, barcode));
    }

    @Override
    public void init() {
        mView.showLoadingView(true);
        // The two requests do not wait on each other. Only CustomizedPropCallback hides the
        // loading view, so the wall list can arrive after loading is gone.
        mRepository.queryRefundPropList(new CustomizedPropCallback(this));
        mRepository.queryRefundWalls(mWarehouse.warehouse_id, new PickWallListCallback(this));
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        // A null scan still reaches the base handling but leaves the view's barcode unchanged.
        if (barcode != null) {
            mView.setScanBarcode(barcode);
        }
    }

    public final void queryRecommendBoxNo(String barcode, String specId, PickWallResponse.PickWallListBean pickWall, boolean showLoading) {
        Intrinsics.checkNotNullParameter(barcode, "barcode");
        Intrinsics.checkNotNullParameter(specId, "specId");
        Intrinsics.checkNotNullParameter(pickWall, "pickWall");
        // GoodsInfoCallback passes false because getGoodsInfoByBarcode has already shown loading.
        // RecommendBoxCallback hides it in both cases.
        if (showLoading) {
            mView.showLoadingView(true);
        }
        mRepository.recommendRefundBox(barcode, specId, pickWall.wall_id, new RecommendBoxCallback(this));
    }

    /**
     * Package-private so MergeGoodsCallback can call it. It runs with loading shown, so the
     * rejecting branch must hide loading itself. On a successful submit, UpShelveCallback hides
     * it.
     */
    final void sureUpShelve(String boxNo, String wallId, CustomizedStallGoods goods) {
        if (StringUtils.isEmpty(goods.unique_no)) {
            mView.showLoadingView(false);
            mView.toast(ContextHolder.getString(R.string.custom_process_return_unique_code_tips));
            mView.focusUniqueCodeEditText();
            return;
        }
        mRepository.submitRefundUpTask(wallId, boxNo, goods, new UpShelveCallback(this));
    }
}
