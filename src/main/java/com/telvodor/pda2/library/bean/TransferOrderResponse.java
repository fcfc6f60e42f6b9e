/*
 * Extends Response with a nested bean holding a transfer id and number.
 */
package com.telvodor.pda2.library.bean;

public class TransferOrderResponse extends Response {

    public TransferOrderBean data;

    public static class TransferOrderBean {
        public String transfer_id;
        public String transfer_no;
    }
}
