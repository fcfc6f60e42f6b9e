/*
 * Response whose settings payload arrives as a single string in data.
 */
package com.telvodor.pda2.library.bean;

/**
 * pda系统设置
 */
public class PdaSettingInfoResponse extends Response {
    public String data;

}
