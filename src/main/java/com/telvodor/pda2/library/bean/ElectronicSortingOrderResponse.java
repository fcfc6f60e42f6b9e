/*
 * Response whose data payload is one ElectronicSortingOrderData picking job.
 */
package com.telvodor.pda2.library.bean;

/**
 * 电子拣货返回实体类
 */
public class ElectronicSortingOrderResponse extends Response {
    public ElectronicSortingOrderData data;
}
