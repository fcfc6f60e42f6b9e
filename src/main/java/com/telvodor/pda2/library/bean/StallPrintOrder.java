/*
 * Stall print order entry: address, provider and purchaser fields, goods count and print status,
 * plus separate lists for printed and not-printed entries. select is a client-side flag, false by
 * default.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

/**
 * 档口打单单据响应体
 */

public class StallPrintOrder {

    /**
     * stall_no 档口出库单号
     */
    public String stall_no;

    public String address;
    public String order_created;
    public String order_remark;
    public int code_type;
    public int goods_num;
    public String provider_group;
    public int purchaser_id;
    public String provider_name;
    public String provider_id;
    public int print_status;
    public boolean provider_mode;
    public String purchaser_name;
    public List<String> no_print_list;
    public List<String> print_list;


    public boolean select;


}
