/*
 * Turns warehouse, sales, refund, stall and performance operations into server requests. A typical
 * method creates a RequestParams holding a relative path, adds keys from its arguments or from
 * fields of a passed bean, and hands it to the NetDelegate singleton with the caller's
 * ResultCallback, whose generic type names the response bean. Seven methods instead return an
 * ObservableWrapper from requestObservable, four use enqueue with a flag, and two build an
 * absolute address from a version string. Apart from that singleton and a settings value read by
 * two picking queries, the methods share no state and need no call order. Several share a path,
 * and a few forward to another method with fixed arguments, so changing a shared method changes
 * every caller.
 */
package com.telvodor.pda2.presenter.network;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.library.bean.Allocation;
import com.telvodor.pda2.library.bean.ArrivalOrderInfo;
import com.telvodor.pda2.library.bean.BartchPurchaseResponse;
import com.telvodor.pda2.library.bean.BaseStringResponse;
import com.telvodor.pda2.library.bean.BatchExamineGoodsResponse;
import com.telvodor.pda2.library.bean.BatchExamineResponse;
import com.telvodor.pda2.library.bean.BatchInventory;
import com.telvodor.pda2.library.bean.BatchNoResponse;
import com.telvodor.pda2.library.bean.BatchPerformRegist;
import com.telvodor.pda2.library.bean.BatchPrintInfoResponse;
import com.telvodor.pda2.library.bean.BindPickBatchResponse;
import com.telvodor.pda2.library.bean.BoxInfoDetails;
import com.telvodor.pda2.library.bean.BoxOutResponse;
import com.telvodor.pda2.library.bean.BoxQueryResponse;
import com.telvodor.pda2.library.bean.CrashSaleInfo;
import com.telvodor.pda2.library.bean.CreateGoodsCountResponse;
import com.telvodor.pda2.library.bean.CreateWarnResult;
import com.telvodor.pda2.library.bean.CriticalOperationTask;
import com.telvodor.pda2.library.bean.CustomInfoResponse;
import com.telvodor.pda2.library.bean.CustomPerformanceOrderResponse;
import com.telvodor.pda2.library.bean.CustomerResponse;
import com.telvodor.pda2.library.bean.CustomizedStallGoods;
import com.telvodor.pda2.library.bean.CustomizedStallGoodsProp;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.ElectronicSortingOrderData;
import com.telvodor.pda2.library.bean.ElectronicSortingOrderResponse;
import com.telvodor.pda2.library.bean.EmployeeInfo;
import com.telvodor.pda2.library.bean.ErpSettingResponse;
import com.telvodor.pda2.library.bean.ErrorUniqueCode;
import com.telvodor.pda2.library.bean.ExamTradeData;
import com.telvodor.pda2.library.bean.FlagResponse;
import com.telvodor.pda2.library.bean.FromToPositionEntity;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsCount;
import com.telvodor.pda2.library.bean.GoodsDownShelfTask;
import com.telvodor.pda2.library.bean.GoodsInfoResponse;
import com.telvodor.pda2.library.bean.GoodsQueryResponse;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.bean.InspectionByBoxResponse;
import com.telvodor.pda2.library.bean.InspectionInfo;
import com.telvodor.pda2.library.bean.InspectionResponse;
import com.telvodor.pda2.library.bean.JITReturnResponse;
import com.telvodor.pda2.library.bean.JitWarehouseResponse;
import com.telvodor.pda2.library.bean.LoginResponse;
import com.telvodor.pda2.library.bean.LogisticsPrintConfigResponse;
import com.telvodor.pda2.library.bean.LogisticsResponse;
import com.telvodor.pda2.library.bean.MovePositionTask;
import com.telvodor.pda2.library.bean.NewPackageInfoResponse;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.bean.OptReasonResponse;
import com.telvodor.pda2.library.bean.OrderDetails;
import com.telvodor.pda2.library.bean.OrderFindByGoodsResponse;
import com.telvodor.pda2.library.bean.OtherStepOutResponse;
import com.telvodor.pda2.library.bean.OtherStockInResponse;
import com.telvodor.pda2.library.bean.PackInfoResponse;
import com.telvodor.pda2.library.bean.PackageInfoResponse;
import com.telvodor.pda2.library.bean.PdCheckResult;
import com.telvodor.pda2.library.bean.PdInfo;
import com.telvodor.pda2.library.bean.PdOrder;
import com.telvodor.pda2.library.bean.PdSnInfo;
import com.telvodor.pda2.library.bean.PdSnInsertResult;
import com.telvodor.pda2.library.bean.PdaSettingInfoResponse;
import com.telvodor.pda2.library.bean.PerformRegistResponse;
import com.telvodor.pda2.library.bean.PerformanceInfo;
import com.telvodor.pda2.library.bean.PerformanceResponse;
import com.telvodor.pda2.library.bean.PersonSumPerformance;
import com.telvodor.pda2.library.bean.PickStatusResponse;
import com.telvodor.pda2.library.bean.PickWallResponse;
import com.telvodor.pda2.library.bean.PickingReturnedPositionResponse;
import com.telvodor.pda2.library.bean.PositionGoodsStockResponse;
import com.telvodor.pda2.library.bean.PositionInfo;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.bean.PreRefundInfo;
import com.telvodor.pda2.library.bean.PrintTemplate;
import com.telvodor.pda2.library.bean.ProductOrderCheckResult;
import com.telvodor.pda2.library.bean.ProductOrderDetail;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.ProviderResponse;
import com.telvodor.pda2.library.bean.Purchase;
import com.telvodor.pda2.library.bean.PurchaseOrderResponse;
import com.telvodor.pda2.library.bean.PurchaseResponse;
import com.telvodor.pda2.library.bean.PurchaseReturnStockOutOrderResponse;
import com.telvodor.pda2.library.bean.PurchaseStockOutResponse;
import com.telvodor.pda2.library.bean.PurchaseStockinResponse;
import com.telvodor.pda2.library.bean.RecommendBox;
import com.telvodor.pda2.library.bean.RefundLogisticsSaveResponse;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetailResponse;
import com.telvodor.pda2.library.bean.ReplenishmentMissionInfo;
import com.telvodor.pda2.library.bean.ReplenishmentMissionResponse;
import com.telvodor.pda2.library.bean.ReplenishmentTaskInfo;
import com.telvodor.pda2.library.bean.ReplenishmentTaskResponse;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.ReturnGoodsDetailResponse;
import com.telvodor.pda2.library.bean.ReturnGoodsResponse;
import com.telvodor.pda2.library.bean.RightsResponse;
import com.telvodor.pda2.library.bean.RowZoneInfo;
import com.telvodor.pda2.library.bean.SalesBatchWeighResponse;
import com.telvodor.pda2.library.bean.SalesWeightResponse;
import com.telvodor.pda2.library.bean.ScanKeyResponse;
import com.telvodor.pda2.library.bean.ScanType;
import com.telvodor.pda2.library.bean.SeedingOrderDetailResponse;
import com.telvodor.pda2.library.bean.ShopResponse;
import com.telvodor.pda2.library.bean.ShortageOrderResponse;
import com.telvodor.pda2.library.bean.SmartRefundResponse;
import com.telvodor.pda2.library.bean.SnCheckResponse;
import com.telvodor.pda2.library.bean.SnInfo;
import com.telvodor.pda2.library.bean.SortingExam;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.bean.SortingOrderResponse;
import com.telvodor.pda2.library.bean.StallGoodsQueryResponse;
import com.telvodor.pda2.library.bean.StallGoodsResponse;
import com.telvodor.pda2.library.bean.StallOrderQueryResponse;
import com.telvodor.pda2.library.bean.StallPrintOrder;
import com.telvodor.pda2.library.bean.StationInfo;
import com.telvodor.pda2.library.bean.StockBoxingResponse;
import com.telvodor.pda2.library.bean.StockCountOrderDetailResponse;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.bean.StockInOrderDetailResponse;
import com.telvodor.pda2.library.bean.StockInProductOrder;
import com.telvodor.pda2.library.bean.StockOutNoResponse;
import com.telvodor.pda2.library.bean.StockOutPackInfoResponse;
import com.telvodor.pda2.library.bean.StockOutProductOrder;
import com.telvodor.pda2.library.bean.StockResponse;
import com.telvodor.pda2.library.bean.StockinBean;
import com.telvodor.pda2.library.bean.StockinInfo;
import com.telvodor.pda2.library.bean.StockinOrderResponse;
import com.telvodor.pda2.library.bean.StockinPositionResponse;
import com.telvodor.pda2.library.bean.StockoutReplenishmentResponse;
import com.telvodor.pda2.library.bean.StrategyInfo;
import com.telvodor.pda2.library.bean.TemplateTitle;
import com.telvodor.pda2.library.bean.TradeInfoResponse;
import com.telvodor.pda2.library.bean.TransferDetailInfo;
import com.telvodor.pda2.library.bean.TransferDetailInfoResponse;
import com.telvodor.pda2.library.bean.TransferInfo;
import com.telvodor.pda2.library.bean.TransferInfoResponse;
import com.telvodor.pda2.library.bean.TransferOrderDetailResponse;
import com.telvodor.pda2.library.bean.TransferOrderResponse;
import com.telvodor.pda2.library.bean.TransferStockOutResponse;
import com.telvodor.pda2.library.bean.UnSortedTaskListResponse;
import com.telvodor.pda2.library.bean.UniqueCodeGoods;
import com.telvodor.pda2.library.bean.UpdateLogResponse;
import com.telvodor.pda2.library.bean.WarehouseResponse;
import com.telvodor.pda2.library.bean.WarehouseStockResponse;
import com.telvodor.pda2.library.bean.WarnInfo;
import com.telvodor.pda2.library.bean.WarnInfoResponse;
import com.telvodor.pda2.library.bean.WarningNumResponse;
import com.telvodor.pda2.library.bean.WeakSnCheckDate;

import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so calls share no data through this object, and most request methods start from a
 * fresh RequestParams. getLifecycle is the one protected method, and its result is passed to every
 * requestObservable call.
 */
public class ErpApiService {
    /**
     * Returns null in this class, so each ObservableWrapper method passes a null Lifecycle unless
     * a subclass overrides this. How requestObservable treats that value is decided inside
     * NetDelegate, not here.
     */
    protected Lifecycle getLifecycle() {
        return null;
    }

    /**
     * The argument names differ from the keys they fill. loginName goes as nick, deviceId as sid
     * and token as mac. sign and timestamp arrive already computed, because nothing here derives
     * one from the other. version_code is snake case while version stays a single word, so keep
     * both spellings when editing.
     */
    public void login(String deviceId, String loginName, String timestamp, String sign, String token, String version, String versionCode,
                      ResultCallback<LoginResponse> listener) {
        RequestParams params = new RequestParams("login/login");
        params.putString("sign", sign);
        params.putString("timestamp", timestamp);
        params.putString("nick", loginName);
        params.putString("sid", deviceId);
        params.putString("mac", token);
        params.putString("version", version);
        params.putString("version_code", versionCode);
        NetDelegate.getInstance().execute(params, listener);
    }

    /**
     * Paired with submitStockinProcess and checkStockinProcess under stockin/goods/process.
     * processId is the only key, and the detail comes back wrapped in
     * DataResponse<ProductOrderDetail>.
     */
    public void getStockinProcessDetail(String processId, ResultCallback<DataResponse<ProductOrderDetail>> resultCallback) {
        RequestParams params = new RequestParams("stockin/goods/process/detail");
        params.putString("process_id", processId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * goodsList arrives already serialized as one String and goes through putString. Most goods
     * lists in this class are List objects handed to putObject instead, so a caller must build the
     * text itself here.
     */
    public void confirmPickingGoodsReturn(String warehouseId, String goodsList, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("sales/stock_picking_goods_return_confirm.php");
        params.putString("warehouse_id", warehouseId);
        params.putString("goods_list", goodsList);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The int pickingType goes out under operate_type as decimal text, so 2 becomes "2". cart_no
     * goes through putNullable, the same way freePickCart sends it to sales/picklist_free_cart.
     */
    public void freeCart(String cartNumber, int pickingType, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("sales/free_cart");
        params.putNullable("cart_no", cartNumber);
        params.putString("operate_type", String.valueOf(pickingType));
        NetDelegate.getInstance().execute(params, resultCallback);
    }


    /**
     * modified is forwarded untouched next to process_id, and the detail rows go as a list of maps
     * under detail_list through putObject. The reply is a DataResponse<String>, not a full order.
     */
    public void submitStockinProcess(String stockinProcessId, String modified, List<Map<String, Object>> goodsList, ResultCallback<DataResponse<String>> resultCallback) {
        RequestParams params = new RequestParams("stockin/goods/process/submit");
        params.putString("process_id", stockinProcessId);
        params.putString("modified", modified);
        params.putObject("detail_list", goodsList);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Mirrors getStockinProcessDetail on the stockout side. It uses the same process_id key and
     * the same DataResponse<ProductOrderDetail> result type, but a stockout/goods/process path.
     */
    public void queryStockoutProcessDetail(String processId, ResultCallback<DataResponse<ProductOrderDetail>> resultCallback) {
        RequestParams params = new RequestParams("stockout/goods/process/detail");
        params.putString("process_id", processId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * shortageId goes under shortage_order_no, the same key that queryShortageShelfOrder and
     * handleStockShortageHang use for the shortage order.
     */
    public void finishShortageSimplify(String shortageId, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("stock/stock_shortage_finish_simplify.php");
        params.putString("shortage_order_no", shortageId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The first argument fills shortage_order_no and the second fills warehouse_no.
     */
    public void queryShortageShelfOrder(String shortageOrderNo, String warehouseNo, ResultCallback<ShortageOrderResponse> resultCallback) {
        // queryShortageOrderSimplify names its warehouse key picking_warehouse_no, but this shelf
        // query sends the warehouse as warehouse_no.
        RequestParams params = new RequestParams("stock/stock_shortage_shelf_order_query_simplify.php");
        params.putString("shortage_order_no", shortageOrderNo);
        params.putString("warehouse_no", warehouseNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Sends the same three keys as submitStockinProcess (process_id, modified and detail_list) to
     * the stockout path. The rows are still a list of maps handed to putObject.
     */
    public void submitStockoutProcess(String processId, String modified, List<Map<String, Object>> downProductOrderGoodsBeans,
                                      ResultCallback<DataResponse<String>> callback) {
        RequestParams params = new RequestParams("stockout/goods/process/submit");
        params.putString("process_id", processId);
        params.putString("modified", modified);
        params.putObject("detail_list", downProductOrderGoodsBeans);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * queryGoodsDefault also lands here. It passes its own three strings in the first three slots
     * and "1" as checkWarehouseGoods, so the mapping described inside applies to those values as
     * well.
     */
    public void queryGoodsDefaultPosition(String queryNo, String warehouseNo, String positionNo, String checkWarehouseGoods, ResultCallback<GoodsResponse> resultCallback) {
        // This delegates to queryGoodsSpecByScan by position. queryNo fills query_no,
        // warehouseNo fills warehouse_no, positionNo fills position_no and checkWarehouseGoods fills
        // check_warehouse_goods. quick_purchase_stockin_position is fixed at "0" and the id list
        // is null.
        queryGoodsSpecByScan(queryNo, warehouseNo, positionNo, checkWarehouseGoods, "0", null, resultCallback);
    }

    /**
     * Uses goods/get_goods_info_by_scan, a different path from queryGoodsSpecByScan, even though
     * the three keys match. The argument order here is warehouse, position, then query, not query
     * first.
     */
    public void queryGoodsByScan(String warehouseNo, String positionNo, String queryNo, ResultCallback<GoodsResponse> resultCallback) {
        RequestParams params = new RequestParams("goods/get_goods_info_by_scan");
        params.putString("warehouse_no", warehouseNo);
        params.putString("position_no", positionNo);
        params.putString("query_no", queryNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The scanned barcode goes under the key unique, not barcode. spec_id and wall_id complete the
     * request, and the recommendation comes back as a DataResponse<RecommendBox>.
     */
    public void recommendRefundBox(String barcode, String specId, String wallId, ResultCallback<DataResponse<RecommendBox>> resultCallback) {
        RequestParams params = new RequestParams("oem/refund/recommend/box");
        params.putString("unique", barcode);
        params.putString("spec_id", specId);
        params.putString("wall_id", wallId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * No keys are added, so the request carries only its path. queryGoodsPackages uses
     * goods/goods_package_query and returns a PackageInfoResponse instead of this
     * NewPackageInfoResponse.
     */
    public void queryNewPackages(ResultCallback<NewPackageInfoResponse> resultCallback) {
        RequestParams params = new RequestParams("goods/goods/package/query");
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * One of three shelf-area picking calls, with startShelfAreaPicking and
     * releaseShelfAreaPicking. All three send only cart_no through putNullable, and the path
     * suffix alone selects the action.
     */
    public void finishShelfAreaPicking(String cartNo, ResultCallback<Response> listener) {
        RequestParams params = new RequestParams("sales/stock_picking_shelf_area_picking_end");
        params.putNullable("cart_no",cartNo);
        NetDelegate.getInstance().execute(params, listener);
    }

    /**
     * Opening call of the shelf-area picking trio. Its only key is cart_no, passed through
     * putNullable exactly as in the end and release calls.
     */
    public void startShelfAreaPicking(String cartNo, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("sales/stock_picking_shelf_area_picking_start");
        params.putNullable("cart_no",cartNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The value named stockOutNo is sent under the key stockout_id, so the caller passes whatever
     * belongs under that key, whatever the parameter name says.
     */
    public void consignStockout(String stockOutNo, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("sales/stock/consign");
        params.putString("stockout_id", stockOutNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Reads a packed order by stockout_id. The reply type PackInfoResponse differs from the
     * StockOutPackInfoResponse that queryPackInfo returns for its pack lookup.
     */
    public void queryPackedOrder(String stockoutId, ResultCallback<PackInfoResponse> resultCallback) {
        RequestParams params = new RequestParams("stockout/packed_order_get");
        params.putString("stockout_id", stockoutId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }
    /**
     * isScanCart is sent as is_scan_cart.
     */
    public void queryPackInfo(String parklingNumber, String isScanCart, ResultCallback<StockOutPackInfoResponse> resultCallback) {
        // The first argument, parklingNumber, goes as query_no. Both values go through putString,
        // so neither key is dropped on the client side.
        RequestParams params = new RequestParams("stockout/pack_info_get");
        params.putString("query_no", parklingNumber);
        params.putString("is_scan_cart", isScanCart);
        NetDelegate.getInstance().execute(params, resultCallback);
    }
    /**
     * Sends the transfer header bean and its detail list as two whole objects, transfer_info and
     * transfer_detail_info. distributeStockTransfer, by contrast, copies Allocation fields one key
     * at a time.
     */
    public void submitStockTransfer(TransferInfo stockTransferInfo, List<TransferDetailInfo> transferDetailInfoList,
                                    ResultCallback<Response> listener) {
        RequestParams params = new RequestParams("stock/stock_transfer");
        params.putObject("transfer_info", stockTransferInfo);
        params.putObject("transfer_detail_info", transferDetailInfoList);
        NetDelegate.getInstance().execute(params, listener);
    }

    /**
     * Although its name is singular, parklingNumber is a List sent whole as park_list. One request
     * therefore carries every listed pack.
     */
    public void deletePackedPark(List<String> parklingNumber, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("stockout/pack_del");
        params.putObject("park_list", parklingNumber);
        NetDelegate.getInstance().execute(params, resultCallback);
    }
    /**
     * The reply wraps an ArrayList of PdOrder in DataResponse. queryPdOrderDetail fetches a single
     * order by pd_id, and checkPdOrder looks one up by camelCase pdNo.
     */
    public void queryPdOrders(String warehouseId, ResultCallback<DataResponse<ArrayList<PdOrder>>> listener) {
        RequestParams params = new RequestParams("stock/pd/order/query");
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, listener);
    }
    /**
     * The arguments are renamed on the way out. oldExpireDate goes as plain expire_date, batchNo
     * as batch_id, and stockNum, expireDate and productionDate as new_stock_num, new_expire_date
     * and new_production_date. Passing expireDate and oldExpireDate in swapped positions would
     * swap which date travels under each key.
     */
    public void correctStockExpire(String warehouseId, String positionId, String specId, String oldExpireDate, String batchNo, String stockNum, String expireDate, String productionDate,
                                   ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("stock/stock/expire/correct");
        params.putString("warehouse_id", warehouseId);
        params.putString("position_id", positionId);
        params.putString("spec_id", specId);
        params.putString("expire_date", oldExpireDate);
        params.putString("batch_id", batchNo);
        params.putString("new_stock_num", stockNum);
        params.putString("new_expire_date", expireDate);
        params.putString("new_production_date", productionDate);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The destination warehouse comes before the source in this argument list. queryTransferMove
     * also takes to-then-from, but submitTransferMove takes from-then-to, so check the order at
     * each call.
     */
    public void identifyTransferMove(String toWarehouseId, String fromWarehouseId, String queryNo, ResultCallback<DataResponse<ScanType>> callback) {
        RequestParams params = new RequestParams("transfer/move/identify");
        params.putString("to_warehouse_id", toWarehouseId);
        params.putString("from_warehouse_id", fromWarehouseId);
        params.putString("query_no", queryNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Sends spec_id, warehouse_id and sn to stockout/weak/sn/check. The reply bean WeakSnCheckDate
     * is returned directly, not wrapped in DataResponse.
     */
    public void checkWeakSn(String specId, String warehouseId, String sn, ResultCallback<WeakSnCheckDate> callback) {
        RequestParams params = new RequestParams("stockout/weak/sn/check");
        params.putString("spec_id", specId);
        params.putString("warehouse_id", warehouseId);
        params.putString("sn", sn);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * This path takes the camelCase key warehouseId, while most requests here use warehouse_id.
     * Keep the exact spelling, because the key text is what goes out.
     */
    public void queryAdventStrategy(String warehouseId, ResultCallback<DataResponse<StrategyInfo>> callback) {
        RequestParams params = new RequestParams("stock/advent/warehouse/strategy");
        params.putString("warehouseId", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Every header value comes from boxInfo, and only goods_list comes from a separate argument.
     */
    public void createNewBoxingOrder(BoxInfoDetails boxInfo, List<Map> goodsList, ResultCallback<BaseStringResponse> callback) {
        RequestParams params = new RequestParams("stock/new_boxing_order");
        // step goes through String.valueOf, so an int step of 1 goes as "1". The other bean fields
        // are passed to putString unchanged.
        params.putString("step", String.valueOf(boxInfo.step));
        params.putString("outer_no", boxInfo.outer_no);
        params.putString("box_no", boxInfo.box_no);
        params.putString("batch_no", boxInfo.batch_no);
        params.putString("expire_date", boxInfo.expire_date);
        params.putString("remark", boxInfo.remark);
        params.putObject("goods_list", goodsList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * warehouseId is sent as warehouse_id and toPositionId as to_position_id. The goods go as an
     * ArrayList of maps under goods_list.
     */
    public void createTransferBoxingOrder(String warehouseId, String toPositionId, String boxNo, String outerNo, ArrayList<Map<String, Object>> goodsList, ResultCallback<StockBoxingResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/new_transfer_boxing_order");
        params.putString("warehouse_id", warehouseId);
        params.putString("to_position_id", toPositionId);
        // box_no is the one value here handed to putNullable. Every other string in this request
        // uses putString.
        params.putNullable("box_no", boxNo);
        params.putString("outer_no", outerNo);
        params.putObject("goods_list", goodsList);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Eight header fields of inspectionInfo are copied under identical key names, and the goods
     * rows go as goods_list. stockinQualityInspection and returnQualityInspection read other
     * subsets of the same InspectionInfo type.
     */
    public void createQualityInspectionOrder(InspectionInfo inspectionInfo, List<Map> inspectionInfos, ResultCallback<BaseStringResponse> callback) {
        RequestParams params = new RequestParams("stock/create_quality_inspection_order");
        params.putString("logistics_code", inspectionInfo.logistics_code);
        params.putString("provider_id", inspectionInfo.provider_id);
        params.putString("arrival_no", inspectionInfo.arrival_no);
        params.putString("remark", inspectionInfo.remark);
        params.putString("warehouse_no", inspectionInfo.warehouse_no);
        params.putString("logistics_no", inspectionInfo.logistics_no);
        params.putString("warehouse_id", inspectionInfo.warehouse_id);
        params.putString("post_fee", inspectionInfo.post_fee);
        params.putObject("goods_list", inspectionInfos);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The autoMoveUp argument is sent as auto_move_up.
     */
    public void insertStockoutReplenishment(String fromWarehouseId, String toWarehouseId, String outerNo,
                                            List<ReplenishmentTaskInfo> replenListSelected, String taskId, String autoMoveUp,
                                            ResultCallback<StockoutReplenishmentResponse> callback) {
        RequestParams params = new RequestParams("stock/stockout_replenishment_insert");
        params.putString("from_warehouse_id", fromWarehouseId);
        params.putString("to_warehouse_id", toWarehouseId);
        params.putString("outer_no", outerNo);
        // taskId goes as task_id here, whereas insertStockinReplenishment sends its task id under
        // the bare key id.
        params.putString("task_id", taskId);
        params.putString("auto_move_up", autoMoveUp);
        params.putObject("info", replenListSelected);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Identifies the saved picking by warehouse_id and stockout_id together. The two values go in
     * the argument order: warehouse first, then stockout.
     */
    public void deletePickingSave(String warehouseId, String stockoutId, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("sales/picking_save_delete");
        params.putString("warehouse_id", warehouseId);
        params.putString("stockout_id", stockoutId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The selected replenishment rows go under info, as in the stockout variant. The reply is a
     * BaseStringResponse rather than a StockoutReplenishmentResponse.
     */
    public void insertStockinReplenishment(String fromWarehouseId, String toWarehouseId, String outerNo, List<ReplenishmentTaskInfo> replenListSelected, String taskId, ResultCallback<BaseStringResponse> callback) {
        RequestParams params = new RequestParams("stock/stockin_replenishment_insert");
        params.putString("from_warehouse_id", fromWarehouseId);
        params.putString("to_warehouse_id", toWarehouseId);
        params.putString("outer_no", outerNo);
        // The task id goes under the key id, not task_id as in insertStockoutReplenishment.
        // Renaming it changes what the server receives.
        params.putString("id", taskId);
        params.putObject("info", replenListSelected);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * No keys are added, so the path alone asks for the automatic rights update, and the reply is
     * a plain Response.
     */
    public void updateRightsAuto(ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("base/update_rights_auto");
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The parameter transerferId goes under camelCase transferId, and the int type becomes decimal
     * text, so 1 goes as "1". queryTransferOrderDetail converts its type the same way.
     */
    public void queryTransferOrderGoods(String transerferId, int type, ResultCallback<TransferDetailInfoResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/transfer_order_goods_query");
        params.putString("transferId", transerferId);
        params.putString("type", String.valueOf(type));
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * warehouseId fills warehouse_id and positionId fills position_id.
     */
    public void queryWarnGoods(String warehouseId, String positionId, ResultCallback<StockResponse> callback) {
        RequestParams params = new RequestParams("stock/stock_warn_goods_query");
        params.putString("warehouse_id", warehouseId);
        params.putString("position_id", positionId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * cartNo goes as cart_no and logisticsNo goes as logistics_no.
     */
    public void querySpecInfos(String cartNo, String warehouseId, String logisticsNo, ResultCallback<GoodsResponse> callback) {
        // The callback path here is sales/query_spec_infos, with cart_no, warehouse_id and
        // logistics_no. querySpecInfosObservable, despite its similar name, uses
        // goods/goods_spec_info_get_by_scan with different keys.
        RequestParams params = new RequestParams("sales/query_spec_infos");
        params.putString("cart_no", cartNo);
        params.putString("warehouse_id", warehouseId);
        params.putString("logistics_no", logisticsNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Uses the same path and keys as refundLogisticsSaveResponse. The response type is handed over
     * as RefundLogisticsSaveResponse.class, since no ResultCallback carries it here.
     */
    public ObservableWrapper<RefundLogisticsSaveResponse> saveRefundLogisticsObservable(String id, List<String> barcodes) {
        RequestParams params = new RequestParams();
        // The path is set through setUrl on an empty RequestParams, as in every ObservableWrapper
        // method here. The callback methods pass the path to the constructor instead.
        params.setUrl("stockin/refund_logistics_save");
        params.putString("logistics_id", id);
        params.putObject("logistics_nos", barcodes);
        return NetDelegate.getInstance().requestObservable(getLifecycle(), params, RefundLogisticsSaveResponse.class);
    }
    /**
     * The queryNo argument is sent as query_no.
     */
    public void queryRefundUnique(String queryNo, ResultCallback<DataResponse<CustomizedStallGoods>> resultCallback) {
        // The reply carries a CustomizedStallGoods, the same bean type whose fields
        // submitRefundUpTask copies into its request.
        RequestParams params = new RequestParams("oem/refund/unique/query");
        params.putString("query_no", queryNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The boxNo argument is sent as box_no. The six custom_spec fields are copied one by
     * one, and type is converted with String.valueOf.
     */
    public void submitRefundUpTask(String wallId, String boxNo, CustomizedStallGoods recommendBox, ResultCallback<DataResponse<String>> resultCallback) {
        RequestParams params = new RequestParams("oem/refund/up/submit");
        params.putString("wall_id", wallId);
        params.putString("box_no", boxNo);
        // unique_no and spec_id come from the bean, not from arguments. Only wall_id and box_no
        // are supplied directly by the caller.
        params.putString("unique_no", recommendBox.unique_no);
        params.putString("spec_id", recommendBox.spec_id);
        params.putString("custom_spec1", recommendBox.custom_spec1);
        params.putString("custom_spec2", recommendBox.custom_spec2);
        params.putString("custom_spec3", recommendBox.custom_spec3);
        params.putString("custom_spec4", recommendBox.custom_spec4);
        params.putString("custom_spec5", recommendBox.custom_spec5);
        params.putString("custom_spec6", recommendBox.custom_spec6);
        params.putString("type", String.valueOf(recommendBox.type));
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * wallNo goes under wall_id, the same key that recommendRefundBox and submitRefundUpTask use.
     * The tasks come back as a list of CustomizedStallGoods.
     */
    public void queryRefundDownTasks(String wallNo, ResultCallback<DataResponse<ArrayList<CustomizedStallGoods>>> resultCallback) {
        RequestParams params = new RequestParams("oem/refund/down/query");
        params.putString("wall_id", wallNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The whole recIds list goes under rec_ids, so one call submits every listed down task at
     * once.
     */
    public void submitRefundDownTask(List<String> recIds, ResultCallback<DataResponse<String>> resultCallback) {
        RequestParams params = new RequestParams("oem/refund/down/submit");
        params.putObject("rec_ids", recIds);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * idCardCode goes through putNullable under camelCase employeeNo, whereas
     * registerCustomPerformance sends the same argument as snake_case employee_no.
     */
    public void queryCustomPerformanceList(String idCardCode, ResultCallback<PerformanceResponse> resultCallback) {
        RequestParams params = new RequestParams("sales/custom_performance_list");
        params.putNullable("employeeNo", idCardCode);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * warehouseNo goes as warehouse_no, positionNo as position_no and type as type.
     */
    public void queryPositionAllGoods(String warehouseNo, String positionNo, String type, ResultCallback<PositionGoodsStockResponse> resultCallback) {
        // Differs from queryPositionGoods only in its path and in lacking show_batch_expire. Both
        // return a PositionGoodsStockResponse.
        RequestParams params = new RequestParams("stock/position_all_goods_info_query");
        params.putString("warehouse_no", warehouseNo);
        params.putString("position_no", positionNo);
        params.putString("type", type);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * performanceId goes as performance_id, orderType as order_type, mode as mode, orderNo
     * as order_no and orderId as order_id.
     */
    public void registerCustomPerformance(String idCardCode, String currentWareHouseId, String performanceId, String orderType, String mode, String orderNo,
                                          String orderId, List<Map> performanceData, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("sales/custom_performance_register");
        // idCardCode goes as employee_no and currentWareHouseId as warehouse_id. The rows in
        // performanceData travel under goods_list through putObject.
        params.putString("employee_no", idCardCode);
        params.putString("warehouse_id", currentWareHouseId);
        params.putString("performance_id", performanceId);
        params.putString("order_type", orderType);
        params.putString("mode", mode);
        params.putString("order_no", orderNo);
        params.putString("order_id", orderId);
        params.putObject("goods_list", performanceData);
        NetDelegate.getInstance().execute(params, callback);
    }


    /**
     * performanceId goes as performance_id, orderType as order_type and orderNo as order_no.
     */
    public void queryCustomPerformanceOrder(String currentWarehouseId, String performanceId, String orderType, String orderNo, ResultCallback<CustomPerformanceOrderResponse> resultCallback) {
        // Lookup counterpart of registerCustomPerformance. It sends the same warehouse_id,
        // performance_id, order_type and order_no keys, but no mode, order_id, employee or goods.
        RequestParams params = new RequestParams("sales/custom_performance_order_query");
        params.putString("warehouse_id", currentWarehouseId);
        params.putString("performance_id", performanceId);
        params.putString("order_type", orderType);
        params.putString("order_no", orderNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * warehouseId goes under camelCase warehouseId. type is already a String here, unlike the int
     * type that queryTransferOrderGoods and queryTransferOrderDetail convert with String.valueOf.
     */
    public void queryTransferOrders(String warehouseId, String type, ResultCallback<TransferInfoResponse> callback) {
        RequestParams params = new RequestParams("stock/transfer_order_query");
        params.putString("warehouseId", warehouseId);
        params.putString("type", type);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The keys are filled by position. warehouseNo goes as warehouse_no, positionNo as position_no,
     * barcode as barcode and specNo as spec_no. The last int, costPriceAuthority, fills
     * cost_price_authority, and defaultPosition drives default_position.
     */
    public void queryStockDetail(String warehouseNo, String positionNo, String barcode, String specNo, int defaultPosition, String ignoreZero, String useSn,
                                 int costPriceAuthority, ResultCallback<StockDetailResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/stock_detail");
        params.putString("warehouse_no", warehouseNo);
        params.putString("position_no", positionNo);
        params.putString("barcode", barcode);
        params.putString("spec_no", specNo);
        // costPriceAuthority is handed to putObject as an int, not as text.
        // queryStockDetailWithoutCostPrice reaches this method with 0 in that slot.
        params.putObject("cost_price_authority", costPriceAuthority);
        // Only a defaultPosition of 0 sends false. Values such as 1, 2 or -1 all send true.
        params.putObject("default_position", defaultPosition != 0);
        // ignoreZero becomes true only for exactly "1". "0", " 1", an empty string and null all
        // give false, so callers pass the text "1" rather than a boolean.
        params.putObject("ignore_zero", StringUtils.isNotEmpty(ignoreZero) && "1".equals(ignoreZero));
        // use_sn follows the same rule as ignore_zero: only the text "1" turns it on, and any
        // other value, null included, sends false.
        params.putObject("use_sn", StringUtils.isNotEmpty(useSn) && "1".equals(useSn));
        NetDelegate.getInstance().execute(params, resultCallback);
    }



    /**
     * Header values come from allocation, and the goods rows go as goods_list. The box and
     * dismantle-box variants send a reduced header instead.
     */
    public void distributeStockTransfer(Allocation allocation, List<Map> goodsList, ResultCallback<TransferOrderResponse> callback) {
        RequestParams params = new RequestParams("stock/stock_transfer_distribute");
        params.putString("step", String.valueOf(allocation.step));
        // transfer_no is the only header value here passed through putNullable. The rest use
        // putString.
        params.putNullable("transfer_no", allocation.transfer_no);
        // When StringUtils.isEmpty reports transfer_id empty, "0" is sent instead. An Allocation
        // whose transfer_id is empty goes out with "0", while "57" goes as "57". The two box
        // variants send transfer_id without this fallback.
        params.putString("transfer_id", StringUtils.isEmpty(allocation.transfer_id) ? "0" : allocation.transfer_id);
        params.putString("from_warehouse_id", allocation.from_warehouse_id);
        params.putString("to_warehouse_id", allocation.to_warehouse_id);
        params.putString("address", allocation.address);
        params.putString("contact", allocation.contact);
        params.putString("telno", allocation.telno);
        // logistics_id goes through String.valueOf, so it becomes text whatever its field type.
        // The box variants fix logistics_id at "0" instead.
        params.putString("logistics_id", String.valueOf(allocation.logistics_id));
        params.putString("remark", allocation.remark);
        params.putObject("goods_list", goodsList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * packageId goes as package_id, picking as picking, and inspectionType as inspection_type.
     */
    public void stockSalesInspection(String packageId, String picking, int stockoutId, String inspectionType, List<Map<String, Object>> productionOrderDetailInfos,
                                     int pickErrCount, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("sales/stock_sales_inspection");
        params.putString("package_id", packageId);
        params.putString("picking", picking);
        // pick_err_count is added only when picking is exactly "0". A null picking, or any other
        // value, leaves the key out entirely.
        if ("0".equals(picking)) {
            params.putObject("pick_err_count", pickErrCount);
        }
        // The int stockoutId becomes text by concatenation with the empty string, so 1234 goes as
        // "1234".
        params.putString("stockout_id", "" + stockoutId);
        params.putString("inspection_type", inspectionType);
        params.putObject("goods_list", productionOrderDetailInfos);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The keys are filled by position. isCheck goes as is_check, fromWarehouseId as from_warehouse_id,
     * toWarehouseId as to_warehouse_id and mode as mode. contact, telno, address and remark are
     * nullable.
     */
    public void stepOutStockTransfer(String stockTransferId, String isCheck, String fromWarehouseId, String toWarehouseId, String mode, String contact, String telno, String address, String logisticsId,
                                     String remark, List<Map<String, Object>> productOrderDetailInfos, ResultCallback<BaseStringResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/stock_transfer_step_out");
        // stockTransferId goes as transfer_id, and logisticsId goes as logistics_id through
        // putString, not putNullable like contact, telno, address and remark.
        params.putString("transfer_id", stockTransferId);
        params.putString("is_check", isCheck);
        params.putString("from_warehouse_id", fromWarehouseId);
        params.putString("to_warehouse_id", toWarehouseId);
        params.putString("mode", mode);
        params.putNullable("contact", contact);
        params.putNullable("telno", telno);
        params.putNullable("address", address);
        params.putString("logistics_id", logisticsId);
        params.putNullable("remark", remark);
        // The detail rows go under transfer_detail_info, the same key that submitStockTransfer
        // uses for its TransferDetailInfo list.
        params.putObject("transfer_detail_info", productOrderDetailInfos);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The key is camelCase warehouseId. queryReplenishmentTaskDetail, claimReplenishmentTask and
     * submitReplenishmentTask then address a single task by camelCase taskId.
     */
    public void queryMoveReplenishmentTasks(String warehouseId, ResultCallback<DataResponse<ArrayList<MovePositionTask>>> callback) {
        RequestParams params = new RequestParams("stock/move/replenishment/task");
        params.putString("warehouseId", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * recId fills rec_id and specId fills spec_id.
     */
    public void queryPdSn(String recId, String specId, ResultCallback<DataResponse<ArrayList<PdSnInfo>>> callback) {
        // Reads the serial numbers of one counted row. insertPdSn, deletePdSn and submitPdSn are
        // the writing calls on the same stock/pd/sn prefix.
        RequestParams params = new RequestParams("stock/pd/sn/query");
        params.putString("rec_id", recId);
        params.putString("spec_id", specId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * pdId goes as pd_id, pdDetailId as pd_detail_id, specId as spec_id, sn as sn
     * and warehouseId as warehouse_id.
     */
    public void insertPdSn(String pdId, String pdDetailId, String specId, String sn, String warehouseId, ResultCallback<DataResponse<PdSnInsertResult>> callback) {
        // The reply is a DataResponse<PdSnInsertResult>, not a plain Response, so callers read the
        // insert outcome from its data.
        RequestParams params = new RequestParams("stock/pd/sn/insert");
        params.putString("pd_id", pdId);
        params.putString("pd_detail_id", pdDetailId);
        params.putString("spec_id", specId);
        params.putString("sn", sn);
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Most values come from smartRefundBean, while the warehouse, logisticsNoOnly, isNew and the
     * goods come from arguments.
     */
    public void refundSalesNewOrder(boolean isNew, String warehouseId, String logisticsNoOnly, SmartRefundResponse.SmartRefundBean smartRefundBean, List<Map<String, Object>> goods, ResultCallback<SmartRefundResponse> resultCallback) {
        RequestParams params = new RequestParams("stockin/smartRefund/smart_refund_save");
        params.putString("warehouse_id", warehouseId);
        // warehouseId is sent twice, as warehouse_id and warehouse_id_position, so both keys
        // always carry the same value.
        params.putString("warehouse_id_position", warehouseId);
        // Bean fields are renamed on the way out: logistic_no goes as logistics_no,
        // real_buyer_nick as buyer_nick, real_tel_no as tel_no and reason as refund_reason.
        params.putString("logistics_no", smartRefundBean.logistic_no);
        params.putString("buyer_nick", smartRefundBean.real_buyer_nick);
        params.putString("tel_no", smartRefundBean.real_tel_no);
        params.putString("refund_message", smartRefundBean.refund_message);
        params.putString("refund_reason", smartRefundBean.reason);
        params.putString("flag_remark", smartRefundBean.flag_remark);
        params.putString("logistics_name", smartRefundBean.logistics_name);
        params.putString("shop_id", smartRefundBean.shop_id);
        params.putString("logistics_no_only", logisticsNoOnly);
        // isNew becomes is_stockin_pre, "1" for true and "0" for false.
        params.putString("is_stockin_pre", isNew ? "1" : "0");
        params.putObject("goods_list", goods);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The taskId argument is sent as taskId.
     */
    public void queryAdventDownDetail(String taskId, ResultCallback<DataResponse<ArrayList<Goods>>> callback) {
        // Down side of the advent task detail pair. queryAdventUpDetail uses the up path with the
        // same taskId key and the same DataResponse<ArrayList<Goods>> reply.
        RequestParams params = new RequestParams("stock/advent/task/down/detail");
        params.putString("taskId", taskId);
        NetDelegate.getInstance().execute(params,callback);
    }

    /**
     * cartNo goes as cart_no, isExamine as is_examine and isPrint as is_print. The ints are
     * sent as decimal text.
     */
    public void updatePickingStatus(String cartNo, String operateType, int isExamine, int isPrint, ResultCallback<Response> callback) {
        // Shares its path with updatePickingStatusWithGoods. operateType goes through putString
        // unchanged, and no goods or picking_type are sent from here.
        RequestParams params = new RequestParams("sales/stock_picking_update_status");
        params.putString("cart_no", cartNo);
        params.putString("operate_type", operateType);
        params.putString("is_examine", String.valueOf(isExamine));
        params.putString("is_print", String.valueOf(isPrint));
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * stallCode goes under stall_no, and the reply lists UniqueCodeGoods, the same element type
     * that queryStallPrintProviderDetail returns.
     */
    public void queryStallPrintOrderDetail(String stallCode, ResultCallback<DataResponse<ArrayList<UniqueCodeGoods>>> resultCallback) {
        RequestParams params = new RequestParams("stall/print/order/detail");
        params.putString("stall_no", stallCode);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Closes the batch print that startBatchStallPrint opens. Both send their codes as a list
     * under unique_list.
     */
    public void endBatchStallPrint(List<String> uniqueCode, ResultCallback<DataResponse<String>> resultCallback) {
        RequestParams params = new RequestParams("stall/batch/print/end");
        params.putObject("unique_list", uniqueCode);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * pdNo goes as pd_no, submit as submit and warehouseId as warehouse_id.
     */
    public void submitPdSn(String pd, String pdNo, String submit, String warehouseId, List<Map<String, String>> dataSn, ResultCallback<DataResponse<String>> callback) {
        RequestParams params = new RequestParams("stock/pd/sn/submit");
        // The first argument, pd, goes as pd_id. The serial rows go under detail_list as maps of
        // strings.
        params.putString("pd_id", pd);
        params.putString("pd_no", pdNo);
        params.putString("submit", submit);
        params.putString("warehouse_id", warehouseId);
        params.putObject("detail_list", dataSn);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * transferNo goes as transferNo, and the int type goes as type.
     */
    public void queryTransferOrderDetail(String transferNo, int type, ResultCallback<TransferOrderDetailResponse> callback) {
        // transferNo goes under camelCase transferNo, and the int type becomes decimal text, so 2
        // goes as "2".
        RequestParams params = new RequestParams("stock/transfer_order_detail_query");
        params.putString("transferNo", transferNo);
        params.putString("type", String.valueOf(type));
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The key set depends on the arguments. warehouse goes as warehouse_id, outerNo as outer_no,
     * idCardCode as employee_no, registerType as register_type, consignNow as consign_now and overWrite as
     * over_write.
     */
    public void registerSalesPerformance(String warehouse, String outerNo, String idCardCode, String orderNo, int registerType, boolean consignNow, boolean overWrite, String packageId, ArrayList<Integer> stockoutIds, ResultCallback<PerformRegistResponse> callback) {
        RequestParams params = new RequestParams("sales/performance_register");
        params.putString("warehouse_id", warehouse);
        params.putString("outer_no", outerNo);
        params.putString("employee_no", idCardCode);
        // order_no is added only when stockoutIds is null. Once a list is given, orderNo is
        // ignored, so a list of three ids sends stockout_ids and no order_no.
        if (stockoutIds == null) {
            params.putString("order_no", orderNo);
        }
        // stockout_ids is always put, even when stockoutIds is null.
        params.putObject("stockout_ids", stockoutIds);
        params.putString("register_type", String.valueOf(registerType));
        // consignNow and overWrite go as boolean objects through putObject, not as "1" or "0"
        // text.
        params.putObject("consign_now", consignNow);
        params.putObject("over_write", overWrite);
        // package_id goes only with register_type 0. For any other registerType, packageId is ignored.
        if (registerType == 0) {
            params.putString("package_id", packageId);
        }
        NetDelegate.getInstance().execute(params, callback);
    }

    public void queryPositionIdByNo(String warehouse, String no, ResultCallback<NewResponse> resultCallback) {
        // Both keys are camelCase, warehouseId and positionNo. The resolved id comes back in a
        // NewResponse.
        RequestParams params = new RequestParams("base/position_id_by_no");
        params.putString("warehouseId", warehouse);
        params.putString("positionNo", no);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The warehouseId argument is sent as warehouseId.
     */
    public void queryEmptyPositions(String warehouseId, ResultCallback<PositionResponse> callback) {
        RequestParams params = new RequestParams("base/empty_warehouse_position_query");
        params.putString("warehouseId", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * As in queryAdventDownDetail, the taskId argument is sent as taskId.
     */
    public void queryAdventUpDetail(String taskId, ResultCallback<DataResponse<ArrayList<Goods>>> callback) {
        RequestParams params = new RequestParams("stock/advent/task/up/detail");
        params.putString("taskId", taskId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * startOrderNo and endOrderNo bound the range as start_order_no and end_order_no.
     */
    public void queryBatchPerformance(String warehouse, String startOrderNo, String endOrderNo, ResultCallback<DataResponse<BatchPerformRegist>> callback) {
        // The two numbers bound a range of orders. Only their order in the argument list tells
        // start from end, and both go through putString.
        RequestParams params = new RequestParams("sales/batch/performance/query");
        params.putString("warehouse_id", warehouse);
        params.putString("start_order_no", startOrderNo);
        params.putString("end_order_no", endOrderNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * queryNo goes through putNullable as query_no, and logisticsNo goes as logistics_no.
     */
    public void queryPickingTradeCountBySpec(String warehouse, String logisticsNo, String queryNo, ResultCallback<GoodsResponse> resultCallback) {
        RequestParams params = new RequestParams("sales/stock_picking_sales_trade_count_by_goodsspec");
        params.putNullable("query_no", queryNo);
        // warehouse is the only warehouse value and goes as warehouse_id, after the nullable
        // query_no.
        params.putString("warehouse_id", warehouse);
        params.putString("logistics_no", logisticsNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * jitWarehouseId goes as jit_warehouse_id and srcOrderType goes as src_order_type.
     */
    public void queryStockoutOrderNo(String warehouse, String jitWarehouseId, String srcOrderType, ResultCallback<StockOutNoResponse> query) {
        RequestParams params = new RequestParams("stockout/stockout_order_no_query");
        params.putString("warehouse_id", warehouse);
        params.putString("jit_warehouse_id", jitWarehouseId);
        params.putString("src_order_type", srcOrderType);
        NetDelegate.getInstance().execute(params, query);
    }

    /**
     * The ids go as a List through putObject, while batch_id goes through putNullable. The reply
     * is a BatchExamineResponse.
     */
    public void batchExamine(List<String> stockoutIds, String batchId, ResultCallback<BatchExamineResponse> resultCallback) {
        RequestParams params = new RequestParams("sales/batch_examine");
        params.putObject("stockout_ids", stockoutIds);
        params.putNullable("batch_id", batchId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * No keys are added, and the group names come back as a DataResponse holding an
     * ArrayList<String>.
     */
    public void queryProviderGroups(ResultCallback<DataResponse<ArrayList<String>>> callback) {
        RequestParams params = new RequestParams("base/purchase/provider/group/list");
        NetDelegate.getInstance().execute(params, callback);
    }


    /**
     * The argument is used as the whole request path, not as a key, so whatever string is passed
     * as inspectionOrderId decides the endpoint. No parameters are added. sendRequestByPath and
     * requestByPath build the same kind of request.
     */
    public void sendRequest(String inspectionOrderId, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams(inspectionOrderId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }
    /**
     * No filter keys are sent. queryStockoutProcesses is the stockout counterpart on
     * stockout/goods/process/all/query.
     */
    public void queryStockinProcesses(ResultCallback<DataResponse<ArrayList<StockInProductOrder>>> listener) {
        RequestParams params = new RequestParams("stockin/goods/process/all/query");
        NetDelegate.getInstance().execute(params, listener);
    }

    /**
     * Callback twin of queryUnpickTaskObservable. Both send camelCase warehouseId to the same
     * path.
     */
    public void queryUnpickTask(String warehouseId, ResultCallback<UnSortedTaskListResponse> callback) {
        RequestParams params = new RequestParams("sales/search_trade_by_goods_unpick_task");
        params.putString("warehouseId", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Builds its request with setUrl on an empty RequestParams and returns an ObservableWrapper
     * typed by UnSortedTaskListResponse.class instead of invoking a callback.
     */
    public ObservableWrapper<UnSortedTaskListResponse> queryUnpickTaskObservable(String warehouseId) {
        RequestParams params = new RequestParams();
        params.setUrl("sales/search_trade_by_goods_unpick_task");
        params.putString("warehouseId", warehouseId);
        return NetDelegate.getInstance().requestObservable(getLifecycle(), params, UnSortedTaskListResponse.class);
    }
    /**
     * wallId goes as wall_id and orderNo goes as order_no.
     */
    public void queryBindPick(String warehouseID, String wallId, int isVirtual, String orderNo, ResultCallback<BindPickBatchResponse> callback) {
        RequestParams params = new RequestParams("sales/search_trade_by_goods_bind_pick");
        params.putString("warehouse_id", warehouseID);
        params.putString("wall_id", wallId);
        // The int isVirtual is sent under type as decimal text, so 1 goes as "1".
        params.putString("type", String.valueOf(isVirtual));
        params.putString("order_no", orderNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Observable twin of queryBindPick, with the same four keys and the same int-to-text
     * conversion for type. Only the delivery of the BindPickBatchResponse differs.
     */
    public ObservableWrapper<BindPickBatchResponse> queryBindPickObservable(String warehouseID, String wallId, int isVirtual, String orderNo) {
        RequestParams params = new RequestParams();
        params.setUrl("sales/search_trade_by_goods_bind_pick");
        params.putString("warehouse_id", warehouseID);
        params.putString("wall_id", wallId);
        params.putString("type", String.valueOf(isVirtual));
        params.putString("order_no", orderNo);
        return NetDelegate.getInstance().requestObservable(getLifecycle(), params, BindPickBatchResponse.class);
    }

    /**
     * zoneId fills zone_id and row fills row.
     */
    public void queryWarehouseReplenishment(String warehouseId, String zoneId, String row, ResultCallback<WarningNumResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/warehouse/replenishment");
        params.putString("warehouse_id", warehouseId);
        params.putString("zone_id", zoneId);
        params.putString("row", row);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * warehouseId goes as warehouse_id, specNum as spec_num and zoneId as zone_id.
     */
    public void queryAutoReplenishmentTask(String warehouseId, String specNum, String zoneId, String row, ResultCallback<WarnInfoResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/replenishment/task/auto");
        params.putString("warehouse_id", warehouseId);
        params.putString("spec_num", specNum);
        params.putString("zone_id", zoneId);
        // row goes as row, as in queryWarehouseReplenishment and queryReplenishmentWarnings, so
        // all three accept the same row text.
        params.putString("row", row);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Header values come from countInfo, and the goods rows go as goods_list.
     */
    public void createStockCountStep(GoodsCount countInfo, List<Map> goodsList, ResultCallback<CreateGoodsCountResponse> stockCountCreateListener) {
        RequestParams params = new RequestParams("stock/create_stock_count_step");
        // remark goes through putNullable, while type, outer_no, warehouse_id and step use
        // putString.
        params.putNullable("remark", countInfo.remark);
        params.putString("type", countInfo.type);
        params.putString("outer_no", countInfo.outer_no);
        params.putString("warehouse_id", countInfo.warehouse_id);
        // count_id falls back to "0" when StringUtils.isEmpty reports it empty. An empty count_id
        // goes as "0", while "15" goes as "15". createStockCount sends no count_id at all.
        params.putString("count_id", StringUtils.isEmpty(countInfo.count_id) ? "0" : countInfo.count_id);
        params.putString("step", countInfo.step);
        params.putObject("goods_list", goodsList);
        NetDelegate.getInstance().execute(params, stockCountCreateListener);
    }

    /**
     * toWarehouseId goes as to_warehouse_id and outerNo goes as outer_no.
     */
    public void createReplenishmentTask(String warehouseId, String toWarehouseId, String outerNo, List<WarnInfo> replenishmentDetailInfos,
                                        ResultCallback<ReplenishmentTaskResponse> resultCallback) {
        // The first argument is the source warehouse and goes as from_warehouse_id. The warn rows
        // go as warn_info, the key that createWarnResult and createReplenishmentWarning also use.
        RequestParams params = new RequestParams("stock/create_replenishment_task");
        params.putString("from_warehouse_id", warehouseId);
        params.putString("to_warehouse_id", toWarehouseId);
        params.putString("outer_no", outerNo);
        params.putObject("warn_info", replenishmentDetailInfos);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The stockout ids go as a list through putObject, while cart_no uses putString rather than
     * the putNullable of the cart-freeing calls.
     */
    public void handleStockPickingAbnormity(List<String> stockoutIds, String cartNo, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("sales/stock_picking_abnormity_handle");
        params.putObject("stockout_ids", stockoutIds);
        params.putString("cart_no", cartNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * warehouseId goes as warehouse_id, picklistNo as picklist_no and outerNo as outer_no.
     */
    public void queryElectronicPicking(String warehouseId, String cartNumber, String picklistNo, String outerNo, ResultCallback<ElectronicSortingOrderResponse> resultCallback) {
        RequestParams params = new RequestParams("sales/simple/picking");
        params.putString("warehouse_id", warehouseId);
        // cartNumber goes as cart_no. savePickingList later posts an ElectronicSortingOrderData
        // with picklist_no, cart_no and list to sales/simple/picking/save.
        params.putString("cart_no", cartNumber);
        params.putString("picklist_no", picklistNo);
        params.putString("outer_no", outerNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * goods_picking_type is always "0". The keys are filled by position: picklistNo goes as
     * picklist_no, cartNo as cart_no, specId as spec_id, positionId as position_id,
     * num as num and pickingNum as picking_num.
     */
    public void checkSimpleShortage(String picklistNo, String cartNo, String specId, String positionId, String num, String pickingNum,
                                    ResultCallback<DataResponse<List<Integer>>> resultCallback) {
        RequestParams params = new RequestParams("sales/simple/shortage");
        params.putString("picklist_no", picklistNo);
        params.putString("cart_no", cartNo);
        params.putString("spec_id", specId);
        params.putString("position_id", positionId);
        params.putString("goods_picking_type", "0");
        params.putString("num", num);
        params.putString("picking_num", pickingNum);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * outerNo goes as outer_no, picklistNo as picklist_no, cartNo as cart_no and
     * distribution as distribution.
     */
    public void submitElectronicPicking(String outerNo, String picklistNo, String cartNo, String distribution, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("sales/simple/picking/submit");
        params.putString("outer_no", outerNo);
        params.putString("picklist_no", picklistNo);
        params.putString("cart_no", cartNo);
        params.putString("distribution", distribution);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * No keys are added, and the logistics list returns as a LogisticsResponse.
     */
    public void getLogisticsConfigList(ResultCallback<LogisticsResponse> callback) {
        RequestParams params = new RequestParams("base/cfg_logistics_list");
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Sends both the number and the id of the inspection order in one request. Both go through
     * putString in that order.
     */
    public void queryQualityInspectionDetail(String inspectionNo, String inspectionId, ResultCallback<GoodsResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/quality_inspection_order_detail");
        params.putString("inspection_no", inspectionNo);
        params.putString("inspection_id", inspectionId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * type is passed through as given text alongside warehouse_id and spec_id, and the suggested
     * position comes back as a StockinPositionResponse.
     */
    public void queryStockinPosition(String warehouseId, String specId, String type, ResultCallback<StockinPositionResponse> callback) {
        RequestParams params = new RequestParams("stock/stock_stockin_position");
        params.putString("warehouse_id", warehouseId);
        params.putString("spec_id", specId);
        params.putString("type", type);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Unlike createStockCountStep, no count_id or step is sent. remark still goes through
     * putNullable.
     */
    public void createStockCount(GoodsCount goodsCount, List<Map> list, ResultCallback<CreateGoodsCountResponse> callback) {
        RequestParams params = new RequestParams("stock/create_stock_count");
        params.putNullable("remark", goodsCount.remark);
        params.putString("type", goodsCount.type);
        params.putString("outer_no", goodsCount.outer_no);
        params.putString("warehouse_id", goodsCount.warehouse_id);
        params.putObject("goods_list", list);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * printStatus goes as print_status, startDate as create_time_from, endDate as create_time_to
     * and warehouseId as warehouse_id.
     */
    public void queryStallPrintOrders(String printStatus, String startDate, String endDate, String warehouseId, ResultCallback<DataResponse<ArrayList<StallPrintOrder>>> resultCallback) {
        RequestParams params = new RequestParams("stall/print/order/list");
        params.putString("print_status", printStatus);
        params.putString("create_time_from", startDate);
        params.putString("create_time_to", endDate);
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Goes through enqueue with false instead of execute, as do queryTrade and queryCustomerById.
     * queryRefunds is the one enqueue call that passes true. What the flag controls is decided
     * inside NetDelegate.
     */
    public void queryCustomer(String name, ResultCallback<CustomInfoResponse> callback) {
        RequestParams params = new RequestParams("crm/customer_query");
        params.putString("name", name);
        NetDelegate.getInstance().enqueue(params, callback, false);
    }

    /**
     * warehouseId goes as warehouse_id, pickingType as
     * picking_type, sameOrder as same_order, operateType as operate_type, picklistNo as picklist_no,
     * orderNum as order_num, logisticsNo as logistics_no, prePrint as pre_print, and
     * keepLogisticsPrint as keep_logistics_print.
     */
    public void getPickGoods(String cartNumber, String warehouseId, String pickingType, String sameOrder, String operateType, String picklistNo, String orderNum, String logisticsNo,
                             String prePrint, String keepLogisticsPrint, String keepSendbillPrint, ResultCallback<SortingOrderData> resultCallback) {
        // Most values are caller text passed straight through. batch_validity and the two column
        // flags are the exceptions, set inside the method.
        RequestParams params = new RequestParams("sales/pick/goods/get");
        params.putString("cart_no", cartNumber);
        // batch_validity is fixed at "1", produced by String.valueOf(1).
        params.putString("batch_validity", String.valueOf(1));
        params.putString("warehouse_id", warehouseId);
        params.putString("picking_type", pickingType);
        params.putString("same_order", sameOrder);
        params.putString("operate_type", operateType);
        params.putString("picklist_no", picklistNo);
        params.putString("order_num", orderNum);
        params.putString("logistics_no", logisticsNo);
        params.putString("pre_print", prePrint);
        params.putString("keep_logistics_print", keepLogisticsPrint);
        params.putString("keep_sendbill_print", keepSendbillPrint);
        // bit 0 turns on the batch column, bit 1 the expire date column
        int x = SettingsManager.getInstance().getInt("goods_batch_validity_key", 0);
        // Both flags come from the one stored int. A value of 3 sends batch_show "1" and
        // expire_date_show "1", 2 sends "0" and "1", and 0 sends "0" for both.
        // queryPickingByLogisticsNo decodes the value the same way.
        boolean showBatch = (x & 1) != 0;
        boolean showExpired = (x & 2) != 0;
        params.putString("batch_show", showBatch ? "1" : "0");
        params.putString("expire_date_show", showExpired ? "1" : "0");
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Both filters go through putNullable under the camelCase keys flagClass and flagName.
     */
    public void queryFlags(String flagClass, String flagName, ResultCallback<FlagResponse> resultCallback) {
        RequestParams params = new RequestParams("base/flags_query");
        params.putNullable("flagClass", flagClass);
        params.putNullable("flagName", flagName);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Frees a pick cart on sales/picklist_free_cart with cart_no only. freeCart uses
     * sales/free_cart and adds operate_type.
     */
    public void freePickCart(String cartNo, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("sales/picklist_free_cart");
        params.putNullable("cart_no", cartNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * specNo goes as spec_no, warehouseNo as warehouse_no, positionNo as position_no and
     * num as num.
     */
    public void handleStockShortageHang(String shortageOrderNo, String specNo, String warehouseNo, String positionNo, String num, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stock/stock_shortage_hang_handle.php");
        // shortageOrderNo goes as shortage_order_no, the same key as the other shortage calls.
        params.putString("shortage_order_no", shortageOrderNo);
        params.putString("spec_no", specNo);
        params.putString("warehouse_no", warehouseNo);
        params.putString("position_no", positionNo);
        params.putString("num", num);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Uses enqueue with false, like queryCustomer, and the reply bean is OrderDetails rather than
     * a Response subtype named here.
     */
    public void queryTrade(String queryNo, ResultCallback<OrderDetails> resultCallback) {
        RequestParams params = new RequestParams("sales/trade_query");
        params.putString("query_no", queryNo);
        NetDelegate.getInstance().enqueue(params, resultCallback, false);
    }

    /**
     * Stockout counterpart of queryStockinProcesses. No keys are sent, and the reply lists
     * StockOutProductOrder.
     */
    public void queryStockoutProcesses(ResultCallback<DataResponse<ArrayList<StockOutProductOrder>>> listener) {
        RequestParams params = new RequestParams("stockout/goods/process/all/query");
        NetDelegate.getInstance().execute(params, listener);
    }

    /**
     * warehouseId goes as warehouse_id, positionId as position_id and specId as spec_id.
     */
    public void changeDefaultPosition(String warehouseId, String positionId, String specId, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stock/change_default_position");
        params.putString("warehouse_id", warehouseId);
        params.putString("position_id", positionId);
        params.putString("spec_id", specId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Only the box list is sent, as maps under box_list. There is no warehouse key.
     */
    public void finishJitJitRefundOrder(List<Map<String, Object>> boxList, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stockin/stockin_jit_refund_order_confirm");
        params.putObject("box_list", boxList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * warehouseNumber goes as picking_warehouse_no, not warehouse_no as in
     * queryShortageShelfOrder.
     */
    public void queryShortageOrderSimplify(String warehouseNumber, ResultCallback<ShortageOrderResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/stock_shortage_order_query_simplify.php");
        params.putString("picking_warehouse_no", warehouseNumber);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * purchaseNo goes under barcode and providerWarehouseId under warehouse_id, while start and
     * end go as start_date and end_date.
     */
    public void queryPurchaseInfo(String providerId, String providerWarehouseId, String purchaseNo, String start, String end, ResultCallback<PurchaseOrderResponse> resultCallback) {
        RequestParams params = new RequestParams("stockin/purchase_info_query ");
        params.putString("provider_id", providerId);
        params.putString("warehouse_id", providerWarehouseId);
        params.putString("barcode", purchaseNo);
        params.putString("start_date", start);
        params.putString("end_date", end);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * warehouseId goes as warehouse_id, providerId as provider_id and inspectionNo as inspection_no.
     */
    public void queryQualityInspectionOrder(String warehouseId, String providerId, String inspectionNo, ResultCallback<InspectionResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/quality_inspection_order");
        params.putString("warehouse_id", warehouseId);
        params.putString("provider_id", providerId);
        params.putString("inspection_no", inspectionNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Header values come from arrivalOrderInfo. outer_no is put after goods_list, but it still
     * comes from the same bean.
     */
    public void submitQuickPurchaseStockin(ArrivalOrderInfo arrivalOrderInfo, List<Map> maps, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stockin/quick_purchase_stockin");
        params.putString("warehouse_id", arrivalOrderInfo.warehouse_id);
        // logistics_id becomes text by concatenation, so its type does not matter. The key here is
        // spelled logistic_id, while submitPurchaseStockin sends the same field as logistics_id.
        params.putString("logistic_id", "" + arrivalOrderInfo.logistics_id + "");
        params.putString("logistics_no", arrivalOrderInfo.logistics_no);
        params.putString("post_fee", arrivalOrderInfo.post_fee);
        params.putString("other_fee", arrivalOrderInfo.other_fee);
        params.putString("provider_id", arrivalOrderInfo.provider_id);
        params.putString("remark", arrivalOrderInfo.remark);
        params.putString("submit", arrivalOrderInfo.submit);
        params.putObject("goods_list", maps);
        params.putString("outer_no", arrivalOrderInfo.outer_no);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * processId fills process_id and processNo fills process_no.
     */
    public void checkStockoutProcess(String processId, String processNo, ResultCallback<DataResponse<ProductOrderCheckResult>> callback) {
        RequestParams params = new RequestParams("stockout/goods/process/check");
        params.putString("process_id", processId);
        params.putString("process_no", processNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * capacity and alarmCapacity are strings passed through unchanged, and no numeric check
     * happens here.
     */
    public void updateCapacity(String warehouseId, String positionId, String specId,
                               String capacity, String alarmCapacity, ResultCallback<DataResponse<String>> resultCallback) {
        RequestParams params = new RequestParams("stock/capacity/update");
        params.putString("warehouse_id", warehouseId);
        params.putString("position_id", positionId);
        params.putString("spec_id", specId);
        params.putString("capacity", capacity);
        params.putString("alarm_capacity", alarmCapacity);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The keys are filled by position. submit goes as submit, outerNo as outer_no, warehouseNo
     * as warehouse_no, logisticsId as logistics_id, logisticsNo as logistics_no, postCost as post_cost,
     * goodsTotalAmount as goods_total_amount, remark as remark, isOffshelf as is_offshelf and
     * reasonId as reason_id.
     */
    public void pushStockout(int stockOutId, int submit, String outerNo, String warehouseNo, String logisticsId, String logisticsNo, String remark, List<Map> maps, String postCost,
                             String goodsTotalAmount, int isOffshelf, String reasonId, ResultCallback<NewResponse> resultCallback) {
        RequestParams params = new RequestParams("stockout/stockout_order_push");
        // The ints stockOutId, submit and isOffshelf become decimal text through String.valueOf,
        // so submit 1 goes as "1".
        params.putString("stockout_id", String.valueOf(stockOutId));
        params.putString("submit", String.valueOf(submit));
        params.putString("outer_no", outerNo);
        params.putString("warehouse_no", warehouseNo);
        params.putString("logistics_id", logisticsId);
        params.putString("logistics_no", logisticsNo);
        params.putString("post_cost", postCost);
        params.putString("goods_total_amount", goodsTotalAmount);
        params.putString("remark", remark);
        params.putString("is_offshelf", String.valueOf(isOffshelf));
        // The maps go under detail_list here, whereas pushStockoutStep sends its rows as
        // goods_list.
        params.putObject("detail_list", maps);
        params.putString("reason_id", reasonId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Every value comes from crashSaleInfo, including the goods list, so the bean must be fully
     * filled before the call.
     */
    public void pushCashTrade(CrashSaleInfo crashSaleInfo, ResultCallback<BaseStringResponse> callback) {
        RequestParams params = new RequestParams("sales/sales_cash_trade_push");
        params.putString("outer_no", crashSaleInfo.outer_no);
        params.putString("province", crashSaleInfo.province);
        params.putString("city", crashSaleInfo.city);
        params.putString("district", crashSaleInfo.district);
        // is_customer, price_type, invoice_type, invoice_title, delivery_term, charge_type and the
        // save flag go through String.valueOf. The remaining fields are passed as they are.
        params.putString("is_customer", String.valueOf(crashSaleInfo.is_customer));
        params.putString("shop_no", crashSaleInfo.shop_no);
        params.putString("warehouse_no", crashSaleInfo.warehouse_no);
        params.putString("price_type", String.valueOf(crashSaleInfo.price_type));
        // The bean field nickname goes as nick_name, and later telno goes as tel_no.
        params.putString("nick_name", crashSaleInfo.nickname);
        params.putString("paid", crashSaleInfo.paid);
        params.putString("order_count", crashSaleInfo.order_count);
        params.putString("goods_count", crashSaleInfo.goods_count);
        params.putString("invoice_type", String.valueOf(crashSaleInfo.invoice_type));
        params.putString("invoice_title", String.valueOf(crashSaleInfo.invoice_title));
        params.putString("invoice_register_no", crashSaleInfo.invoice_register_no);
        params.putString("invoice_address", crashSaleInfo.invoice_address);
        params.putString("invoice_bank", crashSaleInfo.invoice_bank);
        params.putString("invoice_bank_account", crashSaleInfo.invoice_bank_account);
        params.putString("mobile", crashSaleInfo.mobile);
        params.putString("tel_no", crashSaleInfo.telno);
        params.putString("name", crashSaleInfo.name);
        params.putString("address", crashSaleInfo.address);
        params.putString("zip", crashSaleInfo.zip);
        params.putString("cs_remark", crashSaleInfo.cs_remark);
        params.putString("remark", crashSaleInfo.remark);
        params.putString("delivery_term", String.valueOf(crashSaleInfo.delivery_term));
        params.putString("charge_type", String.valueOf(crashSaleInfo.charge_type));
        // The key is spelled froce_save while the field is force_save, and the key text is what
        // goes out.
        params.putString("froce_save", String.valueOf(crashSaleInfo.force_save));
        // goods_list is taken from the bean itself rather than from a separate argument as in most
        // submit calls.
        params.putObject("goods_list", crashSaleInfo.goods_list);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * cartNo goes as cart_no, picklistNo as picklist_no and logisticsNo as logistics_no.
     */
    public void queryPickingListForPrint(String cartNo, String picklistNo, String logisticsNo, ResultCallback<BatchPrintInfoResponse> resultCallback) {
        RequestParams params = new RequestParams("sales/stock_pickinglist_for_print");
        params.putString("cart_no", cartNo);
        params.putString("picklist_no", picklistNo);
        params.putString("logistics_no", logisticsNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * stockinId goes under camelCase stockinId, unlike the stockin_id key of the other stockin
     * calls.
     */
    public void confirmStockin(String stockinId, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stockin/stockin_confirm");
        params.putString("stockinId", stockinId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * zoneId goes as zone_id and row goes as row.
     */
    public void queryReplenishmentWarnings(String warehouseId, String flag, String zoneId, String row, ResultCallback<WarnInfoResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/replenishment_warning_query");
        params.putString("warehouse_id", warehouseId);
        // flag is left out only when flag is exactly "0". A null flag is not equal to "0",
        // so it still reaches putString.
        if (!"0".equals(flag)) {
            params.putString("flag", flag);
        }
        params.putString("zone_id", zoneId);
        params.putString("row", row);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * stockoutId goes as stockout_id, warehouseId as warehouse_id, transferId as transfer_id, transferModified
     * as transfer_modified and isCheck as is_check.
     */
    public void transferStockout(String stockoutId, String warehouseId, String transferId, String transferModified, String isCheck, List<Map<String, String>> productionOrderDetailInfos,
                                 ResultCallback<TransferStockOutResponse> callback) {
        RequestParams params = new RequestParams("stockout/transfer_stockout");
        params.putString("stockout_id", stockoutId);
        params.putString("warehouse_id", warehouseId);
        params.putString("transfer_id", transferId);
        params.putString("transfer_modified", transferModified);
        params.putString("is_check", isCheck);
        params.putObject("goods_list", productionOrderDetailInfos);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Like sendRequest and requestByPath, url becomes the whole path and no keys are added.
     */
    public void sendRequestByPath(String url, ResultCallback<Response> listener) {
        RequestParams params = new RequestParams(url);
        NetDelegate.getInstance().execute(params, listener);
    }

    /**
     * The caller supplies the column flags directly. batchShow becomes batch_show and expireDateShow
     * becomes expire_date_show, as decimal text, so 1 becomes "1".
     */
    public void queryPickingSkipGoods(String warehouseId, String cartNo, int batchShow, int expireDateShow, ResultCallback<SortingOrderData> resultCallback) {
        RequestParams params = new RequestParams("sales/stock_pickinglist_skip_goods_list");
        params.putString("warehouse_id", warehouseId);
        params.putString("cart_no", cartNo);
        params.putString("batch_show", String.valueOf(batchShow));
        params.putString("expire_date_show", String.valueOf(expireDateShow));
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Every value comes from sortingExam. cart_no, outer_no and stockout_id go through putString.
     */
    public void submitSalesInspection(SortingExam sortingExam, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("sales/stock_picking_sales_inspection");
        params.putString("cart_no", sortingExam.cart_no);
        params.putString("outer_no", sortingExam.outer_no);
        params.putString("stockout_id", sortingExam.stockout_id);
        params.putObject("goods_list", sortingExam.goods_list);
        // goods_list and is_end go through putObject, so is_end keeps whatever type the bean
        // holds.
        params.putObject("is_end", sortingExam.is_end);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * sn goes as sn and specId as spec_id. warehouseId goes as warehouse_id through
     * putObject rather than putString.
     */
    public void checkNewBoxingSn(String sn, String specId, String warehouseId, ResultCallback<DataResponse<SnInfo>> callback) {
        RequestParams params = new RequestParams("stock/new/boxing/sn/check");
        params.putString("sn", sn);
        params.putString("spec_id", specId);
        params.putObject("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * logistics_no goes through putNullable, and the print settings come back as a
     * LogisticsPrintConfigResponse.
     */
    public void queryLogisticsPrintConfig(String logisticsNo, ResultCallback<LogisticsPrintConfigResponse> resultCallback) {
        RequestParams params = new RequestParams("base/logistics_print_config_query");
        params.putNullable("logistics_no", logisticsNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * submit is sent as submit.
     */
    public void submitReplenishmentDown(String warehouseId, String submit, List<Map<String, Object>> replenishTaskDetailBeans,
                                        ResultCallback<DataResponse<GoodsDownShelfTask>> resultCallback) {
        RequestParams params = new RequestParams("stock/move/replenishment/down");
        // The keys mix cases: camelCase warehouseId and detailList beside a plain submit.
        params.putString("warehouseId", warehouseId);
        params.putString("submit", submit);
        params.putObject("detailList", replenishTaskDetailBeans);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * batchShow goes as batch_show and checkMatchReturnOrder goes as check_match_return_order.
     */
    public void queryReplenishmentPositionSpec(String warehouseId, String positionNo, String batchShow, String checkMatchReturnOrder, ResultCallback<DataResponse<ArrayList<Goods>>> resultCallback) {
        RequestParams params = new RequestParams("stock/move/replenishment/position/spec");
        // warehouseId and positionNo go as camelCase keys beside the snake_case batch_show and
        // check_match_return_order.
        params.putString("warehouseId", warehouseId);
        params.putString("positionNo", positionNo);
        params.putString("batch_show", batchShow);
        params.putString("check_match_return_order", checkMatchReturnOrder);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The employee id list goes as employeeIds, customProcessStepId as customProcessStepId and
     * uniqueNo as uniqueNo. The two booleans go through putObject.
     */
    public void registerPerformance(List<Integer> employeeIds, String customProcessStepId, String uniqueNo, boolean overWritten, boolean interceptChoice, ResultCallback<DataResponse<String>> resultCallback) {
        RequestParams params = new RequestParams("oem/performance/register");
        params.putObject("employeeIds", employeeIds);
        params.putString("customProcessStepId", customProcessStepId);
        params.putString("uniqueNo", uniqueNo);
        params.putObject("overWritten", overWritten);
        params.putObject("interceptChoice", interceptChoice);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The keys are filled by position. operateType goes as operate_type, startLogisticsNo as
     * start_logistics_no, endLogisticsNo as end_logistics_no, logisticsNo as logistics_no, warehouseNo as
     * warehouse_no and cartNo as cart_no.
     */
    public void queryPickingByLogisticsNo(String operateType, String startLogisticsNo, String endLogisticsNo, String logisticsNo, String warehouseNo, String cartNo, ResultCallback<SortingOrderData> resultCallback) {
        RequestParams params = new RequestParams("sales/stock_pickinglist_query_by_logistics_no");
        params.putString("operate_type", operateType);
        params.putString("start_logistics_no", startLogisticsNo);
        params.putString("end_logistics_no", endLogisticsNo);
        params.putString("logistics_no", logisticsNo);
        params.putString("warehouse_no", warehouseNo);
        params.putString("cart_no", cartNo);
        // bit 0 turns on the batch column, bit 1 the expire date column
        int x = SettingsManager.getInstance().getInt("goods_batch_validity_key", 0);
        // Uses the same bit decoding as getPickGoods, so a change to the bit meaning has to be
        // made in both methods.
        boolean showBatch = (x & 1) != 0;
        boolean showExpired = (x & 2) != 0;
        params.putString("batch_show", showBatch ? "1" : "0");
        params.putString("expire_date_show", showExpired ? "1" : "0");
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The arguments are mostly passed through as given text. step is a String here, not an int as
     * in the other step calls.
     */
    public void stepStockinPurchaseBatch(String step, String warehouseId, String outerNo, String[] stockinIds, List<Map> goodsList, String logisticsNo,
                                         String logisticsId, String postFee, String remark, List<String> purchaseIds,
                                         ResultCallback<BartchPurchaseResponse> purchaseStockinListener) {
        RequestParams params = new RequestParams("stockin/purchase_batch_step_stockin");
        params.putString("step", step);
        params.putString("warehouse_id", warehouseId);
        params.putString("outer_no", outerNo);
        // stockinIds is a String array and purchaseIds a List, and both go through putUnchecked
        // rather than putObject. goodsList uses putObject.
        params.putUnchecked("stockin_ids", stockinIds);
        params.putString("logistics_no", logisticsNo);
        params.putString("logistics_id", logisticsId);
        params.putObject("goods_list", goodsList);
        params.putString("post_fee", postFee);
        params.putString("remark", remark);
        params.putUnchecked("purchase_ids", purchaseIds);
        NetDelegate.getInstance().execute(params, purchaseStockinListener);
    }

    public void deleteStockinSn(String sn, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stockin/stockin_sn_delete");
        params.putString("sn", sn);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Sends version_name and version_code, and its answer arrives as a LoginResponse, the same
     * type that login uses.
     */
    public void checkServerVersion(String versionName, String versionCode, ResultCallback<LoginResponse> resultCallback) {
        RequestParams params = new RequestParams("base/check_server_version");
        params.putString("version_name", versionName);
        params.putString("version_code", versionCode);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * versionId goes as version_id, and the log text comes back in an UpdateLogResponse.
     */
    public void getUpdateLog(String versionId, ResultCallback<UpdateLogResponse> resultCallback) {
        RequestParams params = new RequestParams("base/version_update_log");
        params.putString("version_id", versionId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The advent task calls use camelCase keys: warehouseId here and in createAdventTask, and
     * taskId in the delete, claim and detail calls. submitAdventUpTask and submitAdventDownTask
     * switch to task_id.
     */
    public void queryAdventTasks(String warehouseId, ResultCallback<DataResponse<ArrayList<CriticalOperationTask>>> callback) {
        RequestParams params = new RequestParams("stock/advent/task/list");
        params.putString("warehouseId", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    public void deleteAdventTask(String taskId, ResultCallback<DataResponse<String>> callback) {
        RequestParams params = new RequestParams("stock/advent/task/delete");
        params.putString("taskId", taskId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * warehouseId and positionNo go as camelCase keys, but zone_id is snake case within the same
     * request.
     */
    public void updateAdventTaskPosition(String warehouseId, String positionNo, String zoneId,
                                         ResultCallback<DataResponse<PositionInfo>> resultCallback) {
        RequestParams params = new RequestParams("stock/advent/task/up/position");
        params.putString("warehouseId", warehouseId);
        params.putString("positionNo", positionNo);
        params.putString("zone_id", zoneId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The OfType methods share one path and differ only in the fixed type value, "0" to "3" by
     * method name. warehouseId fills warehouse_id and positionNo fills position_no.
     */
    public void queryWarehousePositionOfTypeZero(String warehouseId, String positionNo, ResultCallback<PositionResponse> resultCallback) {
        RequestParams params = new RequestParams("base/warehouse_position_query");
        params.putString("warehouse_id", warehouseId);
        params.putString("position_no", positionNo);
        params.putString("type", "0");
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Same request as queryWarehousePositionOfTypeZero except that type is "1".
     */
    public void queryWarehousePositionOfTypeOne(String warehouseId, String positionNo, ResultCallback<PositionResponse> resultCallback) {
        RequestParams params = new RequestParams("base/warehouse_position_query");
        params.putString("warehouse_id", warehouseId);
        params.putString("position_no", positionNo);
        params.putString("type", "1");
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * cart_no is nullable, and warehouseId goes as warehouse_id.
     */
    public void queryPickingByExamine(String cartNo, String warehouseId, ResultCallback<SortingOrderData> resultCallback) {
        RequestParams params = new RequestParams("sales/stock_pickinglist_query_by_examine");
        params.putNullable("cart_no", cartNo);
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Creates an advent task for the warehouse given as camelCase warehouseId, and the created
     * CriticalOperationTask returns inside DataResponse.
     */
    public void createAdventTask(String warehouseId, ResultCallback<DataResponse<CriticalOperationTask>> callback) {
        RequestParams params = new RequestParams("stock/advent/task/create");
        params.putString("warehouseId", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Observable twin of queryPickWallList. Both fix type at "2" and send warehouse_id and
     * wall_no.
     */
    public ObservableWrapper<PickWallResponse> queryPickWallsObservable(String warehouseId, String wallNo) {
        RequestParams params = new RequestParams();
        params.setUrl("base/pick_wall_list");
        params.putString("warehouse_id", warehouseId);
        params.putString("wall_no", wallNo);
        params.putString("type", "2");
        return NetDelegate.getInstance().requestObservable(getLifecycle(), params, PickWallResponse.class);
    }
    /**
     * providerId goes as provider_id and warehouseId goes as warehouse_id.
     */
    public void queryQualityInspectionGoods(String providerId, String warehouseId, ResultCallback<GoodsResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/quality_inspection_goods");
        params.putString("provider_id", providerId);
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * scanType goes as scan_type and scanNo goes as scan_no.
     */
    public void queryGoodsInfo(String scanType, String scanNo, ResultCallback<GoodsResponse> resultCallback) {
        RequestParams params = new RequestParams("goods/goods_info_query");
        params.putString("scan_type", scanType);
        params.putString("scan_no", scanNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * All three strings are nullable. warehouseId goes as warehouse_id and picklistNo as picklist_no. The
     * ints batchShow and expireDateShow become batch_show and expire_date_show.
     */
    public void queryPickingByDistribute(String cartNo, String warehouseId, String picklistNo, int batchShow, int expireDateShow, ResultCallback<SortingOrderData> resultCallback) {
        RequestParams params = new RequestParams("sales/stock_pickinglist_query_by_distribute");
        params.putNullable("cart_no", cartNo);
        params.putNullable("warehouse_id", warehouseId);
        params.putNullable("picklist_no", picklistNo);
        params.putString("batch_show", String.valueOf(batchShow));
        params.putString("expire_date_show", String.valueOf(expireDateShow));
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * warehouseId goes as warehouse_id, specId as spec_id and outerNo as outer_no.
     */
    public void queryPdGoodsInfo(String warehouseId, String specId, String outerNo, ResultCallback<GoodsInfoResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/stock_pd_goods_query");
        params.putString("warehouse_id", warehouseId);
        params.putString("spec_id", specId);
        params.putString("outer_no", outerNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The codes go under unique_list, the same key that the stall print start, end and data calls
     * use, with one code_print_status string for all of them.
     */
    public void updateStallPrintStatus(List<String> skusUniqueCode, String codePrintStatus, ResultCallback<DataResponse<String>> resultCallback) {
        RequestParams params = new RequestParams("stall/update/print/status");
        params.putObject("unique_list", skusUniqueCode);
        params.putString("code_print_status", codePrintStatus);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Only the id list is sent, with no batch_id as batchExamine has. The reply is an
     * InspectionByBoxResponse.
     */
    public void batchDirectExamine(ArrayList<String> stockoutIds, ResultCallback<InspectionByBoxResponse> resultCallback) {
        RequestParams params = new RequestParams("sales/batch_direct_examine");
        params.putObject("stockout_ids", stockoutIds);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Observable twin of searchTrade, with the same path and the same four keys.
     */
    public ObservableWrapper<OrderFindByGoodsResponse> searchTradeForSearch(String warehouseId, String pickId, String specId, String num) {
        RequestParams params = new RequestParams();
        params.setUrl("sales/search_trade_by_goods_search_trade");
        params.putString("warehouse_id", warehouseId);
        params.putString("pick_id", pickId);
        params.putString("spec_id", specId);
        params.putString("num", num);
        return NetDelegate.getInstance().requestObservable(getLifecycle(), params, OrderFindByGoodsResponse.class);
    }

    /**
     * The path has no folder segment, unlike the other picking list queries under sales/. prePrint
     * is an int sent as decimal text.
     */
    public void queryPickingList(String warehouseNo, String cartNo, String picklistNo, String pickingType, String operateType, int prePrint,
                                 ResultCallback<SortingOrderResponse> resultCallback) {
        RequestParams params = new RequestParams("stock_pickinglist_query.php");
        params.putString("cart_no", cartNo);
        params.putString("picking_type", pickingType);
        params.putString("picklist_no", picklistNo);
        params.putString("operate_type", operateType);
        params.putString("warehouse_no", warehouseNo);
        params.putString("pre_print", String.valueOf(prePrint));
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * No keys are added, and the stored settings come back as a PdaSettingInfoResponse.
     * updatePdaSetting writes them through another path.
     */
    public void queryPdaSetting(ResultCallback<PdaSettingInfoResponse> resultCallback) {
        RequestParams params = new RequestParams("base/pda_user_setting");
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The warehouseId argument is sent as warehouse_id.
     */
    public void queryRowZones(String warehouseId, ResultCallback<DataResponse<ArrayList<RowZoneInfo>>> resultCallback) {
        RequestParams params = new RequestParams("stock/warehouse/row");
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * queryNo goes as query_no, picking as picking and warehouseNo as warehouse_no.
     */
    public void queryTradeGoodsForExamine(String queryNo, String picking, String warehouseNo, ResultCallback<ExamTradeData> resultCallback) {
        RequestParams params = new RequestParams("sales/trade_goods_get_for_examine");
        params.putString("query_no", queryNo);
        params.putString("picking", picking);
        params.putString("warehouse_no", warehouseNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The keys are filled by position. stepFlag goes as step_flag, outerNo as outer_no,
     * warehouseId as warehouse_id, postFee as post_fee, otherFee as other_fee,
     * remark as remark and reasonId as reason_id.
     */
    public void stepOtherStockin(String stockinOrderSnNo, String stepFlag, String outerNo, String warehouseId, String logisticsNo, String logisticsId,
                                 String postFee, String otherFee, String remark, List<Map> goodsList, String reasonId, ResultCallback<StockinBean> resultCallback) {
        RequestParams params = new RequestParams("stockin/other_step_stockin");
        // stockinOrderSnNo goes as stockin_id, and stepFlag goes as step_flag through putString
        // unchanged.
        params.putString("stockin_id", stockinOrderSnNo);
        params.putString("step_flag", stepFlag);
        params.putString("outer_no", outerNo);
        params.putString("warehouse_id", warehouseId);
        // Each optional value is checked only against null, so an empty string is still sent. A
        // logisticsNo of "" adds logistics_no with "", while null adds nothing.
        if (logisticsNo != null) {
            params.putString("logistics_no", logisticsNo);
        }
        if (logisticsId != null) {
            params.putString("logistics_id", logisticsId);
        }
        if (postFee != null) {
            params.putString("post_fee", postFee);
        }
        if (otherFee != null) {
            params.putString("other_fee", otherFee);
        }
        if (remark != null) {
            params.putString("remark", remark);
        }
        // reason_id is always put, even when reasonId is null, unlike the guarded keys around it.
        params.putString("reason_id", reasonId);
        // goods_list is omitted when goodsList is null, so a step with no goods list carries no
        // goods_list key at all.
        if (goodsList != null) {
            params.putObject("goods_list", goodsList);
        }
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    public void loginWithVersion(String sid, String version, ResultCallback<LoginResponse> resultCallback) {
        // This call uses an absolute address built from the version text instead of a relative
        // path. Changing that text changes which versioned endpoint is hit.
        String url = "https://pda.service.example/alpha/version_" + version + "/login/map_v2";
        RequestParams params = new RequestParams(url);
        params.putString("sid", sid);
        // The same version value is used twice: once in the address and once as the version
        // parameter.
        params.putString("version", version);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The first argument, named warehouseId, goes as warehouse_id. The second, named wallNo, goes as
     * wall_no.
     */
    public void queryPickWallList(String warehouseId, String wallNo, ResultCallback<PickWallResponse> listener) {
        RequestParams params = new RequestParams("base/pick_wall_list");
        params.putString("warehouse_id", warehouseId);
        params.putString("wall_no", wallNo);
        // type is fixed at "2", as in queryPickWallsObservable.
        params.putString("type", "2");
        NetDelegate.getInstance().execute(params, listener);
    }

    /**
     * employeeNo goes as employee_no, and the matching EmployeeInfo comes back inside
     * DataResponse.
     */
    public void checkEmployee(String employeeNo, ResultCallback<DataResponse<EmployeeInfo>> dataResponseResultCallback) {
        RequestParams params = new RequestParams("oem/check/employee");
        params.putString("employee_no", employeeNo);
        NetDelegate.getInstance().execute(params, dataResponseResultCallback);
    }

    /**
     * pdId goes as pd_id, and the single PdOrder comes back inside DataResponse.
     */
    public void queryPdOrderDetail(String pdId, ResultCallback<DataResponse<PdOrder>> callback) {
        RequestParams params = new RequestParams("stock/pd/order/detail");
        params.putString("pd_id", pdId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * No keys are added. The reply type is PackageInfoResponse, unlike the NewPackageInfoResponse
     * of queryNewPackages.
     */
    public void queryGoodsPackages(ResultCallback<PackageInfoResponse> resultCallback) {
        RequestParams params = new RequestParams("goods/goods_package_query");
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Values are split between the bean and the arguments.
     */
    public void submitRefundStockin(PreRefundInfo stockinInfo, String stockinId, String stockinNo, String submit, String warehouseId, String bitMark, List<Map> productionOrderDetailInfos, ResultCallback<OtherStockInResponse> callback) {
        RequestParams params = new RequestParams("stockin/refund_stockin");
        params.putString("stockin_id", stockinId);
        // modified, the refund ids and the logistics fields come from stockinInfo. stockin_id,
        // stockin_no, warehouse_id, bit_mark and submit come from arguments.
        params.putString("modified", stockinInfo.modified);
        params.putString("stockin_no", stockinNo);
        params.putString("refund_id", stockinInfo.refund_id);
        params.putString("refund_no", stockinInfo.refund_no);
        params.putString("warehouse_id", warehouseId);
        params.putString("logistics_id", stockinInfo.logistics_id);
        params.putString("logistics_name", stockinInfo.logistics_name);
        params.putString("logistics_no", stockinInfo.logistics_no);
        params.putString("other_fee", stockinInfo.other_fee);
        // The bean's post_fee is sent under post_amount here, whereas submitRefundPreStockin sends
        // it as post_fee.
        params.putString("post_amount", stockinInfo.post_fee);
        params.putString("flag_id", stockinInfo.flag_id);
        params.putString("remark", stockinInfo.remark);
        params.putString("bit_mark", bitMark);
        params.putString("submit", submit);
        params.putObject("goods_list", productionOrderDetailInfos);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * boxNo goes as box_no and warehouseId goes as warehouse_id.
     */
    public void queryJITReturnByNo(String boxNo, String warehouseId, ResultCallback<JITReturnResponse> callback) {
        RequestParams params = new RequestParams("stockin/get_jit_refund_goods_by_box_no");
        params.putString("box_no", boxNo);
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * logisticsNo goes as logistics_no, nickName as nick_name, name as name, mobile as mobile and
     * tradeLogisticsNo as trade_logistics_no.
     */
    public void queryRefunds(String logisticsNo, String nickName, String name, String mobile, String tradeLogisticsNo, ResultCallback<ReturnGoodsResponse> resultCallback) {
        RequestParams params = new RequestParams("stockin/refund_query");
        params.putString("logistics_no", logisticsNo);
        params.putString("nick_name", nickName);
        params.putString("name", name);
        params.putString("mobile", mobile);
        params.putString("trade_logistics_no", tradeLogisticsNo);
        // The one enqueue call here that passes true rather than false.
        NetDelegate.getInstance().enqueue(params, resultCallback, true);
    }

    /**
     * warehouseId goes as warehouse_id and refundId goes as refund_id.
     */
    public void queryRefundDetail(String warehouseId, String refundId, ResultCallback<ReturnGoodsDetailResponse> resultCallback) {
        RequestParams params = new RequestParams("stockin/refund_detail_query");
        params.putString("warehouse_id", warehouseId);
        params.putString("refund_id", refundId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The processNo argument is sent as process_no.
     */
    public void checkStockinProcess(String processId, String processNo, ResultCallback<DataResponse<ProductOrderCheckResult>> callback) {
        RequestParams params = new RequestParams("stockin/goods/process/check");
        params.putString("process_id", processId);
        params.putString("process_no", processNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * warehouseId goes as warehouse_id, groupNo as group_no, orderNo as order_no and orderType as
     * order_type.
     */
    public void queryPickingPerformance(String warehouseId, String groupNo, String orderNo, String orderType, ResultCallback<SortingOrderResponse> resultCallback) {
        RequestParams params = new RequestParams("sales/stock_picking_performance.php");
        params.putString("warehouse_id", warehouseId);
        params.putString("group_no", groupNo);
        params.putString("order_no", orderNo);
        params.putString("order_type", orderType);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Callback twin of saveRefundLogisticsObservable, with the same logistics_id and logistics_nos
     * keys on the same path.
     */
    public void refundLogisticsSaveResponse(String logisticsId, List<String> logisticsNos, ResultCallback<RefundLogisticsSaveResponse> resultCallback) {
        RequestParams params = new RequestParams("stockin/refund_logistics_save");
        params.putString("logistics_id", logisticsId);
        params.putObject("logistics_nos", logisticsNos);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * warehouse_id and query_no are the only keys, and the positions come back in a GoodsResponse.
     */
    public void queryPickingGoodsReturnPosition(String warehouseId, String queryNo, ResultCallback<GoodsResponse> resultCallback) {
        RequestParams params = new RequestParams("sales/stock_picking_goods_return_position.php");
        params.putString("warehouse_id", warehouseId);
        params.putString("query_no", queryNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * no goes under camelCase stockinNo.
     */
    public void queryStockinByNo(String no, ResultCallback<StockInOrderDetailResponse> resultCallback) {
        RequestParams params = new RequestParams("stockin/stockin_no_query");
        params.putString("stockinNo", no);
        NetDelegate.getInstance().execute(params, resultCallback);
    }



    public void queryOperReasons(String type, ResultCallback<OptReasonResponse> resultCallback) {
        RequestParams params = new RequestParams("base/cfg_oper_reason");
        params.putString("type", type);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The fixed-type position query with type "2", otherwise the same as the zero and one
     * variants.
     */
    public void queryWarehousePositionOfTypeTwo(String warehouseId, String positionNo, ResultCallback<PositionResponse> resultCallback) {
        RequestParams params = new RequestParams("base/warehouse_position_query");
        params.putString("warehouse_id", warehouseId);
        params.putString("position_no", positionNo);
        params.putString("type", "2");
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * pdOrderSnNo goes under camelCase pdNo, beside snake_case warehouse_id.
     */
    public void checkPdOrder(String warehouseId, String pdOrderSnNo, ResultCallback<DataResponse<PdCheckResult>> callback) {
        RequestParams params = new RequestParams("stock/pd/order/check");
        params.putString("warehouse_id", warehouseId);
        params.putString("pdNo", pdOrderSnNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Same as sendRequest and sendRequestByPath: the argument is the whole path, and no keys are
     * added.
     */
    public void requestByPath(String path, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams(path);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * body is handed to putRaw rather than placed under a key. updatePdaSetting, by contrast, puts
     * its body text under the key body.
     */
    public void requestWithBody(String path, String body, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams(path);
        params.putRaw(body);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The stockoutId argument is sent as stockout_id.
     */
    public void confirmPack(String stockoutId, List<Map<String, String>> goodsList, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stockout/pack_confirm");
        params.putString("stockout_id", stockoutId);
        params.putObject("goods_list", goodsList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * no goes as order_no, and ids goes as one stockout_ids string, not as a list.
     */
    public void submitTaskManage(String type, String no, String ids, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("base/task_manage");
        params.putString("type", type);
        params.putString("order_no", no);
        params.putString("stockout_ids", ids);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * key is passed as the value of the parameter named key, and the setting comes back in an
     * ErpSettingResponse.
     */
    public void getErpSetting(String key, ResultCallback<ErpSettingResponse> resultCallback) {
        RequestParams params = new RequestParams("base/erp_setting_get");
        params.putString("key", key);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Builds an absolute address from version, like loginWithVersion, but ending in
     * login/broadcast/config/get. A version of "7" puts version_7 into the address. No keys are
     * added.
     */
    public void getBroadcastConfig(String version, ResultCallback<ScanKeyResponse> callback) {
        String url = "https://pda.service.example/alpha/version_" + version + "/login/broadcast/config/get";
        RequestParams params = new RequestParams(url);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * taskId goes as task_id and flag as flag. queryReplenishmentMissionDetail uses the same two
     * keys on another path.
     */
    public void querySeedingDetail(String taskId, String flag, ResultCallback<SeedingOrderDetailResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/seeding_detail_query");
        params.putString("task_id", taskId);
        params.putString("flag", flag);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * selectedTaskIds go as a whole list under warn_ids.
     */
    public void queryWarnBatch(List<String> selectedTaskIds, ResultCallback<WarnInfoResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/replenishment/warning/batch/query");
        params.putObject("warn_ids", selectedTaskIds);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * taskId goes as camelCase taskId, like the other move/replenishment task calls.
     */
    public void queryReplenishmentTaskDetail(String taskId, ResultCallback<DataResponse<ArrayList<Goods>>> callback) {
        RequestParams params = new RequestParams("stock/move/replenishment/task/detail");
        params.putString("taskId", taskId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * warehouseId goes as warehouse_id, stockoutId as stockout_id, specId as spec_id and
     * sn as sn.
     */
    public void deleteStockoutSn(String warehouseId, String stockoutId, String specId, String sn, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("stockout/stockout_sn_delete");
        params.putString("warehouse_id", warehouseId);
        params.putString("stockout_id", stockoutId);
        params.putString("spec_id", specId);
        params.putString("sn", sn);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * No keys are added, and the property list comes back as a
     * DataResponse<CustomizedStallGoodsProp>.
     */
    public void queryRefundPropList(ResultCallback<DataResponse<CustomizedStallGoodsProp>> resultCallback) {
        RequestParams params = new RequestParams("oem/refund/prop/query");
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The arguments arrive warehouse first but are put cart_no first. The three values are
     * independent keys, so the put order only reorders them.
     */
    public void queryBigPickStatus(String warehouseId, String cartNo, String pickNo, ResultCallback<PickStatusResponse> resultCallback) {
        RequestParams params = new RequestParams("stockout/stockout_bigpick_query");
        params.putString("cart_no", cartNo);
        params.putString("warehouse_id", warehouseId);
        params.putString("pick_no", pickNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * cartNo goes as cart_no, isReleaseCart as is_release_cart and outerNo as outer_no.
     */
    public void releaseBigPick(String cartNo, String isReleaseCart, String outerNo, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stockout/stockout_bigpick_update");
        params.putString("cart_no", cartNo);
        params.putString("is_release_cart", isReleaseCart);
        params.putString("outer_no", outerNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * specId goes as spec_id, startTime as start_time and endTime as end_time.
     */
    public void queryPickBackPositions(String warehouseId, String specId, String startTime, String endTime, ResultCallback<PickingReturnedPositionResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/pick_back_query");
        params.putString("warehouse_id", warehouseId);
        params.putString("spec_id", specId);
        params.putString("start_time", startTime);
        params.putString("end_time", endTime);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * cartNo goes as pick_no. The ints batchShow and expireDateShow become batch_show and
     * expire_date_show as decimal text.
     */
    public void markPickingShortage(String cartNo, String operateType, List<Map<String, Object>> goodsList, String outerOrderSn, int batchShow,
                                    int expireDateShow, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("sales/stock_pickinglist_mark_shortage");
        params.putString("pick_no", cartNo);
        params.putString("operate_type", operateType);
        params.putObject("goods_list", goodsList);
        // outerOrderSn goes as outer_no, and goodsList goes under goods_list through putObject.
        params.putString("outer_no", outerOrderSn);
        params.putString("batch_show", String.valueOf(batchShow));
        params.putString("expire_date_show", String.valueOf(expireDateShow));
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * countNo goes under camelCase countNo.
     */
    public void queryStockCountByNo(String countNo, ResultCallback<StockCountOrderDetailResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/get_stock_count_by_no");
        params.putString("countNo", countNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Unlike queryPickBackPositions, start_time and end_time go through putNullable here. The
     * positions go as position_list, a list of string maps.
     */
    public void confirmPickBack(String warehouseId, String specId, List<Map<String, String>> positionList, String startTime, String endTime, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stock/pick_back_confirm");
        params.putNullable("start_time", startTime);
        params.putNullable("end_time", endTime);
        params.putString("warehouse_id", warehouseId);
        params.putString("spec_id", specId);
        params.putObject("position_list", positionList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * warehouseId goes as warehouse_id, value as value and the int type as type.
     */
    public void queryRefundOrSalesOrderByOther(String value, String warehouseId, int type, ResultCallback<SmartRefundResponse> resultCallback) {
        RequestParams params = new RequestParams("stockin/smartRefund/query_refund_or_sales_order_by_other");
        params.putString("warehouse_id", warehouseId);
        params.putString("value", value);
        params.putString("type", String.valueOf(type));
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * warehouseId goes as warehouse_id and identifyWarehouse goes as identify_warehouse.
     */
    public void queryRefundOrSalesOrder(String logisticsNo, String warehouseId, String identifyWarehouse, ResultCallback<SmartRefundResponse> callback) {
        RequestParams params = new RequestParams("stockin/smartRefund/query_refund_or_sales_order");
        params.putString("logistics_no", logisticsNo);
        params.putString("warehouse_id", warehouseId);
        params.putString("identify_warehouse", identifyWarehouse);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * templateId goes as template_id, and queryPrintTemplateList lists the available titles first.
     */
    public void queryPrintTemplate(String templateId, ResultCallback<DataResponse<PrintTemplate>> resultCallback) {
        RequestParams params = new RequestParams("base/print/template");
        params.putString("template_id", templateId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Release call of the shelf-area picking trio, sending only cart_no through putNullable.
     */
    public void releaseShelfAreaPicking(String cartNo, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("sales/stock_picking_shelf_area_picking_release");
        params.putNullable("cart_no", cartNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * uniqueCode goes as unique_code and warehouseId goes as warehouse_id.
     */
    public void queryStallUnique(String uniqueCode, String warehouseId, ResultCallback<DataResponse<UniqueCodeGoods>> callback) {
        RequestParams params = new RequestParams("stall/pick/unique/query");
        params.putString("unique_code", uniqueCode);
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    public void confirmStallOrder(String warehouseId, String stallNo, ResultCallback<Response> resultCallback) {
        // stallNo goes as stall_no and warehouseId as warehouse_id, put in the opposite order from
        // the arguments.
        RequestParams params = new RequestParams("stall/stall_order_confirm");
        params.putString("stall_no", stallNo);
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * queryNo goes as query_no, weight as weight, packagerNo as edt_packager_no and
     * type as type.
     */
    public void pushWeight(String queryNo, String weight, String packagerNo, String packageId, String type, ResultCallback<SalesWeightResponse> resultCallback) {
        RequestParams params = new RequestParams("sales/weight_push");
        params.putString("query_no", queryNo);
        params.putString("weight", weight);
        params.putString("edt_packager_no", packagerNo);
        // packageId goes as package_id. The javadoc list above leaves this key out.
        params.putString("package_id", packageId);
        params.putString("type", type);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * warehouseId goes under camelCase warehouseId, unlike queryPdGoodsInfo, which sends
     * warehouse_id.
     */
    public void queryUnusualPdGoods(String warehouseId, ResultCallback<GoodsResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/stock_pd_unusual_goods_query");
        params.putString("warehouseId", warehouseId);
        NetDelegate.getInstance().execute(params, resultCallback);
    }



    /**
     * warehouseIds go as a list under warehouse_list, and queryNo goes as barcode.
     */
    public void queryPositionStockBatch(ArrayList<String> warehouseIds, String queryNo, ResultCallback<WarehouseStockResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/position_stock_batch_query");
        params.putObject("warehouse_list", warehouseIds);
        params.putString("barcode", queryNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Shares its path with createReplenishmentWarning but sends no flag and expects a
     * CreateWarnResult instead of a Response.
     */
    public void createWarnResult(List<WarnInfo> warnInfos, String outerNo, ResultCallback<CreateWarnResult> listener) {
        RequestParams params = new RequestParams("stock/created_replenishment_warning");
        params.putObject("warn_info", warnInfos);
        params.putString("outer_no", outerNo);
        NetDelegate.getInstance().execute(params, listener);
    }

    /**
     * This shares the path with updatePickingStatus but passes every value as a string. It adds
     * goods_list and picking_type. operateType goes as operate_type, cartNo as cart_no, isExamine as
     * is_examine and isPrint as is_print.
     */
    public void updatePickingStatusWithGoods(String operateType, String cartNo, String isExamine, String isPrint, String goodsList, String pickingType, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("sales/stock_picking_update_status");
        params.putString("operate_type", operateType);
        params.putString("cart_no", cartNo);
        params.putString("is_examine", isExamine);
        params.putString("is_print", isPrint);
        params.putString("goods_list", goodsList);
        params.putString("picking_type", pickingType);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * isSnCheck goes as is_sn_check, value as value and goodsName as goods_name, with warehouse_id
     * put first.
     */
    public void queryRefundGoodsByBarcode(String isSnCheck, String warehouseId, String value, String goodsName, ResultCallback<SmartRefundResponse> callback) {
        RequestParams params = new RequestParams("stockin/smartRefund/query_goods_by_barcode_or_sn");
        params.putString("warehouse_id", warehouseId);
        params.putString("is_sn_check", isSnCheck);
        params.putString("value", value);
        params.putString("goods_name", goodsName);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The keys are filled by position. stockoutNo goes as stockout_no, stockoutId as stockout_id,
     * outerNo as outer_no, warehouseId as warehouse_id, logisticsId as logistics_id,
     * logisticsNo as logistics_no, postFee as post_fee, remark as remark, isOffshelf as
     * is_offshelf and reasonId as reason_id.
     */
    public void pushStockoutStep(String stockoutNo, String stockoutId, int step, String outerNo, String warehouseId, int logisticsId, String logisticsNo, String remark,
                                 List<Map> goodsList, String postFee, int isOffshelf, String reasonId, ResultCallback<OtherStepOutResponse> listener) {
        RequestParams params = new RequestParams("stockout/stockout_order_push_step");
        params.putString("stockout_no", stockoutNo);
        params.putString("stockout_id", stockoutId);
        // step, logisticsId and isOffshelf are ints converted with String.valueOf, so a
        // logisticsId of 0 goes as "0".
        params.putString("step", String.valueOf(step));
        params.putString("outer_no", outerNo);
        params.putString("warehouse_id", warehouseId);
        params.putString("logistics_id", String.valueOf(logisticsId));
        params.putString("logistics_no", logisticsNo);
        params.putString("post_fee", postFee);
        params.putString("remark", remark);
        params.putString("is_offshelf", String.valueOf(isOffshelf));
        params.putObject("goods_list", goodsList);
        params.putString("reason_id", reasonId);
        NetDelegate.getInstance().execute(params, listener);
    }

    /**
     * specId goes under camelCase specId and barcode under barcode.
     */
    public void createGoodsBarcode(String specId, String barcode, ResultCallback<Response> listener) {
        RequestParams params = new RequestParams("goods/goods_barcode_create");
        params.putString("specId", specId);
        params.putString("barcode", barcode);
        NetDelegate.getInstance().execute(params, listener);
    }



    /**
     * pdId goes as pd_id, pdDetailId as pd_detail_id and recId as rec_id.
     */
    public void deletePdSn(String pdId, String pdDetailId, String recId, ResultCallback<DataResponse<String>> callback) {
        RequestParams params = new RequestParams("stock/pd/sn/delete");
        params.putString("pd_id", pdId);
        params.putString("pd_detail_id", pdDetailId);
        params.putString("rec_id", recId);
        NetDelegate.getInstance().execute(params, callback);
    }

    public void queryPurchaseProviderList(ResultCallback<ProviderResponse> resultCallback) {
        RequestParams params = new RequestParams("base/purchase_provider_list");
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Same two keys as queryBatchExamineGoods, on the check path, and the reply type is the same
     * BatchExamineGoodsResponse.
     */
    public void checkSequenceBatchExamine(String startLogisticsNo, String endLogisticsNo, ResultCallback<BatchExamineGoodsResponse> callback) {
        RequestParams params = new RequestParams("sales/sequence_batch_examine_check");
        params.putString("start_logistics_no", startLogisticsNo);
        params.putString("end_logistics_no", endLogisticsNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * warnsNo, a list of strings, goes under warn_info, the key the create calls use for WarnInfo
     * beans, together with is_force.
     */
    public void deleteReplenishmentWarning(List<String> warnsNo, String isForce, ResultCallback<Response> listener) {
        RequestParams params = new RequestParams("stock/delete_replenishment_warning");
        params.putObject("warn_info", warnsNo);
        params.putString("is_force", isForce);
        NetDelegate.getInstance().execute(params, listener);
    }

    /**
     * no goes as query_no and warehouse as warehouse_id.
     */
    public void querySalesBatchWeight(String warehouse, String no, ResultCallback<SalesBatchWeighResponse> resultCallback) {
        RequestParams params = new RequestParams("sales/batch_weight_query");
        params.putString("warehouse_id", warehouse);
        params.putString("query_no", no);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * warehouseId goes as warehouse_id and tradeId goes as trade_id.
     */
    public void checkTradeGoodsDetail(String warehouseId, String tradeId, List<Map> goodsList, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("sales/trade_goods_detail_check");
        params.putString("warehouse_id", warehouseId);
        params.putString("trade_id", tradeId);
        // goodsList goes under goods_detail rather than the goods_list key used by most submit
        // calls.
        params.putObject("goods_detail", goodsList);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Every value comes from orderData: picklist_no, cart_no and the row list under list.
     */
    public void savePickingList(ElectronicSortingOrderData orderData, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("sales/simple/picking/save");
        params.putString("picklist_no", orderData.picklist_no);
        params.putString("cart_no", orderData.cart_no);
        params.putObject("list", orderData.list);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The warehouseId argument is sent as warehouse_id.
     */
    public void queryPurchaseReturnNo(String warehouseId, ResultCallback<PurchaseReturnStockOutOrderResponse> callback) {
        RequestParams params = new RequestParams("stockout/stockout_purchase_return_no_query");
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The destination warehouse comes first, as in identifyTransferMove, and spec_id picks the
     * goods whose from and to positions are wanted.
     */
    public void queryTransferMove(String toWarehouseId, String fromWarehouseId, String specId, ResultCallback<DataResponse<FromToPositionEntity>> callback) {
        RequestParams params = new RequestParams("transfer/move/spec/position");
        params.putString("to_warehouse_id", toWarehouseId);
        params.putString("from_warehouse_id", fromWarehouseId);
        params.putString("spec_id", specId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Same path as queryGoodsSpecByScan, but only the three lookup keys are sent, without
     * check_warehouse_goods or the two quick purchase stockin keys.
     */
    public ObservableWrapper<GoodsResponse> querySpecInfosObservable(String queryNo, String warehouseNo, String positionNo) {
        RequestParams params = new RequestParams();
        params.setUrl("goods/goods_spec_info_get_by_scan");
        params.putString("query_no", queryNo);
        params.putString("warehouse_no", warehouseNo);
        params.putString("position_no", positionNo);
        return NetDelegate.getInstance().requestObservable(getLifecycle(), params, GoodsResponse.class);
    }

    /**
     * checkWarehouseGoods goes as check_warehouse_goods and quickPurchaseStockinPosition goes as
     * quick_purchase_stockin_position. quickPurchaseStockinPositionIds is put even when it is null.
     */
    public void queryGoodsSpecByScan(String queryNo, String warehouseNo, String positionNo, String checkWarehouseGoods, String quickPurchaseStockinPosition,
                                     List<String> quickPurchaseStockinPositionIds, ResultCallback<GoodsResponse> resultCallback) {
        RequestParams params = new RequestParams("goods/goods_spec_info_get_by_scan");
        params.putString("query_no", queryNo);
        params.putString("warehouse_no", warehouseNo);
        params.putString("position_no", positionNo);
        params.putString("check_warehouse_goods", checkWarehouseGoods);
        // queryGoodsDefaultPosition reaches this method with "0" here and null for the id list.
        params.putString("quick_purchase_stockin_position", quickPurchaseStockinPosition);
        params.putObject("quick_purchase_stockin_position_ids", quickPurchaseStockinPositionIds);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Every header value comes from stockinInfo, including warehouse_id, and post_fee keeps its
     * own key name here.
     */
    public void submitRefundPreStockin(PreRefundInfo stockinInfo, List<Map> productionOrderDetailInfos, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stockin/refund_pre_stockin");
        params.putString("warehouse_id", stockinInfo.warehouse_id);
        params.putString("logistics_id", stockinInfo.logistics_id);
        params.putString("logistics_no", stockinInfo.logistics_no);
        params.putString("nick_name", stockinInfo.nick_name);
        params.putString("name", stockinInfo.name);
        params.putString("mobile", stockinInfo.mobile);
        params.putString("discount_amount", stockinInfo.discount_amount);
        params.putString("other_fee", stockinInfo.other_fee);
        params.putString("post_fee", stockinInfo.post_fee);
        params.putString("flag_id", stockinInfo.flag_id);
        params.putString("remark", stockinInfo.remark);
        params.putObject("goods_list", productionOrderDetailInfos);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * warehouse goes as warehouse_id, and the reply is a list of ErrorUniqueCode items inside
     * DataResponse.
     */
    public void submitStallPickUnique(List<String> uniqueCodeList, String warehouse, String goodsNum, String totalAmount, ResultCallback<DataResponse<ArrayList<ErrorUniqueCode>>> callback) {
        RequestParams params = new RequestParams("stall/pick/unique/submit");
        params.putObject("unique_code_list", uniqueCodeList);
        params.putString("warehouse_id", warehouse);
        params.putString("goods_num", goodsNum);
        params.putString("total_amount", totalAmount);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * No keys are added, and the list comes back as a JitWarehouseResponse.
     */
    public void queryJitWarehouses(ResultCallback<JitWarehouseResponse> resultCallback) {
        RequestParams params = new RequestParams("base/sys_jit_warehouse_list");
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * positionNo and barcode go under their snake_case keys with warehouse_id. The reply is a
     * GoodsResponse.
     */
    public void queryPositionStock(String warehouseId, String positionNo, String barcode, ResultCallback<GoodsResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/position_stock_query");
        params.putString("warehouse_id", warehouseId);
        params.putString("position_no", positionNo);
        params.putString("barcode", barcode);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * stockoutNo goes under the key stockout_id.
     */
    public void queryPurchaseReturnDetail(String stockoutNo, ResultCallback<PurchaseStockOutResponse> listener) {
        RequestParams params = new RequestParams("stockout/purchase/return/detail");
        params.putString("stockout_id", stockoutNo);
        NetDelegate.getInstance().execute(params, listener);
    }

    /**
     * warehouseId goes as warehouseId and positionNo goes as positionNo.
     */
    public void queryPositionCheck(String warehouseId, String positionNo, ResultCallback<DataResponse<PositionInfo>> resultCallback) {
        RequestParams params = new RequestParams("stock/move/replenishment/position/check");
        params.putString("warehouseId", warehouseId);
        params.putString("positionNo", positionNo);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * The taskId argument is sent as task_id.
     */
    public void submitAdventUpTask(String taskId, List<Map<String, Object>> taskDetailList, ResultCallback<DataResponse<String>> callback) {
        RequestParams params = new RequestParams("stock/advent/task/up/submit");
        params.putString("task_id", taskId);
        params.putObject("detail_list", taskDetailList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The int type becomes decimal text, so 3 goes as "3".
     */
    public void queryStockinOrder(String orderNo, int type, ResultCallback<StockinOrderResponse> resultCallback) {
        RequestParams params = new RequestParams("stockin/stockin_order_query");
        params.putString("order_no", orderNo);
        params.putString("type", String.valueOf(type));
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * replenishmentNo goes under task_id, and flag goes as flag.
     */
    public void queryReplenishmentMissionDetail(String replenishmentNo, String flag, ResultCallback<ReplenishmentMissionDetailResponse> resultCallback) {
        RequestParams params = new RequestParams("stock/replenishment_tasks_detail_query");
        params.putString("task_id", replenishmentNo);
        params.putString("flag", flag);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * No keys are added, and the rights come back as a RightsResponse.
     */
    public void queryEmployeeRights(ResultCallback<RightsResponse> resultCallback) {
        RequestParams params = new RequestParams("base/employee_rights");
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * Forwards through queryGoodsDefaultPosition into queryGoodsSpecByScan. warehouseId lands in
     * the queryNo slot and is sent as query_no, no is sent as warehouse_no and getSpec as
     * position_no. check_warehouse_goods is "1", quick_purchase_stockin_position is "0" and the id
     * list is null.
     */
    public void queryGoodsDefault(String warehouseId, String no, String getSpec, ResultCallback<GoodsResponse> callback) {
        queryGoodsDefaultPosition(warehouseId, no, getSpec, "1", callback);
    }

    /**
     * missionInfos go as a whole list under camelCase taskInfo.
     */
    public void deleteReplenishmentTask(List<ReplenishmentMissionInfo> missionInfos, ResultCallback<Response> resultCallback) {
        RequestParams params = new RequestParams("stock/delete_replenishment_task");
        params.putObject("taskInfo", missionInfos);
        NetDelegate.getInstance().execute(params, resultCallback);
    }

    /**
     * taskId goes as taskId, clearPosition as clear_position and defaultPosition as default_position.
     */
    public void submitReplenishmentTask(String taskId, List<Map<String, Object>> data, String clearPosition, String defaultPosition, ResultCallback<DataResponse<Void>> callback) {
        RequestParams params = new RequestParams("stock/move/replenishment/task/submit");
        params.putString("taskId", taskId);
        params.putString("clear_position", clearPosition);
        params.putString("default_position", defaultPosition);
        params.putObject("detailList", data);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * weightEt goes as weight and specId as spec_id.
     */
    public void updateSpecWeight(String specId, String weightEt, ResultCallback<DataResponse<String>> callback) {
        RequestParams params = new RequestParams("stock/spec/weight/update");
        params.putString("spec_id", specId);
        params.putString("weight", weightEt);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * No keys are added, and the shops come back as a ShopResponse.
     */
    public void getShopList(ResultCallback<ShopResponse> callback) {
        RequestParams params = new RequestParams("base/sys_shop_list");
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Same path and keys as createWarnResult, plus flag, and its reply is a plain Response.
     */
    public void createReplenishmentWarning(List<WarnInfo> warnInfos, String outerNo, String flag, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stock/created_replenishment_warning");
        params.putObject("warn_info", warnInfos);
        params.putString("outer_no", outerNo);
        params.putString("flag", flag);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * task_id is snake case, but detailList is camelCase in the same request.
     */
    public void submitAdventDownTask(String taskId, String submit, List<Map<String, Object>> detailList, ResultCallback<DataResponse<String>> callback) {
        RequestParams params = new RequestParams("stock/advent/task/down/submit");
        params.putString("task_id", taskId);
        params.putString("submit", submit);
        params.putObject("detailList", detailList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * pageSize is fixed at the text "20", while pageNo goes through putObject as an int. The dates
     * use camelCase keys, but custom_process_step_id is snake case.
     */
    public void queryMyPerformanceList(String startDate, String endDate, String customProcessStepId, int pageNo,
                                       ResultCallback<DataResponse<PerformanceInfo>> callback) {
        RequestParams params = new RequestParams("oem/my/performance/list");
        params.putString("startDate", startDate);
        params.putString("endDate", endDate);
        params.putObject("pageNo", pageNo);
        params.putString("pageSize", "20");
        params.putString("custom_process_step_id", customProcessStepId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Forwards to queryStockDetail with 0 as costPriceAuthority, so cost_price_authority goes as
     * the int 0 and the other keys follow that method's rules.
     */
    public void queryStockDetailWithoutCostPrice(String warehouseNo, String positionNo, String barcode, String specNo, int defaultPosition, String ignoreZero, String useSn,
                                                 ResultCallback<StockDetailResponse> callback) {
        queryStockDetail(warehouseNo, positionNo, barcode, specNo, defaultPosition, ignoreZero, useSn, 0, callback);
    }

    /**
     * Sends a reduced header compared with distributeStockTransfer. transfer_id is sent without
     * the "0" fallback, logistics_id is fixed at "0", and no address, contact or telno are sent.
     */
    public void distributeStockTransferByBox(Allocation allocation, List<Map> boxList, ResultCallback<TransferOrderResponse> callback) {
        RequestParams params = new RequestParams("stock/stock_transfer_distribute_box");
        params.putString("step", String.valueOf(allocation.step));
        params.putNullable("transfer_no", allocation.transfer_no);
        params.putString("transfer_id", allocation.transfer_id);
        params.putString("from_warehouse_id", allocation.from_warehouse_id);
        params.putString("to_warehouse_id", allocation.to_warehouse_id);
        params.putString("logistics_id", "0");
        params.putObject("box_list", boxList);
        params.putString("remark", allocation.remark);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * taskId goes under camelCase taskId, like deleteAdventTask.
     */
    public void claimAdventTask(String taskId, ResultCallback<DataResponse<String>> callback) {
        RequestParams params = new RequestParams("stock/advent/task/claim");
        params.putString("taskId", taskId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * type goes as the only key, and the warehouses come back as a WarehouseResponse.
     */
    public void getWarehouseList(String type, ResultCallback<WarehouseResponse> callback) {
        RequestParams params = new RequestParams("base/sys_warehouse_list");
        params.putString("type", type);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Summary counterpart of queryMyPerformanceList. It uses the same date and step keys, without
     * paging.
     */
    public void queryMyPerformanceSummary(String startDate, String endDate, String customProcessStepId,
                                          ResultCallback<DataResponse<PersonSumPerformance>> callback) {
        RequestParams params = new RequestParams("oem/my/performance/data");
        params.putString("startDate", startDate);
        params.putString("endDate", endDate);
        params.putString("custom_process_step_id", customProcessStepId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Uses the stock_detail path of queryStockDetail but sends no barcode, use_sn or
     * cost_price_authority. default_position and ignore_zero follow the same rules there.
     */
    public void queryStockDetailByGoods(String warehouseNo, String positionNo, String goodsKeyword, boolean byGoodsNo, String specNo, int defaultPosition,
                                        String ignoreZero, ResultCallback<StockDetailResponse> callback) {
        RequestParams params = new RequestParams("stock/stock_detail");
        params.putString("warehouse_no", warehouseNo);
        params.putString("position_no", positionNo);
        // byGoodsNo picks the key. true with "A12" sends goods_no "A12", and false sends
        // goods_name "A12".
        params.putString(byGoodsNo ? "goods_no" : "goods_name", goodsKeyword);
        params.putString("spec_no", specNo);
        params.putObject("default_position", defaultPosition != 0);
        params.putObject("ignore_zero", StringUtils.isNotEmpty(ignoreZero) && "1".equals(ignoreZero));
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Same keys as distributeStockTransferByBox. Only the path and the accepted boxList type
     * differ.
     */
    public void distributeStockTransferByDismantleBox(Allocation allocation, List<? extends Map> boxList, ResultCallback<TransferOrderResponse> callback) {
        RequestParams params = new RequestParams("stock/stock_transfer_distribute_dismantle_box");
        params.putString("step", String.valueOf(allocation.step));
        params.putNullable("transfer_no", allocation.transfer_no);
        params.putString("transfer_id", allocation.transfer_id);
        params.putString("from_warehouse_id", allocation.from_warehouse_id);
        params.putString("to_warehouse_id", allocation.to_warehouse_id);
        params.putString("logistics_id", "0");
        params.putObject("box_list", boxList);
        params.putString("remark", allocation.remark);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Unlike the zero, one and two variants, this adds spec_id, and positionNo is the third
     * argument here, not the second.
     */
    public void queryWarehousePositionOfTypeThree(String warehouseId, String specId, String positionNo, ResultCallback<PositionResponse> callback) {
        RequestParams params = new RequestParams("base/warehouse_position_query");
        params.putString("warehouse_id", warehouseId);
        params.putString("spec_id", specId);
        params.putString("position_no", positionNo);
        params.putString("type", "3");
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Observable twin of queryPickTaskInfo, with the same camelCase pickId key.
     */
    public ObservableWrapper<BindPickBatchResponse> queryPickTaskInfoObservable(String pickId) {
        RequestParams params = new RequestParams();
        params.setUrl("sales/search_trade_by_goods_pick_task_info");
        params.putString("pickId", pickId);
        return NetDelegate.getInstance().requestObservable(getLifecycle(), params, BindPickBatchResponse.class);
    }

    /**
     * The int mode becomes decimal text, and the PdInfo list goes as goods_list.
     */
    public void fastBatchPd(int mode, String warehouseId, List<PdInfo> goodsList, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stock/fast_batch_pd");
        params.putString("mode", String.valueOf(mode));
        params.putString("warehouse_id", warehouseId);
        params.putObject("goods_list", goodsList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Callback twin of queryPickTaskInfoObservable, sending pickId in camel case.
     */
    public void queryPickTaskInfo(String pickId, ResultCallback<BindPickBatchResponse> callback) {
        RequestParams params = new RequestParams("sales/search_trade_by_goods_pick_task_info");
        params.putString("pickId", pickId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The PdInfo list goes as position_list here, not as the goods_list of fastBatchPd.
     */
    public void fastPositionPd(String warehouseId, List<PdInfo> positionList, String type, ResultCallback<BaseStringResponse> callback) {
        RequestParams params = new RequestParams("stock/fast_position_pd");
        params.putString("warehouse_id", warehouseId);
        params.putObject("position_list", positionList);
        params.putString("type", type);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * warehouse_id and barcode are both sent, and the matching Provider list returns inside
     * DataResponse.
     */
    public void queryPurchaseProviders(String warehouseId, String barcode, ResultCallback<DataResponse<ArrayList<Provider>>> callback) {
        RequestParams params = new RequestParams("stockin/purchase/provider/query");
        params.putString("warehouse_id", warehouseId);
        params.putString("barcode", barcode);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * showZeroStock goes as is_show_zero_stock, and every other value goes under its snake_case
     * name.
     */
    public void queryStockGoods(String warehouseId, String barcode, String goodsNo, String goodsName, String showZeroStock, String type,
                                ResultCallback<GoodsQueryResponse> callback) {
        RequestParams params = new RequestParams("goods/stock_goods_query");
        params.putString("warehouse_id", warehouseId);
        params.putString("barcode", barcode);
        params.putString("goods_no", goodsNo);
        params.putString("goods_name", goodsName);
        params.putString("is_show_zero_stock", showZeroStock);
        params.putString("type", type);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * pdInfo rows go as pd_info maps through putObject.
     */
    public void checkStockPd(String warehouseId, List<Map<String, Object>> pdInfo, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stock/stock_pd_check");
        params.putString("warehouse_id", warehouseId);
        params.putObject("pd_info", pdInfo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Uses enqueue with false, and customerId goes under camelCase customerId.
     */
    public void queryCustomerById(String customerId, ResultCallback<CustomerResponse> callback) {
        RequestParams params = new RequestParams("crm/customer_query_by_id");
        params.putString("customerId", customerId);
        NetDelegate.getInstance().enqueue(params, callback, false);
    }

    /**
     * box_list, step_flag, outer_no, warehouse_id and position_no are always sent. The other
     * values are added only when non-null.
     */
    public void stepBoxingStockin(String stockinNo, List<String> boxList, int stepFlag, String outerNo, String warehouseId, String positionNo,
                                  String logisticsCode, String logisticsNo, String postFee, String otherFee, String remark, List<? extends Map> goodsList,
                                  ResultCallback<OtherStockInResponse> callback) {
        RequestParams params = new RequestParams("stockin/boxing_step_stockin");
        // stockin_no is left out when stockinNo is null, so a null number sends no key, while an
        // empty string is still sent.
        if (stockinNo != null) {
            params.putString("stockin_no", stockinNo);
        }
        params.putObject("box_list", boxList);
        params.putString("step_flag", String.valueOf(stepFlag));
        params.putString("outer_no", outerNo);
        params.putString("warehouse_id", warehouseId);
        params.putString("position_no", positionNo);
        if (logisticsCode != null) {
            params.putString("logistics_code", logisticsCode);
        }
        if (logisticsNo != null) {
            params.putString("logistics_no", logisticsNo);
        }
        if (postFee != null) {
            params.putString("post_fee", postFee);
        }
        if (otherFee != null) {
            params.putString("other_fee", otherFee);
        }
        if (remark != null) {
            params.putString("remark", remark);
        }
        if (goodsList != null) {
            params.putObject("goods_list", goodsList);
        }
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Most values come from info, and goodsList goes under goods_list.
     */
    public void submitOtherStockin(StockinInfo info, List<Map> goodsList, ResultCallback<OtherStockInResponse> callback) {
        RequestParams params = new RequestParams("stockin/other_stockin");
        params.putString("warehouse_id", info.warehouse_id);
        params.putString("logistics_id", info.logistics_id);
        params.putString("logistics_no", info.logistics_no);
        params.putString("outer_no", info.outer_no);
        String stockinId = info.stockIn_id;
        // stockin_id falls back to "0" and stockin_no to "" only when the bean fields are null. An
        // empty string is sent as it is.
        params.putString("stockin_id", stockinId == null ? "0" : stockinId);
        String stockinNo = info.stockin_no;
        params.putString("stockin_no", stockinNo == null ? "" : stockinNo);
        params.putString("post_fee", info.post_fee);
        params.putString("other_fee", info.other_fee);
        params.putString("remark", info.remark);
        params.putString("submit", info.submit);
        params.putString("reason_id", info.reason_id);
        params.putObject("goods_list", goodsList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Header values come from info. The stockin and purchase ids and modified are passed through
     * unchanged.
     */
    public void submitPurchaseStockin(ArrivalOrderInfo info, List<Map> goodsList, ResultCallback<PurchaseStockinResponse> callback) {
        RequestParams params = new RequestParams("stockin/purchase_stockin");
        params.putString("warehouse_id", info.warehouse_id);
        // logistics_id becomes text by concatenation with the empty string. This key is
        // logistics_id, not the logistic_id of submitQuickPurchaseStockin.
        params.putString("logistics_id", "" + info.logistics_id);
        params.putString("logistics_no", info.logistics_no);
        params.putString("post_fee", info.post_fee);
        params.putString("other_fee", info.other_fee);
        params.putString("provider_id", info.provider_id);
        params.putString("remark", info.remark);
        params.putString("submit", info.submit);
        // TextUtils.isEmpty is true for null or "", so either sends "0". "1" goes as "1".
        params.putString("is_purchase_auto_check", TextUtils.isEmpty(info.isPurchaseAutoCheck) ? "0" : info.isPurchaseAutoCheck);
        params.putObject("goods_list", goodsList);
        params.putString("outer_no", info.outer_no);
        params.putString("stockin_no", info.stockin_no);
        params.putString("stockin_id", info.stockin_id);
        params.putString("purchase_no", info.purchase_no);
        params.putString("purchase_id", info.purchase_id);
        params.putString("modified", info.modified);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * allShow goes as all_show, and the missions come back as a ReplenishmentMissionResponse.
     */
    public void queryReplenishmentMissions(String warehouseId, String allShow, ResultCallback<ReplenishmentMissionResponse> callback) {
        RequestParams params = new RequestParams("stock/replenishment/task/list");
        params.putString("warehouse_id", warehouseId);
        params.putString("all_show", allShow);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The employee ids go as a list under camelCase employeeIds, as in registerPerformance.
     */
    public void queryEmployeeProcesses(List<Integer> employeeIds, ResultCallback<DataResponse<ArrayList<StationInfo>>> callback) {
        RequestParams params = new RequestParams("oem/employee/process/get");
        params.putObject("employeeIds", employeeIds);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The reply reuses PickWallResponse, the type returned by the pick wall list calls.
     */
    public void queryRefundWalls(String warehouseId, ResultCallback<PickWallResponse> callback) {
        RequestParams params = new RequestParams("oem/refund/wall/query");
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The int mode becomes decimal text. The other values go under their snake_case names.
     */
    public void engrossShelfAreaPickingTrade(String warehouseId, String logisticsNo, String cartNo, int mode, String queryNo, String num,
                                             ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("sales/stock_picking_shelf_area_picking_engross_trade");
        params.putString("warehouse_id", warehouseId);
        params.putString("logistics_no", logisticsNo);
        params.putString("cart_no", cartNo);
        params.putString("mode", String.valueOf(mode));
        params.putString("query_no", queryNo);
        params.putString("num", num);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Sends only sn and spec_id. checkTransferStockoutSn adds a warehouse key.
     */
    public void checkStockinSn(String sn, String specId, ResultCallback<SnCheckResponse> callback) {
        RequestParams params = new RequestParams("stockin/stockin_sn_check");
        params.putString("sn", sn);
        params.putString("spec_id", specId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * snEnable goes as is_sn_enable. stockinOrderNo and stockinType go as stockin_order_no and
     * stockin_type.
     */
    public void insertStockinSn(String sn, String specId, String warehouseId, String stockinOrderNo, String stockinType, String snEnable,
                                ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stockin/stockin_sn_insert");
        params.putString("sn", sn);
        params.putString("spec_id", specId);
        params.putString("warehouse_id", warehouseId);
        params.putString("stockin_order_no", stockinOrderNo);
        params.putString("stockin_type", stockinType);
        params.putString("is_sn_enable", snEnable);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The transfer values and isCheck are passed through as given, and the goods go as string maps
     * under goods_list.
     */
    public void confirmTransferStockin(String stockinId, String transferId, String modified, String isCheck, List<Map<String, String>> goodsList,
                                       ResultCallback<OtherStockInResponse> callback) {
        RequestParams params = new RequestParams("stockin/transfer_confirm");
        params.putString("stockin_id", stockinId);
        params.putString("transfer_id", transferId);
        params.putString("modified", modified);
        params.putString("is_check", isCheck);
        params.putObject("goods_list", goodsList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * queryNo goes through putNullable under camelCase queryNo.
     */
    public void queryBatch(String queryNo, ResultCallback<BatchNoResponse> callback) {
        RequestParams params = new RequestParams("stock/query_batch");
        params.putNullable("queryNo", queryNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * scan_type is fixed at "0", and stockoutIds goes as one string, not a list.
     */
    public void inspectPickingListByBox(String warehouseId, String picklistNo, String picklistSeq, String stockoutIds, String merchantId, String num,
                                        String isEnd, ResultCallback<InspectionByBoxResponse> callback) {
        RequestParams params = new RequestParams("sales/stock_pickinglist_inspection_by_box_pick");
        params.putString("warehouse_id", warehouseId);
        params.putString("picklist_no", picklistNo);
        params.putString("picklist_seq", picklistSeq);
        params.putString("stockout_ids", stockoutIds);
        params.putString("merchant_id", merchantId);
        params.putString("num", num);
        params.putString("scan_type", "0");
        params.putString("is_end", isEnd);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Unlike stepBoxingStockin, every key is put unconditionally, and there is no other_fee. The
     * int step becomes decimal text.
     */
    public void stepBoxingStockout(String stockoutNo, List<String> boxList, int step, String outerNo, String warehouseId, String positionNo,
                                   String logisticsCode, String logisticsNo, String postFee, String remark, List<Map> goodsList,
                                   ResultCallback<BoxOutResponse> callback) {
        RequestParams params = new RequestParams("stockout/boxing_step_stockout");
        params.putString("stockout_no", stockoutNo);
        params.putObject("box_list", boxList);
        params.putString("step", String.valueOf(step));
        params.putString("outer_no", outerNo);
        params.putString("warehouse_id", warehouseId);
        params.putString("position_no", positionNo);
        params.putString("logistics_code", logisticsCode);
        params.putString("logistics_no", logisticsNo);
        params.putString("post_fee", postFee);
        params.putString("remark", remark);
        params.putObject("goods_list", goodsList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Callback twin of searchTradeForSearch, with the same warehouse_id, pick_id, spec_id and num
     * keys.
     */
    public void searchTrade(String warehouseId, String pickId, String specId, String num, ResultCallback<OrderFindByGoodsResponse> callback) {
        RequestParams params = new RequestParams("sales/search_trade_by_goods_search_trade");
        params.putString("warehouse_id", warehouseId);
        params.putString("pick_id", pickId);
        params.putString("spec_id", specId);
        params.putString("num", num);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The body text goes under the key body through putString, not through putRaw as in
     * requestWithBody.
     */
    public void updatePdaSetting(String body, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("base/set_pda_user_setting");
        params.putString("body", body);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * temp_type is fixed at "stall_goods", so only that template list is asked for.
     */
    public void queryPrintTemplateList(ResultCallback<DataResponse<ArrayList<TemplateTitle>>> callback) {
        RequestParams params = new RequestParams("base/print/template/list");
        params.putString("temp_type", "stall_goods");
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Most values come from purchase, with step through String.valueOf. The rows go under
     * purchase_return_detail_info.
     */
    public void stepQuickPurchaseReturn(PurchaseResponse purchase, String outerNo, List<Map> detailList, ResultCallback<PurchaseResponse> callback) {
        RequestParams params = new RequestParams("stockout/stockout_quick_purchase_return_step");
        params.putString("outer_no", outerNo);
        params.putString("stockout_ids", purchase.stockout_ids);
        params.putString("step", String.valueOf(purchase.step));
        params.putString("warehouse_id", purchase.warehouse_id);
        params.putString("provider_no", purchase.provider_no);
        params.putString("provider_id", purchase.provider_id);
        params.putString("logistics_code", purchase.logistics_code);
        params.putString("logistics_no", purchase.logistics_no);
        params.putString("flag_id", purchase.flag_id);
        params.putString("telno", purchase.telno);
        params.putString("contact", purchase.contact);
        params.putString("address", purchase.address);
        params.putString("post_fee", purchase.post_fee);
        params.putString("other_fee", purchase.other_fee);
        params.putString("remark", purchase.remark);
        params.putObject("purchase_return_detail_info", detailList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * No keys are added, and the reply reuses LoginResponse.
     */
    public void prepareLogin(ResultCallback<LoginResponse> callback) {
        RequestParams params = new RequestParams("login/prepare");
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The codes go under unique_list, and each printed item returns as a map inside the
     * DataResponse list.
     */
    public void queryStallPrintData(List<String> uniqueList, ResultCallback<DataResponse<ArrayList<Map<String, Object>>>> callback) {
        RequestParams params = new RequestParams("stall/print/data");
        params.putObject("unique_list", uniqueList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Opening call of the batch print pair. endBatchStallPrint later sends the same unique_list
     * key.
     */
    public void startBatchStallPrint(List<String> uniqueList, ResultCallback<DataResponse<ArrayList<Map<String, String>>>> callback) {
        RequestParams params = new RequestParams("stall/batch/print/start");
        params.putObject("unique_list", uniqueList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Same keys as checkSequenceBatchExamine, on batch_examine_get.
     */
    public void queryBatchExamineGoods(String startLogisticsNo, String endLogisticsNo, ResultCallback<BatchExamineGoodsResponse> callback) {
        RequestParams params = new RequestParams("sales/batch_examine_get");
        params.putString("start_logistics_no", startLogisticsNo);
        params.putString("end_logistics_no", endLogisticsNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * stockoutList goes under stock_out_list, and the other values go as given text.
     */
    public void batchWeight(String warehouseId, String batchId, String endNo, String weight, String employeeNo, String packageId, List<String> stockoutList,
                            String type, ResultCallback<SalesBatchWeighResponse> callback) {
        RequestParams params = new RequestParams("sales/batch_weight");
        params.putString("warehouse_id", warehouseId);
        params.putString("batch_id", batchId);
        params.putString("end_no", endNo);
        params.putString("weight", weight);
        params.putString("employee_no", employeeNo);
        params.putString("package_id", packageId);
        params.putObject("stock_out_list", stockoutList);
        params.putString("type", type);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Sends the same four keys as deleteStockoutSn, on the add path.
     */
    public void addStockoutSn(String warehouseId, String stockoutId, String specId, String sn, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stockout/stockout_sn_add");
        params.putString("warehouse_id", warehouseId);
        params.putString("stockout_id", stockoutId);
        params.putString("spec_id", specId);
        params.putString("sn", sn);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * logisticsNo goes as logistics_no, and the purchases return as a List inside DataResponse.
     */
    public void queryPurchasesByLogistics(String warehouseId, String logisticsNo, ResultCallback<DataResponse<List<Purchase>>> callback) {
        RequestParams params = new RequestParams("stockin/purchase/logistics/query");
        params.putString("warehouse_id", warehouseId);
        params.putString("logistics_no", logisticsNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The time bounds go as create_time_from and create_time_to, like queryStallPrintOrders.
     */
    public void queryStallPrintProviderDetail(String providerId, String createTimeFrom, String createTimeTo, String warehouseId,
                                              ResultCallback<DataResponse<ArrayList<UniqueCodeGoods>>> callback) {
        RequestParams params = new RequestParams("stall/print/provider/detail");
        params.putString("provider_id", providerId);
        params.putString("create_time_from", createTimeFrom);
        params.putString("create_time_to", createTimeTo);
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Both keys are camelCase, warehouseId and stockoutId.
     */
    public void directConsign(String warehouseId, String stockoutId, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("sales/direct_consign");
        params.putString("warehouseId", warehouseId);
        params.putString("stockoutId", stockoutId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * providerGroup goes as provider_group beside the print status and time range keys.
     */
    public void queryStallPrintProviders(String providerGroup, String printStatus, String createTimeFrom, String createTimeTo, String warehouseId,
                                         ResultCallback<DataResponse<ArrayList<StallPrintOrder>>> callback) {
        RequestParams params = new RequestParams("stall/print/provider/list");
        params.putString("print_status", printStatus);
        params.putString("provider_group", providerGroup);
        params.putString("create_time_from", createTimeFrom);
        params.putString("create_time_to", createTimeTo);
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * spec_id is snake case, but warehouseId goes in camel case in the same request.
     */
    public void checkTransferStockoutSn(String sn, String specId, String warehouseId, ResultCallback<SnCheckResponse> callback) {
        RequestParams params = new RequestParams("stockout/stockout_transfer_sn_check");
        params.putString("sn", sn);
        params.putString("spec_id", specId);
        params.putString("warehouseId", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The maps go under list, and the stock rows return as Goods inside DataResponse.
     */
    public void queryBoxingStockDetail(List<Map<String, Object>> list, ResultCallback<DataResponse<ArrayList<Goods>>> callback) {
        RequestParams params = new RequestParams("stock/boxing/stock/detail");
        params.putObject("list", list);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * purchaseIds go as a list under purchase_ids, and the reply type is the PurchaseOrderResponse
     * also used by queryPurchaseInfo.
     */
    public void queryPurchaseDetails(String warehouseId, List<String> purchaseIds, ResultCallback<PurchaseOrderResponse> callback) {
        RequestParams params = new RequestParams("stockin/purchase_details");
        params.putString("warehouse_id", warehouseId);
        params.putObject("purchase_ids", purchaseIds);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Same keys as queryStallUnique, on the stall stockin path.
     */
    public void queryStallStockinUnique(String uniqueCode, String warehouseId, ResultCallback<DataResponse<UniqueCodeGoods>> callback) {
        RequestParams params = new RequestParams("stall/stockin/unique/query");
        params.putString("unique_code", uniqueCode);
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * purchaseNo goes as purchase_no and warehouseId as warehouse_id.
     */
    public void queryPurchaseDetailByNo(String warehouseId, String purchaseNo, ResultCallback<PurchaseResponse> callback) {
        RequestParams params = new RequestParams("stockin/purchase_detail_by_no");
        params.putString("purchase_no", purchaseNo);
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Like submitStallPickUnique but with no total_amount, and its reply is a
     * DataResponse<String>.
     */
    public void submitStallStockinUnique(List<String> uniqueCodeList, String warehouseId, String goodsNum, ResultCallback<DataResponse<String>> callback) {
        RequestParams params = new RequestParams("stall/stockin/unique/submit");
        params.putObject("unique_code_list", uniqueCodeList);
        params.putString("warehouse_id", warehouseId);
        params.putString("goods_num", goodsNum);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * One of three calls on stock/box_code_detail_query. This one sends box_no with the int
     * operation as text.
     */
    public void queryBoxCodeDetail(String boxNo, int operation, ResultCallback<BoxQueryResponse> callback) {
        RequestParams params = new RequestParams("stock/box_code_detail_query");
        params.putString("box_no", boxNo);
        params.putString("operation", String.valueOf(operation));
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * uniqueCode goes as unique_code, and type goes through as given text.
     */
    public void arrivedPick(String warehouseId, String uniqueCode, String type, ResultCallback<TradeInfoResponse> callback) {
        RequestParams params = new RequestParams("stall/arrived_pick");
        params.putString("warehouse_id", warehouseId);
        params.putString("unique_code", uniqueCode);
        params.putString("type", type);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Adds warehouse_id to the keys of queryBoxCodeDetail on the same path.
     */
    public void queryBoxCodeDetailInWarehouse(String boxNo, int operation, String warehouseId, ResultCallback<BoxQueryResponse> callback) {
        RequestParams params = new RequestParams("stock/box_code_detail_query");
        params.putString("box_no", boxNo);
        params.putString("operation", String.valueOf(operation));
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * stallNo goes as stall_no and warehouseId as warehouse_id.
     */
    public void queryStallGoodsByStallNo(String stallNo, String warehouseId, ResultCallback<StallGoodsQueryResponse> callback) {
        RequestParams params = new RequestParams("stall/stall_goods_query_by_stall_no");
        params.putString("stall_no", stallNo);
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Sends box_no and warehouse_id without operation, on the same path as queryBoxCodeDetail.
     */
    public void queryBoxInWarehouse(String boxNo, String warehouseId, ResultCallback<BoxQueryResponse> callback) {
        RequestParams params = new RequestParams("stock/box_code_detail_query");
        params.putString("box_no", boxNo);
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * warehouse_id is the only key, and the orders come back as a StallOrderQueryResponse.
     */
    public void queryStallOrders(String warehouseId, ResultCallback<StallOrderQueryResponse> callback) {
        RequestParams params = new RequestParams("stall/stall_order_list_query");
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Only inspection_no and return_no are taken from info, and the goods go as goods_list.
     */
    public void returnQualityInspection(InspectionInfo info, List<Map> goodsList, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stock/quality_inspection_return");
        params.putString("inspection_no", info.inspection_no);
        params.putString("return_no", info.return_no);
        params.putObject("goods_list", goodsList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * isProvider goes as is_provider, and uniqueCode goes as unique_code.
     */
    public void queryStallUniqueCode(String uniqueCode, String isProvider, ResultCallback<StallGoodsResponse> callback) {
        RequestParams params = new RequestParams("stall/stall_unique_code_query");
        params.putString("unique_code", uniqueCode);
        params.putString("is_provider", isProvider);
        NetDelegate.getInstance().execute(params, callback);
    }

    public void checkForceConsignPassword(String password, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("sales/stockout/force/consign/pwd");
        params.putString("password", password);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Nine header fields of info are copied under their own names, and the goods go as goods_list.
     */
    public void stockinQualityInspection(InspectionInfo info, List<Map> goodsList, ResultCallback<Response> callback) {
        RequestParams params = new RequestParams("stock/quality_inspection_stockin");
        params.putString("warehouse_id", info.warehouse_id);
        params.putString("warehouse_no", info.warehouse_no);
        params.putString("logistics_code", info.logistics_code);
        params.putString("provider_no", info.provider_no);
        params.putString("provider_name", info.provider_name);
        params.putString("inspection_no", info.inspection_no);
        params.putString("logistics_no", info.logistics_no);
        params.putString("post_fee", info.post_fee);
        params.putString("remark", info.remark);
        params.putObject("goods_list", goodsList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * taskId goes under camelCase taskId, and the reply is a DataResponse<Void>.
     */
    public void claimReplenishmentTask(String taskId, ResultCallback<DataResponse<Void>> callback) {
        RequestParams params = new RequestParams("stock/move/replenishment/claim/task");
        params.putString("taskId", taskId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Same snake_case warehouse_id and position_no keys as the other transfer/move calls.
     */
    public void queryTransferMovePositionSpec(String warehouseId, String positionNo, ResultCallback<DataResponse<ArrayList<Goods>>> callback) {
        RequestParams params = new RequestParams("transfer/move/position/spec");
        params.putString("warehouse_id", warehouseId);
        params.putString("position_no", positionNo);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Sends all four ids under snake_case keys, and the stock returns as a BatchInventory.
     */
    public void queryProcessBatchStock(String specId, String batchId, String positionId, String warehouseId,
                                       ResultCallback<DataResponse<BatchInventory>> callback) {
        RequestParams params = new RequestParams("stockout/goods/process/batch/stock");
        params.putString("spec_id", specId);
        params.putString("batch_id", batchId);
        params.putString("position_id", positionId);
        params.putString("warehouse_id", warehouseId);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * The source warehouse comes first here, unlike identifyTransferMove and queryTransferMove.
     */
    public void submitTransferMove(String fromWarehouseId, String toWarehouseId, List<Map<String, String>> goodsList, ResultCallback<DataResponse<String>> callback) {
        RequestParams params = new RequestParams("transfer/move/submit");
        params.putString("from_warehouse_id", fromWarehouseId);
        params.putString("to_warehouse_id", toWarehouseId);
        params.putObject("goods_list", goodsList);
        NetDelegate.getInstance().execute(params, callback);
    }

    /**
     * Adds show_batch_expire to the keys of queryPositionAllGoods, on a different path.
     */
    public void queryPositionGoods(String warehouseNo, String positionNo, String type, String showBatchExpire,
                                   ResultCallback<PositionGoodsStockResponse> callback) {
        RequestParams params = new RequestParams("stock/position/goods/query");
        params.putString("warehouse_no", warehouseNo);
        params.putString("position_no", positionNo);
        params.putString("type", type);
        params.putString("show_batch_expire", showBatchExpire);
        NetDelegate.getInstance().execute(params, callback);
    }

}
