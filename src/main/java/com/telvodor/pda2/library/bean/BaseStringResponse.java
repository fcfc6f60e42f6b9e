/*
 * Response whose data payload is a single string.
 */
package com.telvodor.pda2.library.bean;

public class BaseStringResponse extends Response {
    public String data;
}
