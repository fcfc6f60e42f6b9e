/*
 * Drives a scan screen that finds the order for a scanned goods barcode and then checks the box
 * that order belongs in. A goods scan is first looked up in an in-memory cache keyed by spec and
 * goods number, and otherwise fetched from GoodsDataRepository. A single usable result goes to
 * searchTradeForGoods, which hands the reply to OrderFindCallback. That callback writes back into
 * the package-visible fields (mOrderFindByGoods, mGoods, the finish flags and mIsScanGoodsModel),
 * and onScanBarcode reads them to route the next scan either to goods search or to box matching.
 * Four repository settings are read lazily once and then reused.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods;

import static kotlin.LazyKt.lazy;
import static kotlin.collections.CollectionsKt.first;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.bean.OrderFindByGoods;
import com.telvodor.pda2.library.bean.SortingInfoBean;
import com.telvodor.pda2.library.view.FindOrderByScanGoodsView;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.library.Constants;

import app.util.ContextHolder;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class FindOrderByScanGoodsPresenter extends BasePresenter2<FindOrderByScanGoodsView> {


    /**
     * Field initializers run after super(view) returns and before this body, so the
     * repository-backed lazies are only created here, not evaluated. The cache set on the searcher
     * here is its own instance; searchGoodsInfo uses the separate one from getMCache.
     */
    public FindOrderByScanGoodsPresenter(FindOrderByScanGoodsView view) {
        super(view);
        mGoodsSearchUtils = new GoodsSearcher(view, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    @Nullable
    private SortingInfoBean mSortingInfo;
    /**
     * Resolved from resources at construction; initWithData shows it as the first prompt.
     */
    private String mOperationMsg = ContextHolder.getString(R.string.transfer_billing_f_scan_goods_barcode_please);
    /**
     * Repository setting a38, default false, read on first access and then kept; when true,
     * searchTradeForGoods sends "0" instead of the goods' out_target_num.
     */
    private final Lazy<Boolean> mIsSanOnceLazy = lazy(new SanOnceProvider());
    private Boolean getMIsSanOnce() {
        return mIsSanOnceLazy.getValue();
    }

    /**
     * Setting a39, default false; OrderFindCallback uses it to decide whether a found order must
     * be confirmed by scanning its box.
     */
    private final Lazy<Boolean> mIsPickConfirmLazy = lazy(new PickConfirmProvider());
    Boolean getMIsPickConfirm() {
        return mIsPickConfirmLazy.getValue();
    }

    /**
     * Settings a40 and a41, default 0, choose which goods text OrderFindCallback adds to its
     * toast; a value of 0 adds nothing.
     */
    private final Lazy<Integer> mSoundGoodsInfoLazy = lazy(new SoundGoodsProvider());
    Integer getMSoundGoodsInfo() {
        return mSoundGoodsInfoLazy.getValue();
    }

    private final Lazy<Integer> mSoundSpecInfoLazy = lazy(new SoundSpecProvider());
    Integer getMSoundSpecInfo() {
        return mSoundSpecInfoLazy.getValue();
    }

    /**
     * Both flags are set by OrderFindCallback. While mIsBatchFinish is true, onScanBarcode refuses
     * goods scans, so no further search can reset it.
     */
    boolean mIsOrderFinish;
    boolean mIsBatchFinish;
    // 默认是扫描商品
    boolean mIsScanGoodsModel = true;
    /**
     * Trade info from the last successful order search; searchBoxNo matches scanned boxes against
     * its box_no and drops scans while it is null.
     */
    OrderFindByGoods mOrderFindByGoods;
    Goods mGoods;
    /**
     * Error code that OrderFindCallback.onError treats as the whole batch being finished.
     */
    final int BATCH_FINISH = 10001;
    private GoodsSearcher mGoodsSearchUtils;
    /**
     * Built by CacheProvider on first use and keyed by spec and goods number; it is only filled
     * with single, non-suite lookup results.
     */
    private final Lazy<MemoryGoodsCache> mCacheLazy = lazy(CacheProvider.sharedInstance);
    private MemoryGoodsCache getMCache() {
        return mCacheLazy.getValue();
    }

    /**
     * A repeated scan is served straight from the cache and skips the network round trip: after a
     * single non-suite hit, a second scan of the same barcode goes directly to
     * afterSearchedOneGoods.
     */
    private void searchGoodsInfo(String warehouseNo, String goodsNo, String spec) {
        Goods goods = getMCache().get(spec, goodsNo);
        if (goods != null) {
            afterSearchedOneGoods(goods);
        } else {
            loadGoodsInfo(warehouseNo, goodsNo, spec);
        }
    }

    /**
     * The loading view is hidden on every callback path. A null response hides it and does nothing
     * else. A response that is not successful is routed through onError, so it gets the same error
     * sound and toast as a transport failure.
     */
    private void loadGoodsInfo(String warehouseNo, final String goodsNo, final String spec) {
        mView.showLoadingView(true);
        GoodsDataRepository.getInstance().queryGoodsDefaultPosition(spec, warehouseNo, goodsNo, "1",
                new ResultCallback<GoodsResponse>() {
                    @Override
                    public void onSuccess(GoodsResponse goodsResponse) {
                        mView.showLoadingView(false);
                        if (goodsResponse != null) {
                            if (goodsResponse.success()) {
                                checkGoodsResult(goodsResponse.data, spec, goodsNo);
                            } else {
                                onError(goodsResponse.code, goodsResponse.message);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        mView.showLoadingView(false);
                        mView.playSound(Constants.SOUND_ERROR);
                        mView.toast(msg);
                    }

                    @Override
                    public String getInvoker() {
                        return mView.getMarks();
                    }
                });
    }


    /**
     * Null or empty results go to searchNoGoods. One result is cached only when is_suite is 0;
     * suite goods are queried again on each scan and then rejected in afterSearchedOneGoods.
     * Several results open a picker whose callback indexes the chosen position back into the same
     * list, and a picked result is not cached.
     */
    private void checkGoodsResult(ArrayList<Goods> goodsList, String spec, String goodsNo) {

        Goods goods;
        if (goodsList == null || goodsList.isEmpty()) {
            searchNoGoods(spec);
        } else if (goodsList.size() == 1) {
            goods = first(goodsList);
            if (goods.is_suite == 0) {
                getMCache().put(spec, goodsNo, goods);
            }
            afterSearchedOneGoods(goods);
        } else {

            mView.showSelectGoodsDialog(goodsList, new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer integer) {
                    afterSearchedOneGoods(goodsList.get(integer));
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * 扫描条码
     *
     * @param barcode 扫描到的条码
     */
    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        if (barcode != null) {
            // Box mode is checked before the batch-finished flag, so a pending box confirmation
            // can still be completed after the batch ends. Goods scans pass the barcode as the
            // spec with an empty goods number, which also forms the cache key.
            if (!mIsScanGoodsModel) {
                searchBoxNo(barcode);
            } else if (mIsBatchFinish) {
                mView.toast(getString(R.string.find_order_by_goods_f_batch_finish));
            } else {
                searchGoodsInfo(mWarehouse.warehouse_no, "", barcode);
            }
        }
    }

    //判断扫描的是否是箱号  mIsScanGoodsModel 为false则为扫描箱号模式
    private void searchBoxNo(String barcode) {
        // With no order found yet, the scan is dropped without any message.
        if (mOrderFindByGoods != null) {

            // The comparison ignores case. Only a match records operation 913 and switches back to
            // goods mode; a mismatch leaves box mode on, so the right box must be scanned before
            // any goods scan is accepted.
            if (StringsKt.equals(mOrderFindByGoods.box_no, barcode, true)) {
                DCDBHelper.getInstants(APP.getAppContext()).addOp("913");
                // Batch finish outranks order finish, which outranks the unfinished text. This
                // matches the ordering in OrderFindCallback.handleSuccess.
                String operationMsg = mIsBatchFinish
                        ? getString(R.string.find_order_by_goods_f_batch_finish)
                        : mIsOrderFinish ? getString(R.string.find_order_by_goods_f_order_finish)
                        : getString(R.string.find_order_by_goods_f_order_unfinished);
                mView.setOperationMsg(getString(R.string.find_order_by_goods_f_box)
                                + mOrderFindByGoods.box_no + "  "
                                + operationMsg);
                // 切换为扫描商品模式
                mIsScanGoodsModel = true;
            } else {
                mView.toast(getString(R.string.find_order_by_goods_f_scan_box_error));
            }
        }
    }


    @Override
    public void initWithData(@Nullable Bundle bundle) {
        super.initWithData(bundle);
        // The bundle's pickInfo JSON supplies the pick id that searchTradeForGoods sends; without
        // a bundle, mSortingInfo stays null and null is sent.
        if (bundle != null) {
            mSortingInfo = JSON.parseObject(bundle.getString("pickInfo"), SortingInfoBean.class);
            mView.sortingInfo(mSortingInfo);
        }
        // Puts the view in its idle state; mIsBatchFinish is still false unless a search has
        // already run.
        mView.setNumMsg("");
        mView.setOperationMsg(mOperationMsg);
        mView.setOrderFinish(false);
        mView.setBatchFinish(mIsBatchFinish);
        mView.setShowBatchInfo(true);

    }


    @Override
    public void afterSearchedOneGoods(Goods goods) {
        super.afterSearchedOneGoods(goods);
        // Suite goods, and goods whose isNotAllSN() returns false, are rejected with a toast and
        // no order search; only the rest reach searchTradeForGoods.
        if (goods.is_suite == 1) {
            mView.toast(getString(R.string.p_not_support_packaged_goods));
        } else if (!goods.isNotAllSN()) {
            mView.toast(getString(R.string.crash_sale_f_not_support_sn));
        } else {

            searchTradeForGoods(goods);
        }
    }

    private void searchTradeForGoods(Goods goods) {
        // A missing warehouse or sorting info sends null ids. The loading view opened here is
        // closed by OrderFindCallback.handleSuccess.
        mView.showLoadingView(true);
        mRepository.searchTrade(mWarehouse == null ? null : mWarehouse.warehouse_id, mSortingInfo == null ? null : mSortingInfo.pick_id
                , goods.spec_id, getMIsSanOnce() ? "0" : goods.out_target_num, new OrderFindCallback(this, goods));

    }

    // gives the order search callback access to the view
    FindOrderByScanGoodsView getScanView() {
        return mView;
    }

    /**
     * Each provider reads one setting through mRepository when its lazy is first read; the value
     * is then kept.
     */
    private final class SanOnceProvider extends Lambda<Boolean> implements Function0<Boolean> {
        SanOnceProvider() {
            super(0);
        }

        @Override
        public Boolean invoke() {
            return mRepository.getObjectOr("a38", Boolean.FALSE);
        }
    }

    private final class PickConfirmProvider extends Lambda<Boolean> implements Function0<Boolean> {
        PickConfirmProvider() {
            super(0);
        }

        @Override
        public Boolean invoke() {
            return mRepository.getObjectOr("a39", Boolean.FALSE);
        }
    }

    private final class SoundGoodsProvider extends Lambda<Integer> implements Function0<Integer> {
        SoundGoodsProvider() {
            super(0);
        }

        @Override
        public Integer invoke() {
            return mRepository.getObjectOr("a40", 0);
        }
    }

    private final class SoundSpecProvider extends Lambda<Integer> implements Function0<Integer> {
        SoundSpecProvider() {
            super(0);
        }

        @Override
        public Integer invoke() {
            return mRepository.getObjectOr("a41", 0);
        }
    }
}
