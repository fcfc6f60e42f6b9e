/*
 * Plain result holder with stockout number and id, picklist sequence and a message string.
 */
package com.telvodor.pda2.library.bean;

public class PrintResponse {

    public String stockout_no;
    public String stockout_id;
    public String picklist_seq;
    public String msg;

}
