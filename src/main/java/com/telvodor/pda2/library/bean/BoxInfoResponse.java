/*
 * Response subtype that carries one extra field, the string box_no.
 */
package com.telvodor.pda2.library.bean;

public class BoxInfoResponse extends Response {

    public String box_no;
}
