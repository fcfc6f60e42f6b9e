/*
 * Drives arrival sorting by scan. A scanned code is either sent directly as a unique code or first
 * resolved to goods through GoodsSearcher, whose match returns through afterSearchedOneGoods as a
 * spec id. searchDetail posts the code to arrivedPick, and TradeInfoCallback writes the stock-out
 * id and trade number back here before choosing the single-goods or multi-goods path. Either path
 * may print, after which afterPrePrintSuccess may directly consign the stored stock-out id, with
 * the result reported through DeliverCallback. The scan mode persists under "e6" and the sound-box
 * flag under "a37".
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LogisticsInfo;
import com.telvodor.pda2.library.bean.StallTradeInfo;
import com.telvodor.pda2.library.presenter.IArrivalGoodsSortingPresenter;
import com.telvodor.pda2.library.view.IArrivalGoodsSortingView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ArrivalGoodsSortingPresenter extends BasePresenter2<IArrivalGoodsSortingView> implements IArrivalGoodsSortingPresenter {
    private GoodsSearcher mGoodsSearchUtils;
    private String mScanType = "0";   // '0': 商品唯一码   '1': 商品条码
    /**
     * Both are overwritten by each successful TradeInfoCallback and start as "0". Consignment
     * sends mStockOutId, and its success message shows mTradeNo.
     */
    String mStockOutId = "0";
    String mTradeNo = "0";
    private boolean mIsSoundBox;

    public ArrivalGoodsSortingPresenter(IArrivalGoodsSortingView view) {
        super(view);
        mGoodsSearchUtils = new GoodsSearcher(view, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());

        String isSoundBoxString = mRepository.getObjectOr("a37", "0");
        mIsSoundBox = isSoundBoxString.equals("1");
    }

    @Override
    public void setScanType(String type) {
        // An empty type toggles between "0" and "1", and any other value is stored as given. View
        // 11 is shown only in unique-code mode.
        if (StringUtils.isEmpty(type)) mScanType = mScanType.equals("1") ? "0" : "1";
        else mScanType = type;

        mRepository.putString("e6", mScanType);
        mView.showView(11, mScanType.equals("0"));
        mView.setText(10, getString(mScanType.equals("0") ? R.string.stall_arrival_unique_code : R.string.goods_f_tag_goods_barcode));
    }
    @Override
    public void onClick(int id, String value) {
        switch (id) {
            case 1:
                searchDetail(value);
                break;
            case 2:
                // Persists the sound-box switch so that the constructor's read of "a37" restores
                // it next time.
                mIsSoundBox = value.equals("1");
                mRepository.putObject("a37", value);
                break;
            default:
                break;
        }
    }
    @Override
    public void onCreateOptionsMenu() {
        super.onCreateOptionsMenu();

        String scanType = mRepository.getString("e6", "0");
        setScanType(scanType);
    }
    @Override
    public void onScanBarcode(String code) {
        if (StringUtils.isEmpty(code)) return;
        if (mScanType.equals("1"))
            mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", code);
        else
            searchDetail(code);
    }
    @Override
    public Boolean getIsSoundBox() {
        return mIsSoundBox;
    }
    @Override
    public void searchDetail(String code) {
        // Only numeric codes are accepted. "abc" or a value beyond int range is rejected with a
        // toast before any loading view is shown, and "007" is sent as "7".
        int num;
        try {
            num = Integer.parseInt(code);
        } catch (Exception e) {
            mView.toast(getString(R.string.stall_unique_code_query_f_not_num));
            return;
        }

        mView.showLoadingView(true);

        // Mode "0" (unique code) is sent as lookup type "1", and mode "1" (barcode) as "2".
        mRepository.arrivedPick(
                mWarehouse.warehouse_id,
                num + "",
                mScanType.equals("0") ? "1" : "2",
                new TradeInfoCallback(this));
    }

    final void dealWithOneOrderOneGoods(StallTradeInfo tradeInfo, boolean isPrint) {
        mView.toast2(tradeInfo.trade_no + getString(R.string.stall_arrival_one_order_one_goods_completed));
        mView.speakCurrent(getString(R.string.stall_arrival_one_order_one_goods_completed));
        if (isPrint) printOrder(tradeInfo);
    }
    final void dealWithOneOrderMultiGoods(StallTradeInfo tradeInfo, boolean isPrint) {
        String message;
        // "0" means the order still lacks goods; the box number is appended only when the
        // sound-box flag is on.
        if (tradeInfo.is_complete.equals("0")) {
            message = getString(R.string.stall_arrival_multiple_out_of_stock);
            if (mIsSoundBox)
            message += getString(R.string.symbol_chinese_comma)+ getString(R.string.stall_arrival_sorting_box_number) + tradeInfo.box_no;
            mView.toastCurrent(message);
        }else {
            message=String.format(getString(R.string.stall_arrival_sorting_completed),tradeInfo.trade_no);
            mView.toast2(message);
            message=String.format(getString(R.string.stall_arrival_order_completed),tradeInfo.box_no);
            mView.speakCurrent(message);
            if (isPrint) printOrder(tradeInfo);
        }
    }

    private void printOrder(StallTradeInfo tradeInfo) {
        // The "420" op is recorded on every call, whether or not printing is enabled.
        DCDBHelper.getInstants(mView.getSelf()).addOp("420");
        boolean isPrint = (boolean) ErpSettings.getSettingValue(mView.getSelf(), "stall_picked_print_logistics");
        // With logistics printing off, consignment proceeds at once instead of waiting for the
        // print dialog.
        if (!isPrint) {
            afterPrePrintSuccess();
            return;
        }

        LogisticsInfo logistics = new LogisticsInfo();
        // logistics_id must be numeric text, or parseInt throws here.
        logistics.logistics_id = Integer.parseInt(tradeInfo.logistics_id);
        logistics.stockout_id = new ArrayList<>();
        logistics.stockout_id.add(tradeInfo.stockout_id);
        List<LogisticsInfo> logisticsList = new ArrayList<>();
        logisticsList.add(logistics);
        mView.popPrintDialog(logisticsList);
    }

    @Override
    public void afterPrePrintSuccess() {
        boolean isConsign = (boolean) ErpSettings.getSettingValue(mView.getSelf(), "stall_picked_direct_consign");
        if (!isConsign) {
            return;
        }

        mRepository.directConsign(
                mWarehouse.warehouse_id,
                mStockOutId,
                new DeliverCallback(this));
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        super.afterSearchedOneGoods(goods);

        // The goods' spec_id becomes the queried code, so it passes searchDetail only if it is
        // numeric.
        searchDetail(goods.spec_id);
    }
}
