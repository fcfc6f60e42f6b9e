/*
 * Keeps the ERP option flags as strings and moves them to and from the private SharedPreferences
 * file "ErpSetting". The no-argument constructor gives the field defaults. save writes every field
 * under a key spelled exactly like the field, and the Context constructor reads each key back with
 * a fallback. Each option therefore appears in three places: the field, a putString in save and a
 * getString in the Context constructor. A field left out of save is never stored, and one left out
 * of the reader keeps its initializer value.
 */
package com.telvodor.pda2.library.bean;

import android.content.Context;
import android.content.SharedPreferences;

public class ErpSettingValue {
    /**
     * Most flags default to "0". The exceptions are the two stockout_weight fields at "",
     * pda_picklist_show_suite_scheme and stockout_transfer_auto_check at "1", and
     * sys_version_total at "a". These initializers also run before the Context constructor's body,
     * which then overwrites every field.
     */
    public String gbl_goods_int_count = "0";
    public String stockin_purchase_check_num = "0";
    public String stockin_purchase_num_percentage_edit = "0";
    public String stockout_other_auto_check = "0";
    public String pda_distribute_print_logistics = "0";
    public String pda_pick_print_logistics = "0";
    public String stockout_weight_register_packager = "0";
    public String stockout_weight_after_pack = "";
    public String stockout_weight_package_barcode = "";
    public String pda_picklist_show_suite = "0";
    /**
     * A new instance starts at "1" here, but the Context constructor falls back to "0" when this
     * key was never saved, so a loaded instance and a new one can differ.
     */
    public String pda_picklist_show_suite_scheme = "1";
    public String pda_check_suit_detail_by_examine = "0";
    public String stockin_scan_auto_sncode = "0";
    public String stock_transfer_stockout_check_num = "0";
    public String stockin_transfer_scan_position = "0";
    public String pda_examine_print_logistics = "0";
    public String pda_auto_examine_by_distribute = "0";
    public String pda_scan_with_start_end_logistics = "0";
    public String pda_auto_examine_by_pick = "0";
    public String stall_picked_print_logistics = "0";
    public String stall_picked_direct_consign = "0";
    public String pda_box_pick_print_logistics = "0";
    public String pda_auto_examine_by_box_pick = "0";
    public String pda_only_pick = "0";
    public String pda_release_cart_pick = "0";
    public String pda_release_cart = "0";
    public String pda_release_cart_print = "0";
    public String pda_back_picking = "0";
    public String sales_refund_auto_fill_by_send_logistics = "0";
    public String sales_refund_upload = "0";
    public String sales_refund_upload_flag_remark = "0";
    public String pda_scan_by_all_pick = "0";
    /**
     * Has the same split as pda_picklist_show_suite_scheme: "1" on a new instance, but "0" when it
     * is loaded before any save has stored the key.
     */
    public String stockout_transfer_auto_check = "1";
    public String stock_position_capacity_window_type = "0";
    public String sys_version_total = "a";
    public String pda_stall_pick_one_provider = "0";
    public String gbl_amount_precision = "0";
    public String refund_goods_direct_consign = "0";

    /**
     * Leaves every field at its initializer, so calling save on such an instance overwrites any
     * stored values with these defaults.
     */
    public ErpSettingValue() {
    }

    /**
     * Puts all fields into one editor so they are applied together. The keys must stay identical
     * to those read in the Context constructor, or a saved value is never found and the fallback
     * is used instead.
     */
    public void save(Context context) {
        // MODE_PRIVATE limits the file to this app. getSharedPreferences returns the same object
        // for the same name within the process, so the reader sees these edits.
        SharedPreferences.Editor editor = context.getSharedPreferences("ErpSetting", Context.MODE_PRIVATE).edit();
        editor.putString("gbl_goods_int_count", gbl_goods_int_count);
        editor.putString("stockin_purchase_check_num", stockin_purchase_check_num);
        editor.putString("stockin_purchase_num_percentage_edit", stockin_purchase_num_percentage_edit);
        editor.putString("stockout_other_auto_check", stockout_other_auto_check);
        editor.putString("pda_distribute_print_logistics", pda_distribute_print_logistics);
        editor.putString("pda_pick_print_logistics", pda_pick_print_logistics);
        editor.putString("stockout_weight_register_packager", stockout_weight_register_packager);
        editor.putString("stockout_weight_after_pack", stockout_weight_after_pack);
        editor.putString("stockout_weight_package_barcode", stockout_weight_package_barcode);
        editor.putString("pda_picklist_show_suite", pda_picklist_show_suite);
        editor.putString("pda_picklist_show_suite_scheme", pda_picklist_show_suite_scheme);
        editor.putString("pda_check_suit_detail_by_examine", pda_check_suit_detail_by_examine);

        editor.putString("stockin_scan_auto_sncode", stockin_scan_auto_sncode);
        editor.putString("stock_transfer_stockout_check_num", stock_transfer_stockout_check_num);
        editor.putString("stockin_transfer_scan_position", stockin_transfer_scan_position);
        editor.putString("pda_examine_print_logistics", pda_examine_print_logistics);
        editor.putString("pda_auto_examine_by_distribute", pda_auto_examine_by_distribute);
        editor.putString("pda_scan_with_start_end_logistics", pda_scan_with_start_end_logistics);

        editor.putString("pda_auto_examine_by_pick", pda_auto_examine_by_pick);

        editor.putString("stall_picked_print_logistics", stall_picked_print_logistics);
        editor.putString("stall_picked_direct_consign", stall_picked_direct_consign);

        editor.putString("pda_box_pick_print_logistics", pda_box_pick_print_logistics);
        editor.putString("pda_auto_examine_by_box_pick", pda_auto_examine_by_box_pick);
        editor.putString("pda_only_pick", pda_only_pick);
        editor.putString("pda_release_cart_pick", pda_release_cart_pick);
        editor.putString("pda_release_cart", pda_release_cart);
        editor.putString("pda_release_cart_print", pda_release_cart_print);
        editor.putString("pda_back_picking", pda_back_picking);

        editor.putString("sales_refund_auto_fill_by_send_logistics", sales_refund_auto_fill_by_send_logistics);
        editor.putString("sales_refund_upload", sales_refund_upload);
        editor.putString("sales_refund_upload_flag_remark", sales_refund_upload_flag_remark);

        editor.putString("pda_scan_by_all_pick", pda_scan_by_all_pick);

        editor.putString("stock_position_capacity_window_type", stock_position_capacity_window_type);
        editor.putString("stockout_transfer_auto_check", stockout_transfer_auto_check);
        editor.putString("sys_version_total", sys_version_total);

        editor.putString("pda_stall_pick_one_provider", pda_stall_pick_one_provider);
        editor.putString("gbl_amount_precision", gbl_amount_precision);
        editor.putString("refund_goods_direct_consign", refund_goods_direct_consign);

        // apply updates the in-memory map at once and writes to disk in the background. A reader
        // built right after save already sees the new values, but a failed disk write is not
        // reported to the caller.
        editor.apply();
    }

    /**
     * Loads every option from the same file that save writes. A key that was never saved takes the
     * fallback given here, which usually, but not always, matches the field initializer.
     */
    public ErpSettingValue(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ErpSetting", Context.MODE_PRIVATE);
        // getString throws ClassCastException if a key holds a non-string value; save only ever
        // stores strings under these keys.
        this.gbl_goods_int_count = sp.getString("gbl_goods_int_count", "0");
        this.stockin_purchase_check_num = sp.getString("stockin_purchase_check_num", "0");
        this.stockin_purchase_num_percentage_edit = sp.getString("stockin_purchase_num_percentage_edit", "0");
        this.stockout_other_auto_check = sp.getString("stockout_other_auto_check", "0");
        this.pda_distribute_print_logistics = sp.getString("pda_distribute_print_logistics", "0");
        this.pda_pick_print_logistics = sp.getString("pda_pick_print_logistics", "0");
        this.stockout_weight_register_packager = sp.getString("stockout_weight_register_packager", "0");
        // Falls back to "" rather than "0", which matches this field's initializer, as does the
        // next line.
        this.stockout_weight_after_pack = sp.getString("stockout_weight_after_pack", "");
        this.stockout_weight_package_barcode = sp.getString("stockout_weight_package_barcode", "");
        this.pda_picklist_show_suite = sp.getString("pda_picklist_show_suite", "0");
        this.pda_picklist_show_suite_scheme = sp.getString("pda_picklist_show_suite_scheme", "0");
        this.pda_check_suit_detail_by_examine = sp.getString("pda_check_suit_detail_by_examine", "0");
        this.stockin_scan_auto_sncode = sp.getString("stockin_scan_auto_sncode", "0");
        this.stock_transfer_stockout_check_num = sp.getString("stock_transfer_stockout_check_num", "0");
        this.stockin_transfer_scan_position = sp.getString("stockin_transfer_scan_position", "0");
        this.pda_examine_print_logistics = sp.getString("pda_examine_print_logistics", "0");
        this.pda_auto_examine_by_distribute = sp.getString("pda_auto_examine_by_distribute", "0");
        this.pda_scan_with_start_end_logistics = sp.getString("pda_scan_with_start_end_logistics", "0");
        this.pda_auto_examine_by_pick = sp.getString("pda_auto_examine_by_pick", "0");
        this.stall_picked_print_logistics = sp.getString("stall_picked_print_logistics", "0");
        this.stall_picked_direct_consign = sp.getString("stall_picked_direct_consign", "0");
        this.pda_box_pick_print_logistics = sp.getString("pda_box_pick_print_logistics", "0");
        this.pda_auto_examine_by_box_pick = sp.getString("pda_auto_examine_by_box_pick", "0");
        this.pda_only_pick = sp.getString("pda_only_pick", "0");
        this.pda_release_cart_pick = sp.getString("pda_release_cart_pick", "0");
        this.pda_release_cart = sp.getString("pda_release_cart", "0");
        this.pda_release_cart_print = sp.getString("pda_release_cart_print", "0");
        this.pda_back_picking = sp.getString("pda_back_picking", "0");
        this.sales_refund_auto_fill_by_send_logistics = sp.getString("sales_refund_auto_fill_by_send_logistics", "0");
        this.sales_refund_upload = sp.getString("sales_refund_upload", "0");
        this.sales_refund_upload_flag_remark = sp.getString("sales_refund_upload_flag_remark", "0");
        this.pda_scan_by_all_pick = sp.getString("pda_scan_by_all_pick", "0");
        this.stock_position_capacity_window_type = sp.getString("stock_position_capacity_window_type", "0");
        this.stockout_transfer_auto_check = sp.getString("stockout_transfer_auto_check", "0");
        // Falls back to "a", the only non-numeric default in the class.
        this.sys_version_total = sp.getString("sys_version_total", "a");
        this.pda_stall_pick_one_provider = sp.getString("pda_stall_pick_one_provider", "0");
        this.gbl_amount_precision = sp.getString("gbl_amount_precision", "0");
        this.refund_goods_direct_consign = sp.getString("refund_goods_direct_consign", "0");
    }

}
