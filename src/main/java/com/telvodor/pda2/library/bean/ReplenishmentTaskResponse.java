/*
 * Server reply whose data is a single plain string.
 */
package com.telvodor.pda2.library.bean;

public class ReplenishmentTaskResponse extends Response {

    public String data;
}
