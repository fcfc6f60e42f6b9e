/*
 * Builds the home screen's grouped list of operations and the matching group titles from the
 * permission data kept in the repository, and refreshes several cached lists on request. The
 * constructor parses the stored rights into per-module strings and merges their keys into one JSON
 * object. getOperateList then adds one group per module whose string is non-empty, and checkRight
 * filters every entry through hasRight against that merged object. getTitles applies the same
 * module tests in the same order, so title n names group n. updateInformation sends four
 * repository requests from a pool thread and waits on a shared latch that each callback counts
 * down.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.business.stockin.sales_return.ReturnToWarehouseFragment;
import com.telvodor.pda2.library.bean.HomeOperate;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.library.presenter.IHomePresenter;
import com.telvodor.pda2.library.view.IHomeView;
import com.telvodor.pda2.transaction.devOrder.SortingFilterDevFragment;
import com.telvodor.pda2.transaction.order.CrashSaleFragment;
import com.telvodor.pda2.transaction.order.ElectronicSortOrderFragment;
import com.telvodor.pda2.transaction.order.OrderDetailFragment;
import com.telvodor.pda2.transaction.order.PickingOneBillFragment;
import com.telvodor.pda2.transaction.order.StallExamineGoodsFragment;
import com.telvodor.pda2.transaction.order.customProcessReturn.home.CustomProcessReturnHomeFragment;
import com.telvodor.pda2.transaction.order.findOrderByGoods.home.FindOrderByGoodsHomeFragment;
import com.telvodor.pda2.transaction.stall.StallDetailQueryFragment;
import com.telvodor.pda2.transaction.stall.claimGoods.home.StallClaimGoodsHomeFragment;
import com.telvodor.pda2.transaction.stall.printDetailCode.printOrder.StallOrderPrintHomeFragment;
import com.telvodor.pda2.transaction.stockin.ArrivedGoodsFragment;
import com.telvodor.pda2.transaction.stockin.BoxCodeInFragment;
import com.telvodor.pda2.transaction.stockin.CheckGoodsNewFragment;
import com.telvodor.pda2.transaction.stockin.StorageGuideFragment;
import com.telvodor.pda2.transaction.stockin.logisticsBillEntry.home.LogisticsBillEntryFragment;
import com.telvodor.pda2.transaction.stockin.product.home.ProductStockInFragment;
import com.telvodor.pda2.transaction.stockout.BigOrderPickingFilterFragment;
import com.telvodor.pda2.transaction.stockout.BoxCodeOutFragment;
import com.telvodor.pda2.transaction.stockout.ExamineGoodsFragmentTest;
import com.telvodor.pda2.transaction.stockout.product.home.ProductStockOutFragment;
import com.telvodor.pda2.transaction.warehouse.BarcodeMaintainFragment;
import com.telvodor.pda2.transaction.warehouse.BoxGoodsCodeFragment;
import com.telvodor.pda2.transaction.warehouse.GoodsCountStepFragment;
import com.telvodor.pda2.transaction.warehouse.GoodsCountTestN;
import com.telvodor.pda2.transaction.warehouse.PerformRegistFragment;
import com.telvodor.pda2.transaction.warehouse.PositionSelectFragment;
import com.telvodor.pda2.transaction.warehouse.PurchaseInspectionFragment;
import com.telvodor.pda2.transaction.warehouse.StockInventoryFragment;
import com.telvodor.pda2.transaction.warehouse.StockQueryNewFragment;
import com.telvodor.pda2.transaction.warehouse.criticalOperation.criticalTask.CriticalOperationTaskFragment;
import com.telvodor.pda2.transaction.warehouse.goodsMoveStation.selectTask.GoodsMovePositionHomeFragment;
import com.telvodor.pda2.transaction.warehouse.goodsWeigh.GoodsWeighFragment;
import com.telvodor.pda2.transaction.warehouse.takeStock.home.TakeStockHomeFragment;
import com.telvodor.pda2.ui.fragment.ArrivalGoodsSortingFragment;
import com.telvodor.pda2.ui.fragment.BatchExamineGoodsFragment;
import com.telvodor.pda2.ui.fragment.BatchPurchaseStockinFragment;
import com.telvodor.pda2.ui.fragment.BoxStepOneFragment;
import com.telvodor.pda2.ui.fragment.InspectionReturnFragment;
import com.telvodor.pda2.ui.fragment.InspectionStockinFragment;
import com.telvodor.pda2.ui.fragment.OddCheckGoodsFragment;
import com.telvodor.pda2.ui.fragment.OrderBatchExamineFragment;
import com.telvodor.pda2.ui.fragment.OrderBatchPrintFragment;
import com.telvodor.pda2.ui.fragment.OtherStepOutSelectFragment;
import com.telvodor.pda2.ui.fragment.OtherStockinFragment;
import com.telvodor.pda2.ui.fragment.OtherStockinFragment2;
import com.telvodor.pda2.ui.fragment.OtherStockoutFragment;
import com.telvodor.pda2.ui.fragment.PackingBillFragment;
import com.telvodor.pda2.ui.fragment.PickingReturnedAbnormallyFragment;
import com.telvodor.pda2.ui.fragment.PositionCheckFragment;
import com.telvodor.pda2.ui.fragment.PositionExchangeFragment;
import com.telvodor.pda2.ui.fragment.ReplenishmentMissionBrowseFragment;
import com.telvodor.pda2.ui.fragment.ReplenishmentWarningHomeFragment;
import com.telvodor.pda2.ui.fragment.ReturnGoodsStockout1;
import com.telvodor.pda2.ui.fragment.StallPickingFragment;
import com.telvodor.pda2.ui.fragment.TransferFragment;
import com.telvodor.pda2.ui.fragment.TransferInFragment;
import com.telvodor.pda2.ui.fragment.TransferOutFragment;
import com.telvodor.pda2.ui.fragment.WarehouseReplenishmentFragment;
import com.telvodor.pda2.ui.fragment.WeighGoodsFragment;
import com.telvodor.pda2.ui.page.order.process_performance_register.home.ProcessPerformanceRegisterHomeFragment;

import app.util.text.StringUtils;
import app.threading.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * The constructor may call mView.toast when reading or parsing the rights fails, so the view
 * passed in must already accept toast calls during construction.
 */
public class HomePresenter extends BasePresenter2<IHomeView> implements IHomePresenter {

    /**
     * Per-module rights parsed from the stored string; it stays null if toObject throws, which is
     * why every module test in getOperateList and getTitles checks it for null first.
     */
    private Rights mModelRight;
    /**
     * Holds the union of all module permission keys, and only has() is ever asked of it. It stays
     * null when the constructor fails, and then hasRight passes nothing but back_door.
     */
    private JSONObject mRight;

    public HomePresenter(IHomeView view) {
        super(view);

        try {
            // The stored rights are read under key ri with an empty default; any exception from
            // reading, parsing or the string work below lands in the catch, not in the caller.
            String right = mRepository.getString("ri", "");
            mModelRight = toObject(right, Rights.class);
            // 去掉各模块权限 JSON 的外层花括号后合并为一个 JSON 对象
            String rightStr = "";
            // Each module string must start and end with a brace around an object body, since
            // substring(1, length - 1) keeps only the inside. Example: stock {"x":1} and stock-in
            // {"y":2} give rightStr "x":1,"y":2, with a trailing comma.
            if (mModelRight.pda_stock != null && !mModelRight.pda_stock.isEmpty()) {
                rightStr += (mModelRight.pda_stock.substring(1, mModelRight.pda_stock.length() - 1) + ",");
            }
            if (mModelRight.pda_stockin != null && !mModelRight.pda_stockin.isEmpty()) {
                rightStr += (mModelRight.pda_stockin.substring(1, mModelRight.pda_stockin.length() - 1) + ",");
            }
            if (mModelRight.pda_stockout != null && !mModelRight.pda_stockout.isEmpty()) {
                rightStr += (mModelRight.pda_stockout.substring(1, mModelRight.pda_stockout.length() - 1) + ",");
            }
            if (mModelRight.pda_sales_trade != null && !mModelRight.pda_sales_trade.isEmpty()) {
                rightStr += (mModelRight.pda_sales_trade.substring(1, mModelRight.pda_sales_trade.length() - 1) + ",");
            }
            if (mModelRight.pda_stall != null && !mModelRight.pda_stall.isEmpty()) {
                rightStr += (mModelRight.pda_stall.substring(1, mModelRight.pda_stall.length() - 1) + ",");
            }
            // This drops the last comma and rewraps, so the example above becomes {"x":1,"y":2}.
            // If no module string is set, rightStr is empty and substring(0, -1) throws, which
            // leads to the permission-error toast with mRight still null.
            rightStr = "{" + rightStr.substring(0, rightStr.length() - 1) + "}";
            mRight = new JSONObject(rightStr);
        } catch (Exception e) {
            // Nothing is rethrown, so construction always finishes with whatever fields were set
            // before the failure. For example, mModelRight set and mRight null gives the module
            // groups, but every entry is removed except the back_door ones.
            mView.toast(getString(R.string.p_permission_error));
        }
    }

    /**
     * Returns new lists and leaves the input untouched: one output group per input group, in the
     * same order, each keeping only the entries whose right key passes hasRight, in their original
     * order.
     */
    @Override
    public List<List<HomeOperate>> checkRight(List<List<HomeOperate>> originalList) {
        List<List<HomeOperate>> customList = new ArrayList<>();

        for (List<HomeOperate> infoList : originalList) {
            List<HomeOperate> infos = new ArrayList<>();
            // The group is added before it is filled, so a group whose entries all fail stays as
            // an empty list and group positions keep matching getTitles.
            customList.add(infos);

            for (int i = 0; i < infoList.size(); i++) {
                if (hasRight(infoList.get(i).right)) {
                    infos.add(infoList.get(i));
                }
            }
        }

        return customList;
    }


    /**
     * Group order is fixed: the empty first group, then sales, warehouse, stock-in, stock-out and
     * stall, each present only when that module's rights string is non-empty, and getTitles must
     * follow the same order. Each HomeOperate gets a title, the permission key that hasRight
     * checks, a number, an icon and a fragment class name.
     */
    @Override
    public List<List<HomeOperate>> getOperateList() {
        List<List<HomeOperate>> operateList = new ArrayList<>();

        // 第一组（常用）为空
        List<HomeOperate> infos1 = new ArrayList<>();
        operateList.add(infos1);

        // Module presence is tested on mModelRight, but entry keys are looked up in the merged
        // mRight, so an entry passes if its key came from any module's string, not only its own.
        if (mModelRight != null && !TextUtils.isEmpty(mModelRight.pda_sales_trade)) {
            List<HomeOperate> infos2 = new ArrayList<>();
            operateList.add(infos2);

            infos2.add(new HomeOperate(getString(R.string.batch_pick_f_title), "pda_sales_trade_batch_picking", 36, R.mipmap.batch_picking, SortingFilterDevFragment.class.getName()));
            infos2.add(new HomeOperate(getString(R.string.stockout_examine_f_title), "pda_stockout_sales_stockout_exam", 9, R.mipmap.stock_out_exam, ExamineGoodsFragmentTest.class.getName()));
            infos2.add(new HomeOperate(getString(R.string.crash_sale_f_title), "pda_sales_trade_crashsale", 13, R.mipmap.crash_sale, CrashSaleFragment.class.getName()));
            infos2.add(new HomeOperate(getString(R.string.batch_pick_f_batch_print), "pda_sales_trade_batch_print", 51, R.mipmap.batch_print, OrderBatchPrintFragment.class.getName()));
            infos2.add(new HomeOperate(getString(R.string.order_details_f_title), "pda_sales_trade_query", 60, R.mipmap.oredr_detials, OrderDetailFragment.class.getName()));
            infos2.add(new HomeOperate(getString(R.string.picking_one_bill_f_title), "pda_sales_trade_ost", 69, R.mipmap.picking_one_bill, PickingOneBillFragment.class.getName()));
            infos2.add(new HomeOperate(getString(R.string.weigh_goods_f_title), "pda_sales_trade_weight", 75, R.mipmap.goods_weighing, WeighGoodsFragment.class.getName()));
            infos2.add(new HomeOperate(getString(R.string.perform_register_f_title), "pda_performance_register", 117, R.mipmap.perform_regist, PerformRegistFragment.class.getName()));
            // This entry and the next share one permission key, so they are always shown or hidden
            // together.
            infos2.add(new HomeOperate(getString(R.string.batch_examine_f_title), "pda_sales_trade_batch_examine", 118, R.mipmap.batch_exam_goods, BatchExamineGoodsFragment.class.getName()));
            infos2.add(new HomeOperate(getString(R.string.batch_examine_in_sequence_f_title), "pda_sales_trade_batch_examine", 126, R.mipmap.order_batch_exam, OrderBatchExamineFragment.class.getName()));
            infos2.add(new HomeOperate(getString(R.string.find_order_by_goods_f_title), "pda_sales_search_trade_for_goods", 223, R.mipmap.query_order, FindOrderByGoodsHomeFragment.class.getName()));
            infos2.add(new HomeOperate(getString(R.string.electronic_sorting_order_title), "pda_sales_trade_simple_picking", 190, R.mipmap.electronic_sorting_order, ElectronicSortOrderFragment.class.getName()));
            infos2.add(new HomeOperate(getString(R.string.performance_register), "pda_sales_oem_performance", 195, R.mipmap.performance_register, ProcessPerformanceRegisterHomeFragment.class.getName()));
            infos2.add(new HomeOperate(getString(R.string.custom_process_return_title), "pda_sales_oem_refund", 216, R.mipmap.return_down, CustomProcessReturnHomeFragment.class.getName()));
        }

        if (mModelRight != null && !TextUtils.isEmpty(mModelRight.pda_stock)) {
            List<HomeOperate> infos3 = new ArrayList<>();
            operateList.add(infos3);

            infos3.add(new HomeOperate(getString(R.string.stock_query_f_title), "pda_stock_query", 1, R.mipmap.stock_query, StockQueryNewFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.goods_count_f_title), "pda_stock_goods_tally", 12, R.mipmap.goods_count, GoodsCountTestN.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.step_goods_count_f_title), "pda_stock_goods_tally_step", 61, R.mipmap.goods_count_step, GoodsCountStepFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.position_inventory_f_title), "pda_stock_position_pd", 17, R.mipmap.position_inventory, PositionSelectFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.position_exchange_f_title), "pda_stock_position_exchange", 71, R.mipmap.position_exchange, PositionExchangeFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.barcode_maintenance_f_title), "pda_stock_goods_barcode", 77, R.mipmap.barcode_maintain, BarcodeMaintainFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.stock_inventory_f_title), "pda_stock_change", 80, R.mipmap.stock_inventory, StockInventoryFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.purchase_inspection_f_title), "pda_stock_purchase_inspection", 110, R.mipmap.purchase_inspection, PurchaseInspectionFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.box_goods_code_f_title), "pda_stock_boxing_new_order", 111, R.mipmap.box_code_generate, BoxGoodsCodeFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.box_step_f_title), "pda_stock_boxing_transfer", 113, R.mipmap.box_pack_transfer, BoxStepOneFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.warehouse_replenishment_f_title), "pda_stock_patrol_warehouse", 131, R.mipmap.warehouse_replenishment, WarehouseReplenishmentFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.replenishment_warning_f_module_title), "pda_stock_replenishment_warn", 129, R.mipmap.replenishment_warning, ReplenishmentWarningHomeFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.replenishment_task_f_tag_replenishment_task), "pda_stock_replenishment_task", 132, R.mipmap.replenishment_browse, ReplenishmentMissionBrowseFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.position_check_f_title), "pda_stock_pd_check", 136, R.mipmap.position_check, PositionCheckFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.odd_check_goods_f_title), "pda_stock_pd_unusual_handle", 140, R.mipmap.odd_check_goods, OddCheckGoodsFragment.class.getName()));
            // Entries keyed back_door pass hasRight without any lookup, but they still appear only
            // when their module group exists.
            infos3.add(new HomeOperate(getString(R.string.transfer_f_title), "back_door", 139, R.mipmap.transfer, TransferFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.picking_return_f_title), "pda_stock_put_pack", 159, R.mipmap.error_return, PickingReturnedAbnormallyFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.goods_move_position_title), "pda_stock_replenishment_move", 192, R.mipmap.goods_move_position, GoodsMovePositionHomeFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.critical_operation_title), "pda_stock_advent", 197, R.mipmap.critical_operation, CriticalOperationTaskFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.goods_weighing_f_title), "pda_stock_spec_weight", 208, R.mipmap.goods_weight, GoodsWeighFragment.class.getName()));
            infos3.add(new HomeOperate(getString(R.string.take_stock_name), "pda_stock_order_pd", 209, R.mipmap.take_stock, TakeStockHomeFragment.class.getName()));
        }

        if (mModelRight != null && !TextUtils.isEmpty(mModelRight.pda_stockin)) {
            List<HomeOperate> infos4 = new ArrayList<>();
            operateList.add(infos4);

            infos4.add(new HomeOperate(getString(R.string.arrived_goods_f_title), "pda_stockin_purchase_stockin", 8, R.mipmap.arrived_goods, ArrivedGoodsFragment.class.getName()));
            infos4.add(new HomeOperate(getString(R.string.other_stock_in_f_title), "pda_stockin_other_stockin", 10, R.mipmap.other_stock_in, OtherStockinFragment.class.getName()));
            infos4.add(new HomeOperate(getString(R.string.other_stock_in_step_f_title), "pda_stockin_step_other_stockin", 44, R.mipmap.other_stock_in_step, OtherStockinFragment2.class.getName()));
            infos4.add(new HomeOperate(getString(R.string.batch_purchase_stock_in_f_title), "pda_stockin_batch_purchase_stockin", 58, R.mipmap.batch_purchase_stockin, BatchPurchaseStockinFragment.class.getName()));
            // Like the transfer entry in the warehouse group, this one shows whenever the stock-in
            // group is built.
            infos4.add(new HomeOperate(getString(R.string.return_goods_stockin_f_title), "back_door", 149, R.mipmap.return_to_warehouse, ReturnToWarehouseFragment.class.getName()));
            infos4.add(new HomeOperate(getString(R.string.stockin_guide_f_title), "pda_stockin_guide", 76, R.mipmap.stock_in_guide, StorageGuideFragment.class.getName()));
            infos4.add(new HomeOperate(getString(R.string.goods_examine_f_title), "pda_stockin_check_goods", 68, R.mipmap.check_goods, CheckGoodsNewFragment.class.getName()));
            infos4.add(new HomeOperate(getString(R.string.box_code_stockin_f_title), "pda_stockin_boxing", 104, R.mipmap.box_code_in, BoxCodeInFragment.class.getName()));
            infos4.add(new HomeOperate(getString(R.string.inspection_stockin_f_title), "pda_stockin_purchase_inspection", 122, R.mipmap.purchase_inspection_stock_in, InspectionStockinFragment.class.getName()));
            infos4.add(new HomeOperate(getString(R.string.transfer_stockin_f_title), "pda_stockin_transfer", 142, R.mipmap.transfer_in_select_bill, TransferInFragment.class.getName()));
            infos4.add(new HomeOperate(getString(R.string.logistics_order_entry_f_title), "pda_stockin_refund_logistics", 221, R.mipmap.logistics_order_entry, LogisticsBillEntryFragment.class.getName()));
            infos4.add(new HomeOperate(getString(R.string.product_stock_in_name), "pda_stockin_goods_process", 200, R.mipmap.product_stock_in, ProductStockInFragment.class.getName()));
        }

        if (mModelRight != null && !TextUtils.isEmpty(mModelRight.pda_stockout)) {
            List<HomeOperate> infos5 = new ArrayList<>();
            operateList.add(infos5);

            infos5.add(new HomeOperate(getString(R.string.big_order_picking_f_title), "pda_stockout_big_order_picking", 33, R.mipmap.big_picking, BigOrderPickingFilterFragment.class.getName()));
            infos5.add(new HomeOperate(getString(R.string.step_other_stockout_f_title), "pda_stockout_step_other_stockout", 47, R.mipmap.other_step_stock_out, OtherStepOutSelectFragment.class.getName()));
            infos5.add(new HomeOperate(getString(R.string.other_stockout_f_title), "pda_stockout_other_stockout", 11, R.mipmap.other_stock_out, OtherStockoutFragment.class.getName()));
            infos5.add(new HomeOperate(getString(R.string.return_purchase_stockout_f_title), "pda_stockout_purchase_refund", 42, R.mipmap.return_goods_stock_out, ReturnGoodsStockout1.class.getName()));
            infos5.add(new HomeOperate(getString(R.string.box_code_stockout_f_title), "pda_stockout_boxing", 107, R.mipmap.box_code_out, BoxCodeOutFragment.class.getName()));
            infos5.add(new HomeOperate(getString(R.string.inspection_return_f_title), "pda_stockout_purchase_inspection", 124, R.mipmap.purchase_inspection_return, InspectionReturnFragment.class.getName()));
            infos5.add(new HomeOperate(getString(R.string.transfer_stockout_f_title), "pda_stockout_transfer", 141, R.mipmap.transfer_out_select_bill, TransferOutFragment.class.getName()));
            infos5.add(new HomeOperate(getString(R.string.picking_list_f_title), "pda_stockout_pack", 151, R.mipmap.box_picking_list, PackingBillFragment.class.getName()));
            infos5.add(new HomeOperate(getString(R.string.product_stock_out_name), "pda_stockout_goods_process", 204, R.mipmap.product_stock_out, ProductStockOutFragment.class.getName()));
        }

        if (mModelRight != null && !TextUtils.isEmpty(mModelRight.pda_stall)) {
            List<HomeOperate> infos6 = new ArrayList<>();
            operateList.add(infos6);

            infos6.add(new HomeOperate(getString(R.string.stall_unique_code_query_f_title), "pda_stall_unique_code_query", 158, R.mipmap.stock_out_exam, StallDetailQueryFragment.class.getName()));
            infos6.add(new HomeOperate(getString(R.string.stall_picking_title), "pda_stall_order_pick", 176, R.mipmap.stall_picking, StallPickingFragment.class.getName()));
            infos6.add(new HomeOperate(getString(R.string.stall_arrival_sorting_f_title), "pda_sales_trade_stall_arrived_pick", 156, R.mipmap.arrival_goods_sorting, ArrivalGoodsSortingFragment.class.getName()));
            infos6.add(new HomeOperate(getString(R.string.stall_examine_f_title), "pda_sales_trade_stall_exam", 158, R.mipmap.stock_out_exam, StallExamineGoodsFragment.class.getName()));
            infos6.add(new HomeOperate(getString(R.string.stall_claim_goods_scan_code), "pda_stall_statement_pick", 214, R.mipmap.stall_claim, StallClaimGoodsHomeFragment.class.getName()));
            infos6.add(new HomeOperate(getString(R.string.stall_detail_code_print_name), "pda_stall_unique_print", 158, R.mipmap.stall_print, StallOrderPrintHomeFragment.class.getName()));
        }

        // Filtering runs last, after every enabled group is built. With mModelRight null the
        // result is just the one empty first group, which matches the single title from getTitles.
        return checkRight(operateList);
    }

    /**
     * A key that StringUtils.isEmpty reports as empty fails, and back_door passes without
     * consulting mRight. Any other key passes only when mRight exists and has it as a top-level
     * name, whatever its value is.
     */
    private boolean hasRight(String r) {
        if (StringUtils.isEmpty(r)) {
            return false;
        }

        if (r.equals("back_door")) {
            return true;
        }
        return mRight != null && mRight.has(r);
    }

    /**
     * The common-use title always comes first, matching the empty first group, and the rest follow
     * the module tests of getOperateList. Example: with only the warehouse and stall strings set,
     * the titles are common use, warehouse and stall, and getOperateList returns three groups in
     * that order.
     */
    @Override
    public List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.main_page_f_model_common_use));
        if (mModelRight != null && !TextUtils.isEmpty(mModelRight.pda_sales_trade)) {
            titles.add(getString(R.string.main_page_f_model_sales));
        }
        if (mModelRight != null && !TextUtils.isEmpty(mModelRight.pda_stock)) {
            titles.add(getString(R.string.main_page_f_model_warehouse));
        }
        if (mModelRight != null && !TextUtils.isEmpty(mModelRight.pda_stockin)) {
            titles.add(getString(R.string.main_page_f_model_stock_in));
        }
        if (mModelRight != null && !TextUtils.isEmpty(mModelRight.pda_stockout)) {
            titles.add(getString(R.string.main_page_f_model_stock_out));
        }
        if (mModelRight != null && !TextUtils.isEmpty(mModelRight.pda_stall)) {
            titles.add(getString(R.string.main_page_f_model_stall));
        }

        return titles;
    }

    /**
     * Returns the string stored under key b5, or an empty string when nothing is stored there.
     */
    @Override
    public String getUserName() {
        return mRepository.getString("b5","");
    }


    /**
     * The id and extra go only to super. The branch rests on the object stored under b1, read with
     * an empty-string default and cast to String: a non-empty value calls goNextActivity with 1001
     * and null, otherwise a toast asks the user to log in with an account.
     */
    @Override
    public void onClick(int id, String extra) {
        super.onClick(id, extra);
        Object token = mRepository.getObjectOr("b1", "");
        if (!StringUtils.isEmpty((String) token)) {
            mView.goNextActivity(1001, null);
        } else {

            mView.toast(getString(R.string.main_page_f_message_login_with_account));
        }
    }


    /**
     * Returns at once: the loading view is shown here on the caller's thread, while the requests
     * and the blocking wait run as a ThreadPool task so await never holds the caller.
     */
    @Override
    public void updateInformation() {
        mView.showLoadingView(true);
        // The count must equal the number of requests in loadAllData, because each callback counts
        // down once, in either handleSuccess or onError. With more requests than the count, await
        // returns before the later ones finish; with fewer, it never returns.
        CountDownLatch latch = new CountDownLatch(4);
        ThreadPool.execute(() -> loadAllData(latch));
    }

    /**
     * All four requests share one latch, and the callbacks count down in whatever order they
     * arrive. Failures count down too, so the success toast follows four replies of any kind, not
     * four successes.
     */
    private void loadAllData(CountDownLatch latch) {
        mRepository.getWarehouseList("0", new WarehouseCallback(this, latch));
        mRepository.queryPurchaseProviderList(new ProviderCallback(this, latch));
        mRepository.getShopList(new ShopCallback(this, latch));
        mRepository.getLogisticsConfigList(new LogisticsCallback(this, latch));
        try {
            // 等待四个请求全部结束后再在主线程通知界面
            latch.await();
            // The view calls are posted to the main looper because Android views must be touched
            // from the main thread, and this method runs on a pool thread.
            new Handler(Looper.getMainLooper()).post(() -> notifyUpdateSuccessful());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread through the Handler post. It hides the loading view that
     * updateInformation showed and then shows the update message.
     */
    private void notifyUpdateSuccessful() {
        mView.showLoadingView(false);
        mView.toast(getString(R.string.home_f_update_successful));
    }
}
