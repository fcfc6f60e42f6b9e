/*
 * Holds the goods and its SN list for the add-SN screen and sends each change to the repository.
 * initWithData reads the goods and its index from the arguments, shows them and starts a list
 * query. Each scanned barcode becomes an insert unless that SN is already listed, and pdSnDelete
 * removes the record at a list position. The three callback classes change snInfoList and the
 * goods count on success and then refresh the view.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.addSN;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PdSnInfo;
import com.telvodor.pda2.library.view.GoodsAddSNView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class GoodsAddSNPresenter extends com.telvodor.pda2.arch.mvp.current.BasePresenter2<com.telvodor.pda2.library.view.GoodsAddSNView> {
    /**
     * Package-visible so the callbacks can change it; its order is the adapter's row order, which
     * pdSnDelete relies on.
     */
    @org.jetbrains.annotations.NotNull()
    final java.util.List<com.telvodor.pda2.library.bean.PdSnInfo> snInfoList = new ArrayList<>();
    private com.telvodor.pda2.library.bean.Goods goods;
    /**
     * Stays -1 until initWithData reads "index".
     */
    private int goodsIndex = -1;
    
    public GoodsAddSNPresenter(@org.jetbrains.annotations.NotNull()
    com.telvodor.pda2.library.view.GoodsAddSNView view) {
        super(view);
    }

    /**
     * Lets the callback classes, which live in their own files, reach mView.
     */
    public static final GoodsAddSNView access$getMView$p(GoodsAddSNPresenter presenter) {
        return presenter.mView;
    }

    public static final void access$setMView$p(GoodsAddSNPresenter presenter, GoodsAddSNView mView) {
        presenter.mView = mView;
    }
    
    @java.lang.Override()
    public void initWithData(@org.jetbrains.annotations.Nullable()
    android.os.Bundle data) {
        super.initWithData(data);
        if (data != null) {
            this.goods = (Goods) data.getParcelable("goods");
            // The index is stored and passed to the view even when the bundle holds no goods.
            int index = goodsIndex = data.getInt("index");
            mView.setGoodsIndex(index);
            Goods goods = this.goods;
            if (goods != null) {
                mView.setGoodsInfo(goods);
                querySnList(goods.rec_id, goods.spec_id);
            }
        }
    }
    
    @java.lang.Override()
    public void onScanBarcode(@org.jetbrains.annotations.Nullable()
    java.lang.String barcode) {
        super.onScanBarcode(barcode);
        // A null barcode is passed to the superclass but never inserted.
        if (barcode != null) {
            pdSnInsert(barcode);
        }
    }
    
    private final void pdSnInsert(java.lang.String sn) {
        // An SN already in the list is not sent again.
        boolean exists = false;
        // Intrinsics.areEqual also treats two null SNs as equal.
        for (PdSnInfo info : snInfoList) {
            if (Intrinsics.areEqual(info.sn, sn)) {
                exists = true;
                break;
            }
        }
        if (exists) {
            mView.toast(getString(R.string.other_stock_in_step_f_already_add_same_sn_code));
            return;
        }
        Goods goods = this.goods;
        if (goods != null) {
            mView.showLoadingView(true);
            // Nothing is sent while goods is null, for example before initWithData; the loading
            // view shown here is hidden by InsertSnCallback.
            mRepository.insertPdSn(goods.pd_id, goods.rec_id, goods.spec_id, sn, mWarehouse.warehouse_id,
                    new InsertSnCallback(goods, this, sn));
        }
    }
    
    private final void querySnList(java.lang.String recId, java.lang.String specId) {
        mView.showLoadingView(true);
        mRepository.queryPdSn(recId, specId, new QuerySnListCallback(this));
    }
    
    public final void pdSnDelete(int position) {
        // The position must be a valid index into snInfoList.
        PdSnInfo info = snInfoList.get(position);
        Goods goods = this.goods;
        if (goods != null) {
            mView.showLoadingView(true);
            mRepository.deletePdSn(goods.pd_id, goods.rec_id, String.valueOf(info.rec_id),
                    new DeleteSnCallback(goods, this, info));
        }
    }
}
