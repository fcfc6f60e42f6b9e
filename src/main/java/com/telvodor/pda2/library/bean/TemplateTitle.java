/*
 * Pairs a record id with a title, both kept as plain strings.
 */
package com.telvodor.pda2.library.bean;

public class TemplateTitle {

    public String rec_id;

    public String title;
}
