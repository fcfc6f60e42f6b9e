/*
 * Holds the ERP setting values behind one lazily created shared instance and turns them into typed
 * results that callers look up by key string. getSettingValue reads the cached ErpSettingValue and
 * runs the key through three switch blocks in turn: on/off flags become Boolean, numeric codes
 * become Integer and free-text values come back as they are stored. saveSettings replaces the
 * cached value and persists it, so later lookups see the new values. isRightEnabled and
 * isDecimalCountEnabled also read flags kept in GoodsDataRepository.
 */
package com.telvodor.pda2.prefs;

import android.content.Context;

import com.telvodor.pda2.library.bean.ErpSettingValue;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;

import app.util.text.StringUtils;

import org.json.JSONObject;

/**
 * The constructor is private, so callers reach the state only through the static methods, which
 * all go through getInstance.
 */
public class ErpSettings {
    /**
     * Set once by getInstance; afterwards only its settings field changes, through saveSettings.
     */
    private static ErpSettings instance;
    /**
     * Read by every getSettingValue lookup and replaced as a whole by saveSettings.
     */
    private ErpSettingValue settings;

    private ErpSettings(Context ctx) {
        settings = new ErpSettingValue(ctx);
    }

    /**
     * Builds one comma-separated list of 38 keys with no trailing comma, because the last entry
     * carries none. Two keys that getSettingValue accepts, pack_register_select_package and
     * pack_register_package_barcode, are not in this list because they are computed from
     * stockout_weight_after_pack and stockout_weight_package_barcode.
     */
    public static String getSettingKeys() {
        String keys = "";
        keys += "gbl_goods_int_count,";
        keys += "stockin_purchase_check_num,";
        keys += "stockin_purchase_num_percentage_edit,";
        keys += "stockout_other_auto_check,";
        keys += "pda_distribute_print_logistics,";
        keys += "pda_pick_print_logistics,";
        keys += "stockin_scan_auto_sncode,";
        keys += "stock_transfer_stockout_check_num,";
        keys += "stockin_transfer_scan_position,";
        keys += "pda_examine_print_logistics,";
        keys += "pda_auto_examine_by_distribute,";
        keys += "pda_auto_examine_by_pick,";
        keys += "pda_scan_with_start_end_logistics,";
        keys += "stockout_weight_register_packager,";
        keys += "stockout_weight_after_pack,";
        keys += "stockout_weight_package_barcode,";
        keys += "pda_picklist_show_suite,";
        keys += "pda_picklist_show_suite_scheme,";
        keys += "pda_check_suit_detail_by_examine,";
        keys += "stall_picked_print_logistics,";
        keys += "stall_picked_direct_consign,";
        keys += "pda_box_pick_print_logistics,";
        keys += "pda_auto_examine_by_box_pick,";
        keys += "pda_only_pick,";
        keys += "pda_release_cart_pick,";
        keys += "pda_release_cart,";
        keys += "pda_release_cart_print,";
        keys += "pda_back_picking,";
        keys += "sales_refund_auto_fill_by_send_logistics,";
        keys += "sales_refund_upload,";
        keys += "sales_refund_upload_flag_remark,";
        keys += "stockout_transfer_auto_check,";
        keys += "stock_position_capacity_window_type,";
        keys += "gbl_amount_precision,";
        keys += "sys_version_total,";
        keys += "pda_stall_pick_one_provider,";
        keys += "refund_goods_direct_consign,";
        keys += "pda_scan_by_all_pick";
        return keys;
    }

    /**
     * 是否授权
     *
     * @param key 授权key
     * @return true授权 false[null]未授权
     */
    public static boolean isRightEnabled(Context context, String key) {
        // Any failure returns false through the catch: no stored Rights object, unparsable
        // field_rights JSON, or a missing or non-numeric entry for the key.
        Rights rights = GoodsDataRepository.getInstance().getObject("ri", Rights.class);
        try {
            JSONObject jsonObject = new JSONObject(rights.field_rights);
            // Only keys "1" and "12" are looked up, and each is enabled only when its JSON value
            // is exactly 1. Any other key falls through and returns false.
            switch (key) {
                case "1":
                case "12":
                    return jsonObject.getInt(key) == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Double-checked creation: ctx is used only on the first call, and later calls return the
     * existing instance whatever context they pass.
     */
    private static ErpSettings getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ErpSettings.class) {
                if (instance == null) {
                    instance = new ErpSettings(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * The runtime type of the result depends on the key, so callers must cast to match it: Boolean
     * for flag keys, Integer for the numeric keys in the second switch, and the stored value for
     * the rest. A key no block handles, including a key that is merely misspelled, returns the
     * String "0".
     */
    public static Object getSettingValue(Context context, String key) {
        ErpSettings instance = getInstance(context);
        ErpSettingValue settings = instance.settings;
        try {
            // A null flag field makes equals throw, and the catch turns that into Boolean.FALSE. A
            // null key also throws here at the switch and returns FALSE, so it never reaches the
            // later blocks.
            switch (key) {
                case "gbl_goods_int_count":
                    return settings.gbl_goods_int_count.equals("1");
                case "stockin_purchase_check_num":
                    return settings.stockin_purchase_check_num.equals("1");
                case "stockout_other_auto_check":
                    return settings.stockout_other_auto_check.equals("1");
                case "stockin_scan_auto_sncode":
                    return settings.stockin_scan_auto_sncode.equals("1");
                case "stock_transfer_stockout_check_num":
                    return settings.stock_transfer_stockout_check_num.equals("1");
                case "stockin_transfer_scan_position":
                    return settings.stockin_transfer_scan_position.equals("1");
                case "pda_auto_examine_by_distribute":
                    return settings.pda_auto_examine_by_distribute.equals("1");
                case "pda_auto_examine_by_pick":
                    return settings.pda_auto_examine_by_pick.equals("1");
                case "pda_scan_with_start_end_logistics":
                    return settings.pda_scan_with_start_end_logistics.equals("1");
                case "stockout_weight_register_packager":
                    return settings.stockout_weight_register_packager.equals("1");
                case "stockout_weight_after_pack":
                    // Both this case and pack_register_select_package test the same stored text by
                    // substring. For example, a value of "0,1" makes both keys true.
                    return StringUtils.isNotNull(settings.stockout_weight_after_pack) && settings.stockout_weight_after_pack.contains("0");
                case "pack_register_select_package":
                    return StringUtils.isNotNull(settings.stockout_weight_after_pack) && settings.stockout_weight_after_pack.contains("1");
                case "pack_register_package_barcode":
                    return StringUtils.isNotNull(settings.stockout_weight_package_barcode) && settings.stockout_weight_package_barcode.contains("1");
                case "pda_picklist_show_suite":
                    return settings.pda_picklist_show_suite.equals("1");
                case "pda_picklist_show_suite_scheme":
                    // Returned without conversion, unlike the surrounding flag cases.
                    return settings.pda_picklist_show_suite_scheme;
                case "pda_check_suit_detail_by_examine":
                    //是否套装明细扫码自动复核
                    return settings.pda_check_suit_detail_by_examine.equals("1");
                case "stall_picked_print_logistics":
                    //格子拣货下，按订单复核 是否打印面单
                    return settings.stall_picked_print_logistics.equals("1");
                case "stall_picked_direct_consign":
                    //格子拣货-打印面单时直接发货
                    return settings.stall_picked_direct_consign.equals("1");
                case "pda_auto_examine_by_box_pick":
                    //批量抓货自动复核
                    return settings.pda_auto_examine_by_box_pick.equals("1");
                case "pda_only_pick":
                    //仅拣货模式
                    return settings.pda_only_pick.equals("1");
                case "pda_release_cart_pick":
                    //释放集货道拣货单权限
                    return settings.pda_release_cart_pick.equals("1");
                case "pda_release_cart":
                    //释放集货道权限
                    return settings.pda_release_cart.equals("1");
                case "pda_release_cart_print":
                    //释放集货道后是否打印集货单
                    return settings.pda_release_cart_print.equals("1");
                case "pda_back_picking":
                    //拿错商品返回拣货
                    return settings.pda_back_picking.equals("1");
                case "sales_refund_auto_fill_by_send_logistics":
                    // 入库退货单自动拼接物流信息
                    return settings.sales_refund_auto_fill_by_send_logistics.equals("1");
                case "sales_refund_upload":
                    return settings.sales_refund_upload.equals("1");
                case "pda_scan_by_all_pick":
                    return settings.pda_scan_by_all_pick.equals("1");
                case "stockout_transfer_auto_check":
                    return settings.stockout_transfer_auto_check.equals("1");
                case "stock_position_capacity_window_type":
                    return settings.stock_position_capacity_window_type.equals("1");
                case "refund_goods_direct_consign":
                    return settings.refund_goods_direct_consign.equals("1");
                case "pda_stall_pick_one_provider":
                    // Comparing with "1" as the receiver makes a null field give false directly,
                    // without going through the exception path.
                    return "1".equals(settings.pda_stall_pick_one_provider);
            }
        } catch (Exception e) {
            // Reached only when this first block fails, so a flag key never falls into the numeric
            // or text blocks.
            return Boolean.FALSE;
        }
        try {
            // Integer.parseInt throws on null or non-numeric text, and the catch then returns
            // Integer 0. For example, pda_pick_print_logistics stored as "2" yields 2, and stored
            // as "" yields 0.
            switch (key) {
                case "pda_distribute_print_logistics":
                    return Integer.parseInt(settings.pda_distribute_print_logistics);
                case "pda_pick_print_logistics":
                    return Integer.parseInt(settings.pda_pick_print_logistics);
                case "pda_examine_print_logistics":
                    return Integer.parseInt(settings.pda_examine_print_logistics);
                case "pda_box_pick_print_logistics":
                    return Integer.parseInt(settings.pda_box_pick_print_logistics);
                case "sales_refund_upload_flag_remark":
                    return Integer.parseInt(settings.sales_refund_upload_flag_remark);
                case "gbl_amount_precision":
                    return Integer.parseInt(settings.gbl_amount_precision);
            }
        } catch (Exception e) {
            return 0;
        }
        try {
            // Values come back as stored, without parsing.
            switch (key) {
                case "stockin_purchase_num_percentage_edit":
                    // 默认采购入库数量比例控制
                    return settings.stockin_purchase_num_percentage_edit;
                case "sys_version_total":
                    return settings.sys_version_total;
            }
        } catch (Exception e) {
            return "0";
        }
        return "0";
    }

    public static boolean isDecimalCountEnabled(Context ctx) {
        // The cast depends on gbl_goods_int_count being one of the flag keys, which always return
        // a Boolean.
        boolean intPackEnabled = (boolean) ErpSettings.getSettingValue(ctx, "gbl_goods_int_count");
        boolean decimalCount = GoodsDataRepository.getInstance().getBoolean("c0", false);
        // Decimal counts are allowed only when the integer-count setting is off and the local c0
        // flag is on. If gbl_goods_int_count is "1", the result is false whatever c0 holds.
        return !intPackEnabled && decimalCount;
    }

    public static void saveSettings(final Context ctx, ErpSettingValue sv) {
        // The cache is swapped before saving, so lookups in this process see sv even if persisting
        // it fails.
        getInstance(ctx).settings = sv;
        sv.save(ctx);
    }
}
