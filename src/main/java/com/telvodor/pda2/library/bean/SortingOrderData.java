/*
 * Response envelope whose data field is a SortingOrderResponse, itself another Response subclass.
 */
package com.telvodor.pda2.library.bean;

public class SortingOrderData extends Response {
    public SortingOrderResponse data;
}
