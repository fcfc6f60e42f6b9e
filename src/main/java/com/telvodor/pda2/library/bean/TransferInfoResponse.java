/*
 * Extends Response with a data list of TransferInfo headers.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class TransferInfoResponse extends Response {
    public ArrayList<TransferInfo> data;
}
