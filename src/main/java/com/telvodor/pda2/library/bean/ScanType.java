/*
 * Holds a single operate_type string.
 */
package com.telvodor.pda2.library.bean;

/**
 * 订单查询页面，声音映射描述
 */
public class ScanType {
    public String operate_type;
}
