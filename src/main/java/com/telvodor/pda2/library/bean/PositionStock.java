/*
 * Stock figures for goods at one position in a warehouse; the four count strings start at "0", so
 * an instance that never sets them reads zero rather than null.
 */
package com.telvodor.pda2.library.bean;

public class PositionStock {

    public String position_no;
    public String warehouse_no;
    public String warehouse_name;
    public String position_id;

    public String position_stock_num = "0";
    public String reserve_num = "0";

    public String pd_num = "0";
    public String allocation_num = "0";
}
