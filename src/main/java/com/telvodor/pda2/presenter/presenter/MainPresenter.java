/*
 * Main-screen presenter that turns stored employee rights into a two-level menu. After
 * EmployeeRightsCallback saves the rights, cacheData requests ERP settings and, when no current
 * warehouse is known, four lookups. finishCache waits until mCacheNumber reaches 4 and then calls
 * initWithArgs. initWithArgs parses the rights, builds the left section bar and fills the second
 * menu with the modules whose rights keys the section's rights JSON contains. Clicks index into
 * hasRightsMenus, the list last shown, and the user's "common" list is kept as a JSON array in the
 * repository.
 */
package com.telvodor.pda2.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.library.bean.NavMenuBean;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.library.presenter.IMainPresenter;
import com.telvodor.pda2.library.view.IMainView;
import com.telvodor.pda2.presenter.data.DataCollectionUtil;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.service2.LoginManager;

import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

import org.json.JSONObject;

public class MainPresenter extends BasePresenter2<IMainView> implements IMainPresenter {

    /**
     * Compared with 4 in finishCache, which does nothing below that value. This class only ever
     * resets it to zero, after an error.
     */
    int mCacheNumber = 0;
    /**
     * Changed outside this class. When it is true at the count of 4, finishCache resets both
     * counters and hides loading without building any menu.
     */
    boolean mCacheHasError = false;
    /**
     * Section last requested from initSecondMenu, normally 0 to 5. setCommonMenu reads it to
     * choose between adding (sections 0 to 4) and removing (section 5, the common list).
     */
    private int currentID = 0;
    /**
     * Assigned only in initWithArgs. initLeftMainMenu and initSecondMenu dereference it, so they
     * must run after a successful parse.
     */
    private Rights rights;
    private int versionCode;
    private String versionName;

    private String mac;
    /**
     * Filtered modules of the section now on screen. Positions match the list passed to
     * showSecondMenu, and both click handlers index into it.
     */
    private List<MenuModule> hasRightsMenus = new ArrayList<>();
    private LoginManager mLoginUtils = new LoginManager();

    public MainPresenter(IMainView view) {
        super(view);
    }

    /**
     * ERP settings are requested on every call. The warehouse, provider, shop and logistics
     * lookups run only when there is no current warehouse or it has no warehouse_id. Otherwise the
     * menus are built at once, without waiting for the settings reply.
     */
    final void cacheData() {
        mRepository.getErpSetting(ErpSettings.getSettingKeys(), new MainErpSettingCallback(this));
        if (mRepository.getCurrentWarehouse() == null || mRepository.getCurrentWarehouse().warehouse_id == null) {
            mRepository.getWarehouseList("0", new MainWarehouseCallback(this));
            mRepository.queryPurchaseProviderList(new MainProviderCallback(this));
            mRepository.getShopList(new MainShopCallback(this));
            mRepository.getLogisticsConfigList(new MainLogisticsCallback(this));
        } else {
            mView.showLoadingView(false);
            initWithArgs(versionCode, versionName, mac);
        }
    }

    /**
     * The threshold of 4 matches the four lookups started by cacheData. On error, loading is
     * hidden and the counters are cleared, but initWithArgs is not called, so the menus stay
     * unbuilt.
     */
    final void finishCache() {
        if (mCacheNumber < 4) return;
        if (mCacheHasError) {
            FileLogger.logInfo("has error!");
            mCacheNumber = 0;
            mCacheHasError = false;
            mView.showLoadingView(false);
        } else {
            mView.showLoadingView(false);
            initWithArgs(versionCode, versionName, mac);
        }
    }

    /**
     * Parses the list that setCommonMenu saves as a JSON array under "commonMenu". An empty or
     * missing entry gives an empty, modifiable list.
     */
    private List<MenuModule> getCommonModules() {
        List<MenuModule> modules = new ArrayList<>();
        String commonMenu = mRepository.getString("commonMenu", "");
        if (!StringUtils.isEmpty(commonMenu)) {
            modules = JSON.parseArray(commonMenu, MenuModule.class);
        }

        return modules;
    }

    /**
     * Catalog of the order section. The third constructor argument is the rights key that
     * initSecondMenu looks up in the section's rights JSON. The order of the add calls, not the
     * order of declaration, is the display order.
     */
    private List<MenuModule> getOrderModules() {
        List<MenuModule> modules = new ArrayList<>();

        MenuModule bigOrder = new MenuModule(
                getString(R.string.batch_pick_f_title), 36, "pda_sales_trade_batch_picking"
        );
        MenuModule crashSale = new MenuModule(
                getString(R.string.crash_sale_f_title), 13, "pda_sales_trade_crashsale"
        );
        MenuModule prn = new MenuModule(
                getString(R.string.batch_pick_f_batch_print), 51, "pda_sales_trade_batch_print"
        );
        MenuModule orderDetails = new MenuModule(
                getString(R.string.order_details_f_title), 60, "pda_sales_trade_query"
        );
        MenuModule oneBill = new MenuModule(
                getString(R.string.picking_one_bill_f_title), 69, "pda_sales_trade_ost"
        );
        MenuModule weight = new MenuModule(
                getString(R.string.weigh_goods_f_title), 75, "pda_sales_trade_weight"
        );
        MenuModule perform = new MenuModule(
                getString(R.string.perform_register_f_title), 117, "pda_performance_register"
        );
        MenuModule batchExam = new MenuModule(
                getString(R.string.batch_examine_f_title), 118, "pda_sales_trade_batch_examine"
        );
        // Shares its rights key with batchExam, so the two entries are always shown or hidden
        // together.
        MenuModule batchExamSequence = new MenuModule(
                getString(R.string.batch_examine_in_sequence_f_title), 126,
                "pda_sales_trade_batch_examine"
        );
        MenuModule stockoutExam = new MenuModule(
                getString(R.string.stockout_examine_f_title), 9, "pda_stockout_sales_stockout_exam"
        );
        MenuModule findOrderByGoods = new MenuModule(
                getString(R.string.find_order_by_goods_f_title), 223,
                "pda_sales_search_trade_for_goods"
        );
        MenuModule electronicSortingOrders = new MenuModule(
                getString(R.string.electronic_sorting_order_title), 190,
                "pda_sales_trade_simple_picking"
        );
        MenuModule performance = new MenuModule(
                getString(R.string.performance_register), 195, "pda_sales_oem_performance"
        );
        MenuModule customProcess = new MenuModule(
                getString(R.string.custom_process_return_title), 216, "pda_sales_oem_refund"
        );

        modules.add(bigOrder);
        modules.add(stockoutExam);
        modules.add(crashSale);
        modules.add(prn);
        modules.add(orderDetails);
        modules.add(oneBill);
        modules.add(weight);
        modules.add(perform);
        modules.add(batchExam);
        modules.add(batchExamSequence);
        modules.add(findOrderByGoods);
        modules.add(electronicSortingOrders);
        modules.add(performance);
        modules.add(customProcess);

        return modules;
    }

    /**
     * Catalog of the stall section. It is filtered against the pda_stall rights JSON in
     * initSecondMenu.
     */
    private List<MenuModule> getStallModules() {
        List<MenuModule> modules = new ArrayList<>();

        MenuModule stall = new MenuModule(
                getString(R.string.stall_unique_code_query_f_title), 159,
                "pda_stall_unique_code_query"
        );
        MenuModule picking = new MenuModule(
                getString(R.string.stall_picking_title), 176, "pda_stall_order_pick"
        );
        MenuModule stallGoods = new MenuModule(
                getString(R.string.stall_arrival_sorting_f_title), 156,
                "pda_sales_trade_stall_arrived_pick"
        );
        MenuModule stallExam = new MenuModule(
                getString(R.string.stall_examine_f_title), 158, "pda_sales_trade_stall_exam"
        );
        MenuModule claim = new MenuModule(
                getString(R.string.stall_claim_goods_scan_code), 214, "pda_stall_statement_pick"
        );

        MenuModule stallPrint = new MenuModule(
                getString(R.string.stall_detail_code_print_name), 158, "pda_stall_unique_print"
        );

        modules.add(stall);
        modules.add(picking);
        modules.add(stallGoods);
        modules.add(stallExam);
        modules.add(claim);
        modules.add(stallPrint);

        return modules;
    }

    /**
     * Catalog of the stock-in section. It is filtered against the pda_stockin rights JSON.
     */
    private List<MenuModule> getStockinModules() {
        List<MenuModule> modules = new ArrayList<>();

        MenuModule arrival = new MenuModule(
                getString(R.string.arrived_goods_f_title), 8, "pda_stockin_purchase_stockin"
        );
        MenuModule other = new MenuModule(
                getString(R.string.other_stock_in_f_title), 10, "pda_stockin_other_stockin"
        );
        MenuModule otherStep = new MenuModule(
                getString(R.string.other_stock_in_step_f_title), 44, "pda_stockin_step_other_stockin"
        );
        MenuModule batch = new MenuModule(
                getString(R.string.batch_purchase_stock_in_f_title), 58,
                "pda_stockin_batch_purchase_stockin"
        );
        // "back_door" is kept by initSecondMenu whatever the rights say, so this entry always
        // appears in the section.
        MenuModule back = new MenuModule(
                getString(R.string.return_goods_stockin_f_title), 149, "back_door"
        );
        MenuModule guide = new MenuModule(
                getString(R.string.stockin_guide_f_title), 76, "pda_stockin_guide"
        );
        MenuModule goodsExam = new MenuModule(
                getString(R.string.goods_examine_f_title), 68, "pda_stockin_check_goods"
        );
        MenuModule boxCodeStockIn = new MenuModule(
                getString(R.string.box_code_stockin_f_title), 104, "pda_stockin_boxing"
        );
        MenuModule inpectionStockIn = new MenuModule(
                getString(R.string.inspection_stockin_f_title), 122,
                "pda_stockin_purchase_inspection"
        );
        MenuModule transfer = new MenuModule(
                getString(R.string.transfer_stockin_f_title), 142, "pda_stockin_transfer"
        );

        MenuModule logisticsIn = new MenuModule(
                getString(R.string.logistics_order_entry_f_title), 221,
                "pda_stockin_refund_logistics"
        );

        MenuModule productStockIn = new MenuModule(
                getString(R.string.product_stock_in_name), 200, "pda_stockin_goods_process"
        );

        modules.add(arrival);
        modules.add(other);
        modules.add(otherStep);
        modules.add(batch);
        modules.add(back);
        modules.add(guide);
        modules.add(goodsExam);
        modules.add(boxCodeStockIn);
        modules.add(inpectionStockIn);
        modules.add(transfer);
        modules.add(logisticsIn);
        modules.add(productStockIn);

        return modules;
    }

    /**
     * Catalog of the stock-out section. It is filtered against the pda_stockout rights JSON.
     */
    private List<MenuModule> getStockoutModules() {
        List<MenuModule> modules = new ArrayList<>();

        MenuModule bigOut = new MenuModule(
                getString(R.string.big_order_picking_f_title), 33, "pda_stockout_big_order_picking"
        );
        MenuModule otherStep = new MenuModule(
                getString(R.string.step_other_stockout_f_title), 47, "pda_stockout_step_other_stockout"
        );
        MenuModule other = new MenuModule(
                getString(R.string.other_stockout_f_title), 11, "pda_stockout_other_stockout"
        );
        MenuModule returnStockout = new MenuModule(
                getString(R.string.return_purchase_stockout_f_title), 42, "pda_stockout_purchase_refund"
        );
        MenuModule boxCodeStockOut = new MenuModule(
                getString(R.string.box_code_stockout_f_title), 107, "pda_stockout_boxing"
        );
        MenuModule inpectionStockOut = new MenuModule(
                getString(R.string.inspection_return_f_title), 124,
                "pda_stockout_purchase_inspection"
        );
        MenuModule transfer = new MenuModule(
                getString(R.string.transfer_stockout_f_title), 141, "pda_stockout_transfer"
        );
        MenuModule take = new MenuModule(
                getString(R.string.picking_list_f_title), 151, "pda_stockout_pack"
        );

        MenuModule productStockOut = new MenuModule(
                getString(R.string.product_stock_out_name), 204, "pda_stockout_goods_process"
        );

        modules.add(bigOut);
        modules.add(otherStep);
        modules.add(other);
        modules.add(returnStockout);
        modules.add(boxCodeStockOut);
        modules.add(inpectionStockOut);
        modules.add(transfer);
        modules.add(take);
        modules.add(productStockOut);

        return modules;
    }

    /**
     * Catalog of the warehouse section. It is filtered against the pda_stock rights JSON.
     */
    private List<MenuModule> getWarehouseModules() {
        List<MenuModule> modules = new ArrayList<>();

        MenuModule stock = new MenuModule(
                getString(R.string.stock_query_f_title), 1, "pda_stock_query"
        );
        MenuModule goodsTally = new MenuModule(
                getString(R.string.goods_count_f_title), 12, "pda_stock_goods_tally"
        );
        MenuModule goodsTallyForStep = new MenuModule(
                getString(R.string.step_goods_count_f_title), 61, "pda_stock_goods_tally_step"
        );
        MenuModule positionTally = new MenuModule(
                getString(R.string.position_inventory_f_title), 17, "pda_stock_position_pd"
        );
        MenuModule positionChange = new MenuModule(
                getString(R.string.position_exchange_f_title), 71, "pda_stock_position_exchange"
        );
        MenuModule barcode = new MenuModule(
                getString(R.string.barcode_maintenance_f_title), 77, "pda_stock_goods_barcode"
        );
        MenuModule stockChange = new MenuModule(
                getString(R.string.stock_inventory_f_title), 80, "pda_stock_change"
        );
        MenuModule purchaseExam = new MenuModule(
                getString(R.string.purchase_inspection_f_title), 110, "pda_stock_purchase_inspection"
        );
        MenuModule boxGoodsCode = new MenuModule(
                getString(R.string.box_goods_code_f_title), 111, "pda_stock_boxing_new_order"
        );
        MenuModule boxStep = new MenuModule(
                getString(R.string.box_step_f_title), 113, "pda_stock_boxing_transfer"
        );
        MenuModule warehouse = new MenuModule(
                getString(R.string.warehouse_replenishment_f_title), 131, "pda_stock_patrol_warehouse"
        );
        MenuModule replenishmentWarn = new MenuModule(
                getString(R.string.replenishment_warning_f_module_title), 129,
                "pda_stock_replenishment_warn"
        );
        MenuModule replenishTask = new MenuModule(
                getString(R.string.replenishment_task_f_tag_replenishment_task), 132,
                "pda_stock_replenishment_task"
        );
        MenuModule positionCheck = new MenuModule(
                getString(R.string.position_check_f_title), 136, "pda_stock_pd_check"
        );
        MenuModule checkOdd = new MenuModule(
                getString(R.string.odd_check_goods_f_title), 140, "pda_stock_pd_unusual_handle"
        );
        // Uses the "back_door" key, so it is always listed in the warehouse section.
        MenuModule backTransfer = new MenuModule(
                getString(R.string.transfer_f_title), 139, "back_door"
        );

        MenuModule picking = new MenuModule(
                getString(R.string.picking_return_f_title), 159, "pda_stock_put_pack"
        );

        MenuModule replenoshmentMove = new MenuModule(
                getString(R.string.goods_move_position_title), 192, "pda_stock_replenishment_move"
        );
        MenuModule criticalOperation = new MenuModule(
                getString(R.string.critical_operation_title), 197, "pda_stock_advent"
        );

        MenuModule goodsWeighing = new MenuModule(
                getString(R.string.goods_weighing_f_title), 208, "pda_stock_spec_weight"
        );

        MenuModule stockTaking = new MenuModule(
                getString(R.string.take_stock_name), 209, "pda_stock_order_pd"
        );

        modules.add(stock);
        modules.add(goodsTally);
        modules.add(goodsTallyForStep);
        modules.add(positionTally);
        modules.add(positionChange);
        modules.add(barcode);
        modules.add(stockChange);
        modules.add(purchaseExam);
        modules.add(boxGoodsCode);
        modules.add(boxStep);
        modules.add(warehouse);
        modules.add(replenishmentWarn);
        modules.add(replenishTask);
        modules.add(positionCheck);
        modules.add(checkOdd);
        modules.add(backTransfer);
        modules.add(picking);
        modules.add(replenoshmentMove);
        modules.add(criticalOperation);
        modules.add(goodsWeighing);
        modules.add(stockTaking);

        return modules;
    }

    /**
     * Chooses the section to open and pushes the left bar to the view. The current warehouse must
     * already be set, because its name is read without a null check.
     */
    private int initLeftMainMenu() {

        // The last section chosen, written by onMainMenuItemClick. It must be 0 to 5 to index
        // isAuths.
        int menuId = mRepository.getInt("av", 0);
        String deviceName = mRepository.getString("b5", "");
        String warehouse = mRepository.getCurrentWarehouse().name;
        // Indexes 0 to 4 are true when the matching right string is non-empty. Index 5, the common
        // list, is always true.
        boolean[] isAuths = new boolean[]{
                StringUtils.isEmpty(rights.pda_stock) ^ true,//库存
                StringUtils.isEmpty(rights.pda_stockin) ^ true,//入库
                StringUtils.isEmpty(rights.pda_stockout) ^ true,//出库
                StringUtils.isEmpty(rights.pda_sales_trade) ^ true,//订单模块
                StringUtils.isEmpty(rights.pda_stall) ^ true,//档口
                true //常用
        };
        // Falls back to the first permitted index when the saved one is not permitted. Index 5 is
        // always permitted, so a section is always found. Example: saved 3, empty pda_sales_trade
        // and non-empty pda_stock gives 0.
        if (!isAuths[menuId]) {
            for (int i = 0; i < 6; i++) {
                if (isAuths[i]) {
                    menuId = i;
                    break;
                }
            }
        }
        List<NavMenuBean> navMenuBeans = new ArrayList<>();
        // The bar order differs from the index order: common, warehouse, stock-in, order, stall,
        // stock-out. Each bean carries its index and whether it is the selected one.
        navMenuBeans.add(new NavMenuBean(5, menuId == 5, "常用"));//常用
        if (isAuths[0]) {
            navMenuBeans.add(new NavMenuBean(0, menuId == 0, "仓库"));//库存
        }
        if (isAuths[1]) {
            navMenuBeans.add(new NavMenuBean(1, menuId == 1, "入库"));//入库
        }
        if (isAuths[3]) {
            navMenuBeans.add(new NavMenuBean(3, menuId == 3, "订单"));// 订单
        }
        if (isAuths[4]) {
            navMenuBeans.add(new NavMenuBean(4, menuId == 4, "档口"));// 档口
        }
        if (isAuths[2]) {
            navMenuBeans.add(new NavMenuBean(2, menuId == 2, "出库"));//出库
        }
        // A settings entry (menu type 1, item 6) is always appended last, after the permitted
        // sections.
        NavMenuBean setting = new NavMenuBean();
        setting.setMenuType(1);
        setting.setItemId(6);
        navMenuBeans.add(setting);

        mView.initLeftMainMenu(navMenuBeans, deviceName, warehouse);
        return menuId;
    }

    /**
     * Records the section, then builds its menu. Each section's right is a JSON object string
     * whose keys are the rights keys of its modules.
     */
    private void initSecondMenu(final int id) {
        currentID = id;

        String title = null;
        JSONObject jsonObject = null;
        List<MenuModule> menus = null;

        try {
            String rightsStr = "";

            switch (id) {
                case 0://warehouse
                    jsonObject = new JSONObject(rights.pda_stock);
                    title = getString(R.string.main_page_f_model_warehouse);
                    menus = getWarehouseModules();
                    break;

                case 1://stock in
                    jsonObject = new JSONObject(rights.pda_stockin);
                    title = getString(R.string.main_page_f_model_stock_in);
                    menus = getStockinModules();
                    break;

                case 2://stock out
                    jsonObject = new JSONObject(rights.pda_stockout);
                    title = getString(R.string.main_page_f_model_stock_out);
                    menus = getStockoutModules();
                    break;

                case 3://order
                    jsonObject = new JSONObject(rights.pda_sales_trade);
                    title = getString(R.string.main_page_f_model_sales);
                    menus = getOrderModules();
                    break;
                case 4://stall
                    jsonObject = new JSONObject(rights.pda_stall);
                    title = getString(R.string.main_page_f_model_stall);
                    menus = getStallModules();
                    break;

                case 5://常用
                    // Merges every non-empty right into one object: the outer braces are stripped
                    // and the bodies joined with commas. Example: {"a":1} and {"b":2} give
                    // {"a":1,"b":2}.
                    if (rights.pda_stock != null && rights.pda_stock.length() > 0) {
                        rightsStr += rights.pda_stock.substring(1, rights.pda_stock.length() - 1)
                                + ",";
                    }
                    if (rights.pda_stockin != null && rights.pda_stockin.length() > 0) {
                        rightsStr += rights.pda_stockin.substring(1, rights.pda_stockin.length() - 1)
                                + ",";
                    }

                    if (rights.pda_stockout != null && rights.pda_stockout.length() > 0) {
                        rightsStr += rights.pda_stockout.substring(1, rights.pda_stockout.length() - 1)
                                + ",";
                    }
                    if (rights.pda_sales_trade != null && rights.pda_sales_trade.length() > 0) {
                        rightsStr += rights.pda_sales_trade.substring(1,
                                rights.pda_sales_trade.length() - 1) + ",";
                    }
                    if (rights.pda_stall != null && rights.pda_stall.length() > 0) {
                        rightsStr += rights.pda_stall.substring(1, rights.pda_stall.length() - 1) + ",";
                    }
                    // Drops the trailing comma before wrapping in braces. With every right empty,
                    // rightsStr is empty, substring(0, -1) throws and the catch leaves the second
                    // menu unchanged.
                    rightsStr = "{" + rightsStr.substring(0, rightsStr.length() - 1) + "}";
                    jsonObject = new JSONObject(rightsStr);
                    title = getString(R.string.main_page_f_model_common_use);
                    menus = getCommonModules();
                    break;
            }

            // An id outside 0 to 5 leaves jsonObject null, so nothing is shown. currentID has
            // already been updated by then.
            if (jsonObject == null) return;

            int size = menus.size();
            hasRightsMenus.clear();
            // A module is kept if its key is among the rights. It is also kept if its name equals
            // the stockout-examine name resource, or if its key is "back_door". For the common
            // section this also hides saved entries whose right is no longer granted.
            for (int i = 0; i < size; ++i) {
                MenuModule module = menus.get(i);

                // 只保留有权限的模块
                if (jsonObject.has(module.rights_key)) {
                    hasRightsMenus.add(module);
                }
                else if (getString(R.string.order_stockout_examin_f_module_name).equals(module.module_name)) {
                    hasRightsMenus.add(module);
                }
                // 从接口中请求不到的菜单可以放这儿
                else if ("back_door".equals(module.rights_key)) {
                    hasRightsMenus.add(module);
                }
            }

            // The catalogs are rebuilt and the common list is re-parsed on every call. Clearing
            // this list therefore does not touch the module objects now held by hasRightsMenus.
            menus.clear();

            // Positions reported later by onSecondMenuItemClick and setCommonMenu refer to this
            // list.
            mView.showSecondMenu(title, hasRightsMenus);
        } catch (Exception ignored) {
        }
    }

    private void loadEmployeeRight() {
        mRepository.queryEmployeeRights(new EmployeeRightsCallback(this));
    }

    /**
     * Keeps the arguments so that cacheData and finishCache can call this again with the same
     * values.
     */
    @Override
    public void initWithArgs(int versionCode, String versionName, String mac) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.mac = mac;

        //init menu
        String rightsStr = mRepository.getString("ri", "");
        // An empty "ri" entry means EmployeeRightsCallback has not stored rights. An error toast
        // is shown and no menu is built.
        if (rightsStr.length() == 0) {
            mView.toast(getString(R.string.p_permission_error));
            return;
        }
        rights = JSON.parseObject(rightsStr, Rights.class);
        if (rights == null) {
            mView.toast(getString(R.string.p_permission_error));
            return;
        }
        mView.setRights(rights);
        // The section chosen by initLeftMainMenu is passed on, so the bar highlight and the second
        // menu always agree.
        int menuId = initLeftMainMenu();
        initSecondMenu(menuId);

        String account = mRepository.getString("b1", "");
        String warehouse = mRepository.getString("g", "");
        // The push alias joins the "b1" and "g" entries. Example: "acc1" and "7" give "acc1_*_7".
        // Empty entries still produce "_*_".
        String alias = account + "_*_" + warehouse;
        mView.setJPushAlias(alias);
    }

    /**
     * The button id and id are used only by the superclass. Screen 1001 opens only when a
     * non-empty account is stored under "b1".
     */
    @Override
    public void onClick(int buttonId, String id) {
        super.onClick(buttonId, id);
        String account = mRepository.getObjectOr("b1", "");
        if (!StringUtils.isEmpty(account)) {
            mView.goNextActivity(1001, null);
        } else {
            mView.toast(getString(R.string.main_page_f_message_login_with_account));
        }
    }

    @Override
    public void onMainMenuItemClick(int id) {
        // Saved before redrawing so initLeftMainMenu reopens this section next time, unless it is
        // no longer permitted.
        mRepository.putInt("av", id);
        initSecondMenu(id);
    }

    @Override
    public void onResume() {
        String username = mRepository.getString("b5", "");
        String warehouseName = "";
        // With no current warehouse, an error is reported and an empty warehouse name is shown.
        if (mRepository.getCurrentWarehouse() == null) {
            DataCollectionUtil.getInstance().reportError(
                    getString(R.string.main_page_f_warehouse_is_empty));
        } else {
            warehouseName = mRepository.getCurrentWarehouse().name;
        }

        mView.showCurrentWarehouse(username, warehouseName);
    }

    @Override
    public void onSecondMenuItemClick(int id) {

        //区分权限操作菜单
        MenuModule menu = hasRightsMenus.get(id);
        mView.startActivityWithFragment(menu.fragment, "tag" + menu.module_identity);
    }

    @Override
    public void setCommonMenu(int position) {
        MenuModule menuModule = hasRightsMenus.get(position);
        List<MenuModule> modules = new ArrayList<>();
        String commonMenu = mRepository.getString("commonMenu", "");
        if (!StringUtils.isEmpty(commonMenu)) {
            modules = JSON.parseArray(commonMenu, MenuModule.class);
        }
        // Entries are matched by module_name, not by identity, because the saved list holds fresh
        // copies parsed from JSON.
        MenuModule menuTemp = StreamSupport.stream(modules)
                .filter(it -> it.module_name.equals(menuModule.module_name))
                .findFirst().orElse(null);

        // In sections 0 to 4 the module is added unless an entry with the same name is already
        // saved. In section 5 the matching entry is removed instead.
        if (currentID < 5) {
            if (menuTemp == null) {
                modules.add(menuModule);
                mRepository.putString("commonMenu", JSON.toJSONString(modules));
                mView.toast(getString(R.string.p_setting_success));
            } else {
                mView.toast(getString(R.string.main_page_f_message_is_already_common_use));
            }
        } else {
            if (menuTemp != null) {
                modules.remove(menuTemp);
                mRepository.putString("commonMenu", JSON.toJSONString(modules));
                // Redraws the common section after removal. Through onMainMenuItemClick this also
                // stores 5 under "av".
                onMainMenuItemClick(currentID);
                mView.toast(getString(R.string.p_delete_success));
            }
        }
    }
}
