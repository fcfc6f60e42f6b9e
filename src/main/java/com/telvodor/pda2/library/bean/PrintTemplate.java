/*
 * Pairs a record id with a template body held in its json string.
 */
package com.telvodor.pda2.library.bean;

public class PrintTemplate {



    public String rec_id;
    public String json;

}
