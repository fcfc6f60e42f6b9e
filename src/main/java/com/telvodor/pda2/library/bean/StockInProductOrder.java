/*
 * Production order row for stocking in: process id and number, producer, target warehouse id and
 * name, and created time.
 */
package com.telvodor.pda2.library.bean;

public class StockInProductOrder {

    public String in_warehouse_id;
    public String process_id;
    public String producer_name;
    public String in_warehouse_name;
    public String created;
    public String process_no;
    public String producer_id;
}
