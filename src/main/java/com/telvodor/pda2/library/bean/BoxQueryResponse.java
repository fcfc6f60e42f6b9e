/*
 * Response whose data payload is a BoxMenuDetail.
 */
package com.telvodor.pda2.library.bean;

public class BoxQueryResponse extends Response {
    public BoxMenuDetail data;
}
