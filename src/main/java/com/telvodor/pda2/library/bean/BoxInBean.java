/*
 * Response subtype that carries one extra field, the string stockin_no.
 */
package com.telvodor.pda2.library.bean;

public class BoxInBean extends Response {

    public String stockin_no;

}
