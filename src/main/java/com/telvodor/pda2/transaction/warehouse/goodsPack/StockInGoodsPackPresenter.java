/*
 * Drives a screen that packs goods from a scanned out position into a box and submits them as a
 * transfer boxing order to a stock-in position. onScanBarcode routes each scan by currentScanType
 * and box state: box codes go to boxingQuery, position codes to queryPositionList, and goods codes
 * to the cache or to loadStockGoods. The callback classes in this package write back into the
 * package-private fields, so mGoodsList, mSaveGoodsList, mBoxNo and currentScanType are shared
 * state. After a submit, pcPrintFinish either ends the screen or saves the packed goods and starts
 * the next box.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LogisticsInfo;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.SnInfo;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.view.StockInGoodsPackView;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.library.Constants;

import app.util.DecimalMath;
import app.util.collect.ListUtils;
import app.log.FileLogger;
import app.util.text.StringUtils;

import androidx.core.os.BundleKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import java8.util.function.Predicate;
import java8.util.stream.StreamSupport;

public final class StockInGoodsPackPresenter extends BasePresenter2<StockInGoodsPackView> {
    /**
     * Holds the MemoryGoodsCache that CacheFactory creates on the first getMCache call.
     */
    private final Lazy mCache$delegate;
    /**
     * Rows of the box being packed; the list view and the summary are always refreshed from this
     * list.
     */
    final List<Goods> mGoodsList;
    /**
     * Decides how onScanBarcode treats a scan: 2 and 3 look up positions, other values look up
     * goods. Under 3 a found position becomes mInPosition; under any other value it becomes
     * mOutPosition and the type moves to 4.
     */
    int currentScanType;
    private Position mInPosition;
    Position mOutPosition;
    /**
     * Scan type saved by changeStockInPosition(true) and restored by changeStockInPosition(false).
     */
    private int lastScanType;
    String mBoxNo;
    /**
     * True when the bundle's type is 1. Scanning then starts at type 2, and onScanBarcode never
     * routes a scan to boxingQuery.
     */
    boolean mIsNewBoxCode;
    boolean mPrintBoxCode;
    boolean mPrintStockBill;
    /**
     * Copy of the last submitted box's rows, filled by pcPrintFinish and reused by
     * RefreshStockCallback and BoxQueryCallback.
     */
    final List<Goods> mSaveGoodsList;
    String mStockOutId;
    /**
     * Starts at 20, and selectSubmitType can replace it. Under 20, onSubmit asks for a stock-in
     * scan and pcPrintFinish ends the screen; under 30, onSubmit submits directly and packing
     * continues with the next box.
     */
    int submitType;

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        super.afterSearchedOneGoods(goods);
        // Goods with no position stocks cannot be packed. All three stock checks below use the
        // same error text.
        if (goods == null || goods.position_stocks == null || goods.position_stocks.isEmpty()) {
            showErrorMessage(getString(R.string.box_goods_code_f_no_stock_in_this_position));
            return;
        }
        // The goods must have stock at the scanned pick-off position.
        boolean hasStockAtOutPosition = false;
        for (DetailStock stock : goods.position_stocks) {
            if (Objects.equals(stock.position_id, this.mOutPosition.position_id)) {
                hasStockAtOutPosition = true;
                break;
            }
        }
        if (!hasStockAtOutPosition) {
            showErrorMessage(getString(R.string.box_goods_code_f_no_stock_in_this_position));
            return;
        }
        // stock_num is taken from the row whose position_no matches the out position, which is a
        // second match by number after the id check. The first match wins.
        for (DetailStock detailStock : goods.position_stocks) {
            if (Objects.equals(detailStock.position_no, this.mOutPosition.position_no)) {
                goods.stock_num = detailStock.stock_num;
                break;
            }
        }
        // An empty or non-positive stock_num stops here; for example, "0" is rejected and "3"
        // passes.
        if (StringUtils.isEmpty(goods.stock_num) || DecimalMath.compare(StringUtils.normalize(goods.stock_num), "0") <= 0) {
            showErrorMessage(getString(R.string.box_goods_code_f_no_stock_in_this_position));
            return;
        }
        // An existing row means the same spec_no at the same out position, so the same spec from
        // another position gets its own row.
        Goods targetGoods = StreamSupport.stream(this.mGoodsList).filter(new Predicate<Goods>() {
            @Override
            public boolean test(Goods item) {
                return Objects.equals(item.spec_no, goods.spec_no)
                        && Objects.equals(item.position_no, mOutPosition.position_no);
            }
        }).findFirst().orElse(null);
        // Serial-numbered goods take a separate path that checks room for one unit and opens the
        // serial screen.
        if (goods.is_sn_enable != 0) {
            processSnGoods(goods, targetGoods);
            return;
        }
        // Worked example: an existing row with check_num "4", a scanned target_num of "1" and a
        // stock of "5" gives 5, which is not above 5, so it is allowed; the next scan gives 6 and
        // is rejected. With no existing row, the scanned goods' own check_num is used.
        if (DecimalMath.compare(DecimalMath.add((targetGoods != null ? targetGoods : goods).check_num, goods.target_num), goods.stock_num) == 1) {
            showErrorMessage(getString(R.string.box_goods_code_f_packing_num_more_than_stock_available));
            return;
        }
        // A new row is the scanned Goods object itself, stamped with the out position so that
        // later scans and submit find it.
        if (targetGoods == null) {
            this.mGoodsList.add(goods);
            for (Goods tmp : this.mGoodsList) {
                tmp.isCurrentGoods = Objects.equals(tmp, goods);
            }
            goods.position_no = this.mOutPosition.position_no;
            goods.position_id = this.mOutPosition.position_id;
            targetGoods = goods;
        }
        // The quantity is added only after the row exists, so a new row also gets target_num added
        // to its own check_num.
        targetGoods.addCheckNum(goods.target_num);
        // Marks the changed row as current and clears the flag on the others.
        for (Goods tmp2 : this.mGoodsList) {
            tmp2.isCurrentGoods = Objects.equals(tmp2, targetGoods);
        }
        this.mView.refreshList(this.mGoodsList);
        refreshSummary();
    }

    @Override
    public void afterSearchedOneItem(Object item) {
        Position position = null;
        super.afterSearchedOneItem(item);
        // Any scan type other than 3 treats the chosen item as the out position. A non-Position
        // item leaves mOutPosition null and the tip empty.
        if (this.currentScanType != 3) {
            if (item instanceof Position) {
                position = (Position) item;
            }
            this.mOutPosition = position;
            this.mView.setScanTips(this.mOutPosition != null && this.mOutPosition.position_no != null ? this.mOutPosition.position_no : "");
            // Type 4 sends later scans to the goods branch of onScanBarcode.
            this.currentScanType = 4;
            this.mView.showChangePosition(true);
        } else {
            if (item instanceof Position) {
                position = (Position) item;
            }
            this.mInPosition = position;
            this.mView.setShelfPosition(this.mInPosition != null ? this.mInPosition.position_no : null);
            // Under submitType 20, the user picks a type, which is stored before submit so that
            // pcPrintFinish sees it. Under any other submitType, only the stock-in position is
            // stored here.
            if (this.submitType == 20) {
                this.mView.selectSubmitType(type -> {
                    this.submitType = type;
                    this.mView.showScanTips(this.currentScanType);
                    submit();
                    return Unit.INSTANCE;
                });
            }
        }
    }

    public final void blueToothPrintFinish(Function2<? super List<? extends LogisticsInfo>, ? super Function0<Unit>, Unit> batchPrint) {
        // When the stock bill is printed, pcPrintFinish runs only from the batchPrint completion
        // callback; otherwise it runs at once.
        if (this.mPrintStockBill) {
            Function0<Unit> onPrinted = () -> {
                pcPrintFinish();
                return Unit.INSTANCE;
            };
            batchPrint.invoke(getBatchPrintMessage(), onPrinted);
        } else {
            pcPrintFinish();
        }
    }

    public final void changePosition() {
        this.currentScanType = 2;
        this.mView.showScanTips(2);
    }

    public final void changeStockInPosition(boolean change) {
        // Remembers the type in force before switching to 3 so that false can return to it. Two
        // true calls in a row save 3 itself.
        if (change) {
            this.lastScanType = this.currentScanType;
            this.currentScanType = 3;
        } else {
            this.currentScanType = this.lastScanType;
        }
        this.mView.showScanTips(this.currentScanType);
    }

    /**
     * Builds one LogisticsInfo with 0 and a one-element list holding the mStockOutId stored by
     * SubmitCallback.
     */
    public final List<LogisticsInfo> getBatchPrintMessage() {
        List<LogisticsInfo> list = new ArrayList<>();
        ArrayList<String> stockOutIds = new ArrayList<>();
        stockOutIds.add(this.mStockOutId);
        list.add(new LogisticsInfo(0, stockOutIds));
        return list;
    }

    public final int getSubmitType() {
        return this.submitType;
    }

    /**
     * Returns the warehouse's name field, or an empty string when the warehouse or its name is
     * null.
     */
    public final String getWarehouseNo() {
        if (this.mWarehouse == null) {
            return "";
        }
        String name = this.mWarehouse.name;
        return name == null ? "" : name;
    }

    /**
     * Opens the serial-number screen for the row at index goodsIndex in mGoodsList.
     */
    public final void goToSnAdd(int goodsIndex, Goods curGoods) {
        this.mView.goFragmentSafe(101, BundleKt.bundleOf(TuplesKt.to("index", goodsIndex), TuplesKt.to("goods", curGoods), TuplesKt.to("warehouse", this.mWarehouse)));
    }

    @Override
    public void initWithData(Bundle bundle) {
        int scanType = 1;
        super.initWithData(bundle);
        // With a null bundle every flag stays false, so scanning starts at type 1.
        if (bundle != null) {
            this.mIsNewBoxCode = bundle.getInt("type") == 1;
            this.mPrintBoxCode = bundle.getBoolean("isChecked");
            this.mPrintStockBill = bundle.getBoolean("printStockBill");
            this.mWarehouse = (Warehouse) bundle.getParcelable("warehouse");
        }
        // A new box code starts at type 2, which routes scans to the position lookup.
        if (this.mIsNewBoxCode) {
            scanType = 2;
        }
        this.currentScanType = scanType;
        this.mView.showScanTips(this.currentScanType);
        this.mView.refreshList(this.mGoodsList);
        refreshSummary();
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        FileLogger.logInfo("扫描类型：" + this.currentScanType);
        // The order of these checks matters: in the existing-box flow with no box number yet, any
        // scan is treated as a box code, whatever currentScanType is.
        if (StringUtils.isEmpty(this.mBoxNo) && !this.mIsNewBoxCode) {
            boxingQuery(barcode);
        } else if (this.currentScanType == 2 || this.currentScanType == 3) {
            queryPositionList(barcode);
        } else {
            Position position = this.mOutPosition;
            // Any other type looks the barcode up in the cache, keyed by the barcode and the out
            // position number, and falls back to the server on a miss.
            Goods goods = getMCache().getKeyed(barcode, position != null ? position.position_no : null, true);
            if (goods == null) {
                loadStockGoods(barcode);
            } else {
                afterSearchedOneGoods(goods);
            }
        }
    }

    public final void onSubmit() {
        if (this.mGoodsList.isEmpty()) {
            this.mView.toast("请添加货品");
            return;
        }
        // Every goods in the box needs a packed quantity (serial-numbered goods start at "0").
        boolean hasEmptyGoods = false;
        for (Goods item : this.mGoodsList) {
            // A null, empty or exactly "0" check_num blocks the submit.
            if (item.check_num == null || item.check_num.length() == 0 || "0".equals(item.check_num)) {
                hasEmptyGoods = true;
                break;
            }
        }
        if (hasEmptyGoods) {
            this.mView.toast("请添加序列号货品");
            return;
        }
        // Under submitType 30 the stock-in position already chosen is reused; otherwise the user
        // must scan one, which afterSearchedOneItem handles under type 3.
        if (this.submitType == 30) {
            submit();
            return;
        }
        this.mView.toast("请扫描入库货位");
        this.currentScanType = 3;
        this.mView.showScanTips(3);
    }

    public final void refreshSummary() {
        int sum = 0;
        for (Goods target : this.mGoodsList) {
            // Quantities are summed as ints; for example, rows of "2" and "3" give a count of 2
            // and a sum of 5.
            sum += CommonExtKt.stringToInt(target.check_num);
        }
        this.mView.refreshSummary(this.mGoodsList.size(), sum);
    }

    public StockInGoodsPackPresenter(StockInGoodsPackView view) {
        super(view);
        this.mBoxNo = "";
        this.mStockOutId = "";
        this.mGoodsList = new ArrayList<>();
        this.mSaveGoodsList = new ArrayList<>();
        // initWithData resets the scan type from the bundle; these values apply until then.
        this.currentScanType = 2;
        this.lastScanType = 2;
        this.mCache$delegate = LazyKt.lazy(CacheFactory.INSTANCE);
        this.submitType = 20;
    }

    // Lets the request callbacks of this screen reach the view.
    StockInGoodsPackView getPackView() {
        return this.mView;
    }

    private final void boxingQuery(String boxCode) {
        this.mView.showLoadingView(true);
        // The callback stores the code as mBoxNo only on success, so a failed lookup leaves the
        // box scan pending.
        this.mRepository.queryBoxCodeDetail(boxCode, 1, new BoxQueryCallback(this, boxCode));
    }

    final void checkGoodsResult(ArrayList<Goods> goodsList, String barcode, String positionNo) {
        // No result goes to searchNoGoods. A single result is cached unless is_suite is non-zero,
        // and is then packed. Several results open a selection dialog.
        if (ListUtils.isEmpty(goodsList)) {
            searchNoGoods(barcode);
            return;
        }
        if (goodsList.size() == 1) {
            Goods goods = goodsList.get(0);
            if (goods.is_suite == 0) {
                getMCache().putKeyed(barcode, positionNo, goods, true);
            }
            afterSearchedOneGoods(goods);
            return;
        }
        this.mView.popGoodsSelectDialog(goodsList);
    }

    private final MemoryGoodsCache getMCache() {
        return (MemoryGoodsCache) this.mCache$delegate.getValue();
    }

    private final void loadStockGoods(String barcode) {
        // A goods scan needs an out position first, because the stock query is scoped to
        // mOutPosition.position_no.
        if (this.mOutPosition == null) {
            this.mView.toast("没有扫描下架货位");
            return;
        }
        this.mView.showLoadingView(true);
        this.mRepository.queryStockDetailWithoutCostPrice(this.mWarehouse.warehouse_no, this.mOutPosition.position_no, barcode, "", 0, "0", "1", new StockDetailCallback(this, barcode));
    }

    final void pcPrintFinish() {
        // Under submitType 20 the screen closes after a single box.
        if (this.submitType == 20) {
            this.mView.endSelf();
            return;
        }
        // Keep the packed goods so the next box can reuse them after the stock refresh.
        this.mSaveGoodsList.clear();
        this.mSaveGoodsList.addAll(this.mGoodsList);
        // Clearing mBoxNo makes the next scan a box-code scan again when mIsNewBoxCode is false.
        this.mBoxNo = "";
        this.mGoodsList.clear();
        this.currentScanType = this.mIsNewBoxCode ? 2 : 1;
        this.mView.showScanTips(this.currentScanType);
        this.mView.refreshList(this.mGoodsList);
        refreshSummary();
        // The stock of the saved goods is queried again so that their stock_num is updated before
        // they are reused.
        riSizeStockNum();
        this.mView.changeSubmitText();
    }

    private final void processSnGoods(Goods newGoods, Goods targetGoods) {
        String initialCheckNum = "0";
        String checkNum;
        // A missing row or a null check_num counts as nothing packed yet.
        if (targetGoods == null || (checkNum = targetGoods.check_num) == null) {
            checkNum = initialCheckNum;
        }
        // Checks room for one more unit. Example: 2 packed against a stock of "2" gives 3 > 2 and
        // is rejected; a stock of "3" passes.
        if (DecimalMath.compare(DecimalMath.add(checkNum, "1"), newGoods.stock_num) == 1) {
            showErrorMessage(getString(R.string.box_goods_code_f_packing_num_more_than_stock_available));
            return;
        }
        // A new serial row starts at check_num "0" and is not incremented here; onSubmit refuses
        // to submit while any row is still at "0".
        if (targetGoods == null) {
            newGoods.check_num = initialCheckNum;
            newGoods.position_no = this.mOutPosition.position_no;
            newGoods.position_id = this.mOutPosition.position_id;
            this.mGoodsList.add(newGoods);
            for (Goods tmp2 : this.mGoodsList) {
                tmp2.isCurrentGoods = Objects.equals(tmp2, newGoods);
            }
        } else {
            for (Goods tmp : this.mGoodsList) {
                tmp.isCurrentGoods = Objects.equals(tmp, targetGoods);
            }
        }
        this.mView.refreshList(this.mGoodsList);
        refreshSummary();
        List<Goods> goodsList = this.mGoodsList;
        // The index is looked up after the add, so a new row passes its final position in
        // mGoodsList.
        goToSnAdd(targetGoods == null ? goodsList.indexOf(newGoods) : goodsList.indexOf(targetGoods), targetGoods != null ? targetGoods : newGoods);
    }

    private final void queryPositionList(String position) {
        this.mView.showLoadingView(true);
        // PositionQueryCallback passes a single hit to afterSearchedOneItem, which decides by
        // currentScanType whether the position is the out or the stock-in position.
        this.mRepository.queryWarehousePositionOfTypeZero(this.mWarehouse.warehouse_id, position, new PositionQueryCallback(this));
    }

    private final void riSizeStockNum() {
        Iterable<Goods> savedGoods = this.mSaveGoodsList;
        // Builds one map per saved goods with spec_id, position_id and the warehouse_id.
        // RefreshStockCallback requires the reply to have as many rows as mSaveGoodsList.
        Collection specPositions = new ArrayList(CollectionsKt.collectionSizeOrDefault(savedGoods, 10));
        for (Goods goods : savedGoods) {
            specPositions.add(MapsKt.mapOf(TuplesKt.to("spec_id", goods.spec_id), TuplesKt.to("position_id", goods.position_id), TuplesKt.to("warehouse_id", this.mWarehouse.warehouse_id)));
        }
        List specPositionInfos = CollectionsKt.toList(specPositions);
        this.mView.showLoadingView(true);
        this.mRepository.queryBoxingStockDetail(specPositionInfos, new RefreshStockCallback(this));
    }

    private final void showErrorMessage(String errorMessage) {
        this.mView.toast(errorMessage);
        this.mView.playSound(Constants.SOUND_ERROR);
    }

    private final void submit() {
        ArrayList<Map<String, Object>> submitGoods = new ArrayList<>();
        // Each row becomes a map holding spec, quantity, source position and serial flag. Serial
        // rows also carry sn_list, built from getSn in list order.
        for (Goods goods : this.mGoodsList) {
            Map<String, Object> goodsMap = new HashMap<>();
            goodsMap.put("spec_id", goods.spec_id);
            goodsMap.put("num", goods.check_num);
            goodsMap.put("from_position_id", goods.position_id);
            goodsMap.put("is_sn_enable", goods.is_sn_enable);
            if (goods.is_sn_enable != 0) {
                ArrayList<SnInfo> snInfoList = goods.snInfoList;
                if (snInfoList != null) {
                    Collection snList = new ArrayList(CollectionsKt.collectionSizeOrDefault(snInfoList, 10));
                    for (SnInfo info : snInfoList) {
                        snList.add(info.getSn());
                    }
                    goodsMap.put("sn_list", CollectionsKt.toList(snList));
                }
            }
            String checkNum = goods.check_num;
            if (checkNum == null) {
                checkNum = "0";
            }
            // Rows whose check_num is null or not above 0 are built but left out; for example, "0"
            // is dropped and "2" is sent.
            if (CommonExtKt.compareDecimal(checkNum, "0") > 0) {
                submitGoods.add(goodsMap);
            }
        }
        // If no row is left, scanning returns to the stock-in position step.
        if (submitGoods.isEmpty()) {
            this.mView.toast("请添加货品");
            this.currentScanType = 3;
            this.mView.showScanTips(3);
            return;
        }
        // refreshOuterNO runs on every submit, before getOuterNO supplies the value sent with the
        // order.
        refreshOuterNO();
        this.mView.showLoadingView(true);
        // mInPosition must be set by this point; it is filled by a position scan under type 3.
        this.mRepository.createTransferBoxingOrder(this.mWarehouse.warehouse_id, this.mInPosition.position_id, this.mBoxNo, getOuterNO(), submitGoods, new SubmitCallback(this));
    }
}
