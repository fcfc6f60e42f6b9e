/*
 * Extends Response with a data list of TransferDetailInfo lines.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class TransferDetailInfoResponse extends Response {

    public ArrayList<TransferDetailInfo> data;
}
