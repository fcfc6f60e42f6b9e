/*
 * Holds one unique code together with the error text reported for it.
 */
package com.telvodor.pda2.library.bean;

/**
 * 描述:箱内商品出错列表
 */
public class ErrorUniqueCode {

    public String unique_code;
    public String error;

}
