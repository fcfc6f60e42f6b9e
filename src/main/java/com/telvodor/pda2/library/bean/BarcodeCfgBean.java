/*
 * Holds a scanner configuration entry, where data_type is STRING_TYPE (1) for string data or
 * BYTE_TYPE (2) for byte data.
 */
package com.telvodor.pda2.library.bean;

public class BarcodeCfgBean {

    public static final int STRING_TYPE = 1;
    public static final int BYTE_TYPE = 2;
    /**cfg没有该字段，Pda跟据该字段查找type*/
    public String category;
    /**cfg没有该字段*/
    public String mobile_type;
    /**1: 字符串数据; 2: 字节数据*/
    public int data_type;
    /**扫码完成键*/
    public String scan_key;
    /**扫码返回键*/
    public String data_key;
}
