/*
 * Response whose data payload is a single ErpSettingValue object.
 */
package com.telvodor.pda2.library.bean;

public class ErpSettingResponse extends Response {
    public ErpSettingValue data;
}
