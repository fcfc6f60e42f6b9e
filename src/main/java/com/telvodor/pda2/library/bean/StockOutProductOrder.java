/*
 * Production order row for stocking out: process id and number, producer, source warehouse and
 * created time, with the warehouse and producer ids as ints.
 */
package com.telvodor.pda2.library.bean;

public class StockOutProductOrder {

    public int out_warehouse_id;
    public String process_id;
    public String producer_name;
    public String out_warehouse_name;
    public String created;
    public String process_no;
    public int producer_id;
}
