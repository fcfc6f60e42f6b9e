/*
 * Maps an integer module id to a pair made of one group field read from a Rights object and a
 * fixed permission key string. A single switch picks, for each id, which of five group fields
 * (pda_stock, pda_stockin, pda_stockout, pda_sales_trade, pda_stall) to read and which key to pair
 * with it. Several ids share a branch or a key and so yield identical pairs. The method keeps no
 * state, so calls may come in any order.
 */
package com.telvodor.pda2;

import com.telvodor.pda2.library.bean.Rights;

/**
 * Holds only a static method, so it is used without creating an instance.
 */
public class RightsPermissionMapper {
    // Returns the rights group value and the permission key for a module id.
    public static String[] getRightsPermissions(Rights rights, int value) {
        // Both start null; a matched case sets both, while the default sets only right, so
        // permission stays null for an unknown id.
        String right = null;
        String permission = null;
        // value is a module id with no range check; any id without a case label, including 0 or a
        // negative id, goes to default.
        switch (value) {
            // Stacked labels share one branch: ids 1 and 16 both give the pda_stock value with the
            // key "pda_stock_query".
            case 1:
            case 16:
                right = rights.pda_stock;
                permission = "pda_stock_query";
                break;
            case 6:
            case 39:
                right = rights.pda_stock;
                permission = "pda_stock_transfer";
                break;
            // Five ids share one purchase stock-in key; for example, value 187 returns
            // {rights.pda_stockin, "pda_stockin_purchase_stockin"}.
            case 8:
            case 18:
            case 187:
            case 188:
            case 189:
                right = rights.pda_stockin;
                permission = "pda_stockin_purchase_stockin";
                break;
            // Id 9 reads the sales trade group although its key begins with pda_stockout, so the
            // group cannot be inferred from the key prefix.
            case 9:
                right = rights.pda_sales_trade;
                permission = "pda_stockout_sales_stockout_exam";
                break;
            case 10:
                right = rights.pda_stockin;
                permission = "pda_stockin_other_stockin";
                break;
            case 11:
                right = rights.pda_stockout;
                permission = "pda_stockout_other_stockout";
                break;
            case 12:
                right = rights.pda_stock;
                permission = "pda_stock_goods_tally";
                break;
            case 13:
                right = rights.pda_sales_trade;
                permission = "pda_sales_trade_crashsale";
                break;
            case 17:
                right = rights.pda_stock;
                permission = "pda_stock_position_pd";
                break;
            case 32:
                right = rights.pda_stockin;
                permission = "pda_stockin_refund_stockin";
                break;
            case 33:
                right = rights.pda_stockout;
                permission = "pda_stockout_big_order_picking";
                break;
            // The key "pda_sales_trade_batch_picking" is also returned by the separate cases 67
            // and 94, so ids 36, 53, 55, 67 and 94 all give the same pair.
            case 36:
            case 53:
            case 55:
                right = rights.pda_sales_trade;
                permission = "pda_sales_trade_batch_picking";
                break;
            case 42:
                right = rights.pda_stockout;
                permission = "pda_stockout_purchase_refund";
                break;
            case 44:
                right = rights.pda_stockin;
                permission = "pda_stockin_step_other_stockin";
                break;
            case 47:
                right = rights.pda_stockout;
                permission = "pda_stockout_step_other_stockout";
                break;
            case 51:
                right = rights.pda_sales_trade;
                permission = "pda_sales_trade_batch_print";
                break;
            case 58:
                right = rights.pda_stockin;
                permission = "pda_stockin_batch_purchase_stockin";
                break;
            case 60:
                right = rights.pda_sales_trade;
                permission = "pda_sales_trade_query";
                break;
            case 61:
                right = rights.pda_stock;
                permission = "pda_stock_goods_tally_step";
                break;
            case 63:
                right = rights.pda_stock;
                permission = "pda_stock_position_transfer";
                break;
            case 67:
                right = rights.pda_sales_trade;
                permission = "pda_sales_trade_batch_picking";
                break;
            case 68:
                right = rights.pda_stockin;
                permission = "pda_stockin_check_goods";
                break;
            case 69:
                right = rights.pda_sales_trade;
                permission = "pda_sales_trade_ost";
                break;
            case 71:
                right = rights.pda_stock;
                permission = "pda_stock_position_exchange";
                break;
            case 74:
                right = rights.pda_stockin;
                permission = "pda_stockin_guide";
                break;
            case 77:
                right = rights.pda_stock;
                permission = "pda_stock_goods_barcode";
                break;
            case 79:
                right = rights.pda_stock;
                permission = "pda_stock_transfer_fast";
                break;
            case 80:
                right = rights.pda_stock;
                permission = "pda_stock_change";
                break;
            case 88:
                right = rights.pda_stock;
                permission = "pda_stock_shortage";
                break;
            case 94:
                right = rights.pda_sales_trade;
                permission = "pda_sales_trade_batch_picking";
                break;
            case 104:
                right = rights.pda_stockin;
                permission = "pda_stockin_boxing";
                break;
            case 107:
                right = rights.pda_stockout;
                permission = "pda_stockout_boxing";
                break;
            case 110:
                right = rights.pda_stock;
                permission = "pda_stock_purchase_inspection";
                break;
            case 111:
                right = rights.pda_stock;
                permission = "pda_stock_boxing_new_order";
                break;
            case 113:
                right = rights.pda_stock;
                permission = "pda_stock_boxing_transfer";
                break;
            // The sales trade group is paired here with a key outside the pda_sales_trade prefix;
            // ids 195 and 216 do likewise with pda_sales_oem keys.
            case 117:
                right = rights.pda_sales_trade;
                permission = "pda_performance_register";
                break;
            case 118:
                right = rights.pda_sales_trade;
                permission = "pda_sales_trade_batch_examine";
                break;
            case 122:
                right = rights.pda_stockin;
                permission = "pda_stockin_purchase_inspection";
                break;
            case 124:
                right = rights.pda_stockout;
                permission = "pda_stockout_purchase_inspection";
                break;
            case 129:
                right = rights.pda_stock;
                permission = "pda_stock_replenishment_warn";
                break;
            // Only ids 156, 158 and 159 read the pda_stall group.
            case 156:
                right = rights.pda_stall;
                permission = "pda_sales_trade_stall_arrived_pick";
                break;
            case 158:
                right = rights.pda_stall;
                permission = "pda_sales_trade_stall_exam";
                break;
            case 159:
                right = rights.pda_stall;
                permission = "pda_stall_unique_code_query";
                break;
            case 181:
                right = rights.pda_stockin;
                permission = "pda_stockin_smart_refund";
                break;
            case 195:
                right = rights.pda_sales_trade;
                permission = "pda_sales_oem_performance";
                break;
            case 216:
                right = rights.pda_sales_trade;
                permission = "pda_sales_oem_refund";
                break;

            // For an unmatched id rights is never read, so a null rights object throws
            // NullPointerException only when value has a case. The first element becomes a fixed
            // label string instead of a group value.
            default:
                right = "未知模块";
        }
        // Index 0 holds the group value and index 1 the key. The key is null only for unmatched
        // ids, and the group is null whenever the chosen Rights field is null; for example, value
        // 999 gives {fixed label, null}.
        return new String[]{right, permission};
    }
}
