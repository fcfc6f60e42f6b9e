/*
 * Drives the packing screen for outbound bills. init loads receiving warehouses, and their
 * callback then loads batch numbers for the chosen warehouse and type. Picking a batch or scanning
 * a barcode or car number loads the bill's goods through LoadBillCallback. Once goods are loaded,
 * scans are matched through GoodsSearcher and added to pack_num and mPackCount, or counts are
 * typed in with setItemNum. Click 6 submits per-spec counts and click 5 opens the packed-box list.
 * The callback classes in this package write straight into the package-private fields, which form
 * the screen's shared state.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.JitWarehouse;
import com.telvodor.pda2.library.bean.StockOutNo;
import com.telvodor.pda2.library.bean.StockOutPackingInfo;
import com.telvodor.pda2.library.presenter.IPackingBillPresenter;
import com.telvodor.pda2.library.view.IPackingBillView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackingBillPresenter extends BasePresenter2<IPackingBillView>
        implements IPackingBillPresenter {

    List<JitWarehouse> mJitWarehouseList = new ArrayList<>();
    List<StockOutNo> mStockOutNoList = new ArrayList<>();
    List<StockOutPackingInfo> mGoodsList = new ArrayList<>();
    /**
     * Only one outbound type exists; mCurrentTypeIndex indexes this array and outTypeToInt maps
     * the entry to "12".
     */
    static final String[] TYPE_LIST = {"JIT出库"};
    /**
     * mCurrentWarehouseIndex indexes mJitWarehouseList, whose entry 0 is the "please select"
     * placeholder.
     */
    int mCurrentTypeIndex = 0, mCurrentWarehouseIndex = 0;
    StockOutNo mCurrentBill = new StockOutNo();
    /**
     * Counts are kept as decimal strings and changed only through DecimalMath.
     */
    String mPackCount = "0";
    String mGoodsCount = "0";
    String mCarNo = "";
    private GoodsSearcher mGoodsSearchUtils;
    /**
     * Set to "1" by setNeedRefresh and consumed once by onResume to reload the current bill.
     */
    private String mGoFragmentSing;
    private boolean mIsScanCarNo;
    private boolean mIsPrintBill;
    private boolean mIsPrintOutBill;
    private boolean mIsPrintMutl;
    private int mPrintNum;


    public PackingBillPresenter(IPackingBillView view) {
        super(view);

        mGoodsSearchUtils = new GoodsSearcher(view, this);
    }


    @Override
    public void init() {
        // The warehouse request is asynchronous, so refreshView and initWithValue run first with
        // empty lists; the callbacks later fill these same list objects.
        getJitWarehouse();
        refreshView();
        mView.initWithValue(TYPE_LIST, mStockOutNoList, mGoodsList);
    }


    @Override
    public void onResume() {
        super.onResume();

        // These keys are written by PackingBillSettingPresenter; reading them on each resume
        // applies changes made there when the user returns.
        mIsPrintBill = mRepository.getBoolean("d18", false);
        mIsPrintOutBill = mRepository.getBoolean("d17", false);
        mIsScanCarNo = mRepository.getBoolean("d16", false);
        mIsPrintMutl = mRepository.getBoolean("d19", false);
        mPrintNum = mRepository.getInt("d20", 1);
        mView.showView(2, mIsScanCarNo);

        if (mGoFragmentSing != null && mGoFragmentSing.equals("1")) {
            mGoFragmentSing = null;
            // Reloads by car number when one is set, otherwise by bill number. Example: mCarNo ""
            // queries mCurrentBill.stockout_no with isCarNo false.
            getStockOutBillMessage(StringUtils.isEmpty(mCarNo) ? mCurrentBill.stockout_no : mCarNo, !StringUtils.isEmpty(mCarNo));
        }
    }

    @Override
    public void onItemSelect(int id, Object... v) {

        switch (id) {
            case 1: {
                //出库单选择
                mGoodsList.clear();
                mView.refreshGoodsList(0);
                mCarNo = "";
                getStockOutBillMessage(mStockOutNoList.get((int) v[0]).stockout_no, false);
            }
            break;
            case 10: {
                //发货仓库选择
                if (mCurrentWarehouseIndex != (int) v[0]) {
                    mCurrentWarehouseIndex = (int) v[0];
                    getStockBill(mJitWarehouseList.get(mCurrentWarehouseIndex)
                            , TYPE_LIST[mCurrentTypeIndex]);
                }
            }
            break;
            case 7: {
                //出库类型
                if (mCurrentTypeIndex != (int) v[0]) {
                    mCurrentTypeIndex = (int) v[0];
                    getStockBill(mJitWarehouseList.get(mCurrentWarehouseIndex)
                            , TYPE_LIST[mCurrentTypeIndex]);
                }

            }
            break;
        }

    }


    /**
     * 获取发货仓库信息
     */
    private void getJitWarehouse() {
        mView.showLoadingView(true);
        mRepository.queryJitWarehouses(new JitWarehouseCallback(this));
    }

    /**
     * 根据收货仓库及出库类型出库批次
     *
     * @param jitWarehouse - 收货仓库
     * @param outType      - 批次出库类型
     */
    final void getStockBill(JitWarehouse jitWarehouse, String outType) {
        mView.showLoadingView(true);
        // mWarehouse comes from the base presenter; outType is sent as its numeric code string.
        mRepository.queryStockoutOrderNo(mWarehouse.warehouse_id, jitWarehouse.jit_warehouse_id, outTypeToInt(outType), new StockOutNoCallback(this));
    }

    /**
     * 根据条码或车牌号获取对应的装箱单信息
     *
     * @param barcode - barcode or carno
     * @param isCarNo - true 扫描车牌号， false 扫描条码
     */
    final void getStockOutBillMessage(String barcode, boolean isCarNo) {
        mView.showLoadingView(true);
        // The mode is sent as "1" for a car-number lookup and "0" for a barcode lookup.
        mRepository.queryPackInfo(barcode, isCarNo ? "1" : "0", new LoadBillCallback(this, isCarNo, barcode));
    }

    /**
     * 获取配货信息，跳转箱号抽屉
     */
    private void getPackedMessage() {
        mView.showLoadingView(true);
        mRepository.queryPackedOrder(mCurrentBill.stockout_id, new PackListCallback(this));
    }

    /**
     * 提交配货信息
     */
    private void submitPackMessage() {
        List<Map<String, String>> submitList = new ArrayList<>();
        // Every goods line is sent with its spec_id and computePackNum, including lines whose
        // count is zero, against mCurrentBill.stockout_id.
        for (StockOutPackingInfo pack : mGoodsList) {
            Map<String, String> map = new HashMap<>();
            map.put("spec_id", pack.spec_id);
            map.put("num", pack.computePackNum());
            submitList.add(map);
        }
        mView.showLoadingView(true);
        mRepository.confirmPack(mCurrentBill.stockout_id, submitList, new PackingBillSubmitCallback(this));
    }


    private String outTypeToInt(String outType) {
        switch (outType) {
            // Any unlisted type falls back to "1"; where default sits in a switch does not change
            // which case matches.
            default:
                return "1";
            case "调拨出库":
                return "2";
            case "采购退货出库":
                return "3";
            case "JIT出库":
                return "12";
            case "其他出库":
                return "7";
        }
    }


    @Override
    public void onClick(int where, String barcode) {
        switch (where) {
            case 5:
                // Both actions need loaded goods. An early return also skips super.onClick, so the
                // base handler runs only when the switch completes.
                if (mGoodsList.size() == 0) {
                    return;
                }
                getPackedMessage();
                break;
            case 6:
                if (mGoodsList.size() == 0) {
                    return;
                }
                if (!isCanSubmit()) {
                    return;
                }
                submitPackMessage();
                break;
        }
        super.onClick(where, barcode);
    }


    /**
     * True as soon as one line's computePackNum differs from "0"; DecimalMath.compare returns 0
     * for equal values.
     */
    private boolean isCanSubmit() {
        for (StockOutPackingInfo pack : mGoodsList) {
            if (DecimalMath.compare("0", pack.computePackNum()) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears bill-specific state only; the header texts change once refreshView is called.
     */
    final void resetPage() {
        mCarNo = "";
        mCurrentBill = new StockOutNo();
        mGoodsList.clear();
        mGoodsCount = "0";
        mPackCount = "0";
    }

    final void refreshView() {
        mView.setText(1, mCurrentBill.stockout_no);
        mView.setText(2, mCarNo);
        // Slot 4 shows packed over total, e.g. "3/10".
        mView.setText(4, mPackCount + "/" + mGoodsCount);
    }

    @Override
    public void setItemNum(int pos, String numStr) {
        StockOutPackingInfo pack = mGoodsList.get(pos);
        // The count is rejected when isNumRight fails or when it exceeds pack.num, where compare
        // returning -1 means pack.num is the smaller.
        if (!pack.isNumRight(numStr)) {
            mView.toast(getString(com.telvodor.pda2.R.string.box_goods_code_f_num_cannot_lower_than_packed_num));
            return;
        }

        if (DecimalMath.compare(pack.num, numStr) == -1) {
            mView.toast(getString(com.telvodor.pda2.R.string.box_goods_code_f_num_too_much));
            return;
        }
        // The old count is added back to diff_num and mPackCount before the new one is subtracted
        // or added. Example: pack_num 2, diff_num 3, mPackCount 5 and new value 4 give diff_num 1
        // and mPackCount 7.
        pack.diff_num = DecimalMath.add(pack.diff_num, pack.pack_num);

        mPackCount = DecimalMath.subtract(mPackCount, pack.pack_num);
        mPackCount = DecimalMath.add(mPackCount, numStr);
        pack.pack_num = numStr;
        pack.diff_num = DecimalMath.subtract(pack.diff_num, numStr);
        mView.refreshGoodsList(pos);
        refreshView();

    }

    @Override
    public void setNeedRefresh() {
        mGoFragmentSing = "1";
    }


    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        // Routing rule: with no goods loaded, car-number scanning on and no car number yet, the
        // scan is a car number. With no goods loaded otherwise, it is a bill barcode. Once goods
        // are loaded, it is searched as goods.
        if (mGoodsList.size() == 0 && mIsScanCarNo && StringUtils.isEmpty(mCarNo)) {
            getStockOutBillMessage(barcode, true);
            return;
        }
        if (mGoodsList.size() == 0) {
            getStockOutBillMessage(barcode, false);
            return;
        }
        // Kept so afterSearchedOneGoods can check that the found goods were matched by their main
        // barcode.
        mScanBarcode = barcode;
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode);
    }

    private String mScanBarcode;

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        if (!mScanBarcode.equals(goods.barcode)) {
            //扫描商品编码不是主条码
            mView.toast(getString(com.telvodor.pda2.R.string.box_goods_code_f_barcode_not_main_barcode_of_goods));
            return;
        }
        StockOutPackingInfo pack = findMatchGoods(goods);
        if (pack == null) {
            //需要扫描装箱出库单的商品
            mView.toast(getString(com.telvodor.pda2.R.string.box_goods_code_f_scan_the_goods_to_be_packed));
            return;
        }
        // A scan is refused if it would push pack_num above num. Example: num 5, pack_num 4 and
        // out_target_num 2 gives 6, so it is refused.
        boolean bigger = DecimalMath.compare(pack.num, DecimalMath.add(pack.pack_num, goods.out_target_num)) == -1;
        if (bigger) {
            //扫描过多
            mView.toast(getString(com.telvodor.pda2.R.string.box_goods_code_f_too_many_scans));
            return;
        }
        mPackCount = DecimalMath.add(mPackCount, goods.out_target_num);
        pack.addPackNum(goods.out_target_num);
        mView.refreshGoodsList(mGoodsList.indexOf(pack));
        refreshView();
    }

    /**
     * Returns the first unfinished line with an equal spec_no, so duplicate spec lines are filled
     * in list order.
     */
    private StockOutPackingInfo findMatchGoods(Goods goods) {
        for (StockOutPackingInfo pack : mGoodsList) {
            if (pack.spec_no.equals(goods.spec_no)) {
                if (!pack.isPackedFinish()) {
                    return pack;
                }
            }
        }
        return null;
    }
}
