/*
 * Response whose data payload is a BatchPrintInfo.
 */
package com.telvodor.pda2.library.bean;

public class BatchPrintInfoResponse extends Response {
    public BatchPrintInfo data;
}
