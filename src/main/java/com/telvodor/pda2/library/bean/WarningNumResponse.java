package com.telvodor.pda2.library.bean;

/**
 * Its data field holds the manual and automatic replenishment counts.
 */
public class WarningNumResponse extends Response {

    /**
     * message	string, 提示信息	否
     code	int, 状态码	否
     data	object, 数据对象	是
     */
    public WarningNumData data;
}
