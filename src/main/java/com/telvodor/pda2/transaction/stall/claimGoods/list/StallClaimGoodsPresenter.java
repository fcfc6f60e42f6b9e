/*
 * Runs a stall pick or check session: the operation in the start bundle sets the mode, each
 * scanned code is looked up on the server, and accepted goods gather in goodsList, newest first.
 * The callbacks in this package report back through viewOf, queryGoodsResult, addUniqueCodeToList
 * and processErrorStatusUniqueCode. In check mode with nowScanAtOnceCheck set, each code is
 * submitted as soon as it is found and commit only closes the page; otherwise commit sends the
 * whole list with its totals. List changes are followed by refreshList and computeBottomSum, so
 * the shown list and totals match goodsList. A setting read once can limit a session to one
 * supplier.
 */
package com.telvodor.pda2.transaction.stall.claimGoods.list;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.ErrorUniqueCode;
import com.telvodor.pda2.library.bean.UniqueCodeGoods;
import com.telvodor.pda2.library.view.StallClaimGoodsView;
import com.telvodor.pda2.prefs.ErpSettings;

import app.log.FileLogger;
import app.prefs.SettingsManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Func 档口拿货 核对供应商
 * 开启配置后，同一次档口拿货仅能选取一个供应商
 */
public final class StallClaimGoodsPresenter extends BasePresenter2<StallClaimGoodsView> {


    /**
     * These are the values of operation, read from the bundle's "operation" key; any other value,
     * including the default -1, takes the check branches in commit and onScanBarcode.
     */
    public static final int PICK_GOODS = 0x0;// 拿货
    public static final int CHECK_GOODS = 0x01;// 核对

    /**
     * Goods accepted this session, newest at index 0; onScanBarcode and queryGoodsResult reject a
     * code already in it, and DeleteErrorCodesAction removes from it.
     */
    private final List<UniqueCodeGoods> goodsList = new ArrayList<>();

    /**
     * The Lazy evaluates SameProviderFlagReader on first use only, so a later change to the
     * setting is not seen during this presenter's life.
     */
    private final Lazy<Boolean> onlyScanSameProvider$delegate = LazyKt.lazy(new SameProviderFlagReader());

    /**
     * Set only in check mode; it stays false for pick, so pick scans are always added to the list
     * rather than submitted one by one.
     */
    private boolean nowScanAtOnceCheck;
    // 操作类型：拿货 0，核对 1
    private int operation = -1;


    public StallClaimGoodsPresenter(StallClaimGoodsView stallClaimGoodsView) {
        super(stallClaimGoodsView);
    }

    // 供同包的回调访问 mView
    static StallClaimGoodsView viewOf(StallClaimGoodsPresenter presenter) {
        // Lets the package's callback classes reach mView, which they use to hide loading, toast
        // and close the page.
        return presenter.mView;
    }

    /**
     * 添加扫到的唯一码
     *
     * @param goods 唯一码明细信息
     */
    void addUniqueCodeToList(UniqueCodeGoods goods) {
        // 新添加的 list 置顶
        goods.checkNum = "1";
        // Index 0 puts the newest scan at the top; the one-supplier check therefore compares
        // against the last element, the oldest item.
        goodsList.add(0, goods);
        mView.refreshList(goodsList);
        // Totals are recomputed from the whole list rather than adjusted by the new item.
        computeBottomSum();
    }

    /**
     * 核对 mode 立即保存
     *
     * @param uniqueCodeGoods 扫到的唯一码
     */
    private void commitCheckGoods(UniqueCodeGoods uniqueCodeGoods) {
        // Arrays.asList wraps the single code in a fixed-size one-element list, and the count sent
        // is the literal "1" for that one code.
        List<String> uniqueCodeList = Arrays.asList(uniqueCodeGoods.unique_code);
        // Loading is hidden by CheckGoodsCallback, which adds the goods to the list only after
        // this submission succeeds.
        mView.showLoadingView(true);
        mRepository.submitStallStockinUnique(uniqueCodeList, mWarehouse.warehouse_id, "1", new CheckGoodsCallback(this, uniqueCodeGoods));// 核对拿货
    }

    /**
     * 核对拿货--提交
     */
    private void commitStallCheckGoods() {
        // 商品列表
        List<String> uniqueCodeList = CollectionsKt.toList(CollectionsKt.map(goodsList, info -> info.unique_code));
        // 数量
        final int spuCheckNumSum = CollectionsKt.sumBy(goodsList, (info) -> new BigDecimal(info.checkNum).intValue());
        // Each checkNum is parsed as a BigDecimal and truncated to int; scanned items carry "1",
        // so three scans give "3".
        String allCount = String.valueOf(spuCheckNumSum);

        mView.showLoadingView(true);
        // Same endpoint as the per-scan submission, but with the full code list and its summed
        // count.
        mRepository.submitStallStockinUnique(uniqueCodeList, mWarehouse.warehouse_id, allCount, new CommitStallCheckCallback(this));// 核对拿货
    }

    /**
     * 拿货--提交
     */

    private void commitStallPickGoods() {
        // 商品列表
        List<String> uniqueCodeList = CollectionsKt.toList(CollectionsKt.map(goodsList, info -> info.unique_code));
        // 数量
        final int spuCheckNumSum = CollectionsKt.sumBy(goodsList, (info) -> new BigDecimal(info.checkNum).intValue());

        String allCount = String.valueOf(spuCheckNumSum);

        // 总金额
        double allAmt = 0;
        // Amount is price times count per item; an item whose price or count fails to parse adds 0
        // instead of stopping the submission. Example: prices "12.5" and "8" with count "1" give
        // 20.5, sent as "20.5".
        for (UniqueCodeGoods spu : goodsList) {
            double itemMoney = 0;
            try {
                itemMoney = new BigDecimal(spu.purchase_price).multiply(new BigDecimal(spu.checkNum)).doubleValue();
            } catch (Exception ignore) {
            }
            allAmt += itemMoney;
        }

        String spuMoneyRealSum = String.valueOf(allAmt);

        mView.showLoadingView(true);
        // The reply may list codes in an error state, which CommitStallPickCallback passes to
        // processErrorStatusUniqueCode.
        mRepository.submitStallPickUnique(uniqueCodeList, mWarehouse.warehouse_id, allCount, spuMoneyRealSum, new CommitStallPickCallback(this));// 提交拿货
    }

    // 处理异常的唯一码
    void processErrorStatusUniqueCode(ArrayList<ErrorUniqueCode> errorCodes) {
        // Builds a comma-separated list with no trailing comma for the prompt: codes A and B give
        // "A,B".
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (ErrorUniqueCode code : errorCodes) {
            if (errorCodes.size() - 1 == index) {
                sb.append(code.unique_code);
            } else {
                sb.append(code.unique_code + ",");
            }
            index++;


            // Every list item with this code is flagged isErrorCode; flagged items stay in the
            // list until the delete action runs.
            List<UniqueCodeGoods> matchList = CollectionsKt.filterTo(goodsList, new ArrayList<>(),
                    goods -> Intrinsics.areEqual(code.unique_code, goods.unique_code));
            for (UniqueCodeGoods goods : matchList) {
                goods.isErrorCode = true;
            }
        }
        // Deletion happens only if the view invokes the action, which removes the error codes and
        // then refreshes the list and totals.
        mView.showDeleteCodeNotice("是否删除以下错误状态明细码？", sb.toString(), new DeleteErrorCodesAction(errorCodes, this));
    }

    /**
     * 查找到唯一码结果
     *
     * @param queryResult 请求响应
     */
    void queryGoodsResult(DataResponse<UniqueCodeGoods> queryResult) {
        // A null response or null data leaves the list and view unchanged; the callback has
        // already hidden the loading view.
        if (queryResult == null) return;
        UniqueCodeGoods resultGoods = queryResult.data;
        if (resultGoods != null) {
            // 唯一码不可重复添加
            boolean hasThis = CollectionsKt.any(goodsList, goods -> Intrinsics.areEqual(resultGoods.unique_code, goods.unique_code));
            if (hasThis) {
                mView.toast(getString(R.string.stall_claim_goods_has_unique_notice));
                return;
            }
            // 只能拿同一个供应商的
            if (getOnlyScanSameProvider()) {
                if (!goodsList.isEmpty()) {
                    // With newest items at index 0, last() is the first item scanned, so every
                    // later item must match its provider_id; two null ids also count as equal.
                    UniqueCodeGoods lastGoods = CollectionsKt.last(goodsList);
                    if (!Intrinsics.areEqual(resultGoods.provider_id, lastGoods.provider_id)) {
                        mView.toast(getString(R.string.stall_claim_goods_provider_no_same));
                        return;
                    }
                }
            }
            // 核对拿货
            if (nowScanAtOnceCheck) {
                // Submitted now; the item joins the list only when CheckGoodsCallback receives a
                // success.
                commitCheckGoods(resultGoods);// 核对拿货
            } else {
                addUniqueCodeToList(resultGoods);
            }
        }
    }

    /**
     * 核对拿货时查询唯一码
     *
     * @param barcode 扫到的唯一码
     */
    private void queryStallCheckGoods(String barcode) {
        mView.showLoadingView(true);
        mRepository.queryStallStockinUnique(barcode, mWarehouse.warehouse_id, new QueryStallCheckCallback(this));
    }

    private void queryStallPickGoods(String barcode) {
        mView.showLoadingView(true);
        mRepository.queryStallUnique(barcode, mWarehouse.warehouse_id, new QueryStallPickCallback(this));
    }

    // 确定
    public void commit() {
        // An empty list shows a scan-first toast and sends nothing.
        if (goodsList.isEmpty()) {
            mView.toast(getString(R.string.transfer_billing_f_scan_to_add_goods_please));
            return;
        }
        // 提交拿货单
        if (operation == PICK_GOODS) {
            commitStallPickGoods();
        } else {// 核对单
            // 扫码立即核对时已逐个提交，直接关闭
            if (nowScanAtOnceCheck) {
                // Each listed item was already submitted when it was scanned, so nothing is sent
                // again.
                mView.endSelf();
            } else {
                commitStallCheckGoods();
            }
        }
    }

    // 计算底部合计数量与金额
    public void computeBottomSum() {
        // 数量
        final int spuCheckNumSum = CollectionsKt.sumBy(goodsList, (info) -> new BigDecimal(info.checkNum).intValue());
        // Uses the same count rule as the submissions; an empty list shows "0".
        String allCount = String.valueOf(spuCheckNumSum);
        // 总金额
        double allAmt = 0;
        // Same amount rule as commitStallPickGoods: unparsable items add 0, and an empty list
        // shows "0.0".
        for (UniqueCodeGoods spu : goodsList) {
            double itemMoney = 0;
            try {
                itemMoney = new BigDecimal(spu.purchase_price).multiply(new BigDecimal(spu.checkNum)).doubleValue();
            } catch (Exception ignore) {
            }
            allAmt += itemMoney;
        }

        String spuMoneyRealSum = String.valueOf(allAmt);
        mView.setBottomSum(allCount, spuMoneyRealSum);

    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);

        if (bundle != null) {
            // -1 when the key is missing; titleName receives the value as it is.
            operation = bundle.getInt("operation", -1);
            mView.titleName(operation);
            FileLogger.logInfo("档口拿货--操作类型：" + operation);
            if (operation == CHECK_GOODS) {
                // Read only for check mode; pick sessions keep nowScanAtOnceCheck false.
                nowScanAtOnceCheck = SettingsManager.getInstance().getBoolean("nowScanAtOnceCheck");
            }
        }

    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        // 唯一码不可重复添加
        boolean hasThis = CollectionsKt.any(goodsList, (it) -> Intrinsics.areEqual(barcode, it.unique_code));
        if (hasThis) {
            mView.toast(getString(R.string.stall_claim_goods_has_unique_notice));
            return;
        }
        // 唯一码有效性
        if (operation == PICK_GOODS) {
            // Pick and check use different lookup endpoints; both results end in queryGoodsResult.
            queryStallPickGoods(barcode);
        } else {// 核对拿货
            queryStallCheckGoods(barcode);
        }
    }

    private final class SameProviderFlagReader extends Lambda<Boolean> implements Function0<Boolean> {

        SameProviderFlagReader() {
            super(0);
        }

        @Override
        public Boolean invoke() {

            IView view = mView;
            // Uses the view's getSelf() as the lookup context for the one-supplier setting.
            Object value = ErpSettings.getSettingValue(view.getSelf(), "pda_stall_pick_one_provider");

            // Anything that is not a Boolean, including a missing setting, becomes false, so the
            // one-supplier limit is off by default.
            value = value instanceof Boolean ? value : null;
            if (value != null) {
                return (Boolean) value;
            } else {
                return false;
            }
        }
    }

    private boolean getOnlyScanSameProvider() {
        return onlyScanSameProvider$delegate.getValue();
    }

    private static final class DeleteErrorCodesAction extends Lambda<Unit> implements Function0<Unit> {
        final ArrayList<ErrorUniqueCode> errorCodes;
        final StallClaimGoodsPresenter presenter;


        @Override
        public Unit invoke() {
            // For each error code, walks goodsList to the first item with that code and removes
            // only that item; a code with no match is skipped.
            Iterator codeIterator = errorCodes.iterator();
            while (codeIterator.hasNext()) {
                ErrorUniqueCode code = (ErrorUniqueCode) codeIterator.next();
                Iterator goodsIterator = this.presenter.goodsList.iterator();
                Object match;
                boolean sameCode;
                do {
                    if (!goodsIterator.hasNext()) {
                        match = null;
                        break;
                    }
                    match = goodsIterator.next();
                    sameCode = Intrinsics.areEqual(((UniqueCodeGoods) match).unique_code, code.unique_code);
                } while (!sameCode);
                UniqueCodeGoods matched = (UniqueCodeGoods) match;
                if (matched != null) {
                    this.presenter.goodsList.remove(matched);
                }
            }
            // The view and totals are refreshed once, after all removals.
            this.presenter.mView.refreshList(this.presenter.goodsList);
            this.presenter.computeBottomSum();
            return Unit.INSTANCE;
        }

        /**
         * Keeps the reply's error list and the presenter whose goodsList it edits; super(0) sets
         * the function's arity to zero arguments.
         */
        DeleteErrorCodesAction(ArrayList<ErrorUniqueCode> errorCodes, StallClaimGoodsPresenter presenter) {
            super(0);
            this.errorCodes = errorCodes;
            this.presenter = presenter;
        }
    }
}
