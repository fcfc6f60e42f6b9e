/*
 * Server reply whose data is a list of PreRefundInfo records.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class ReturnGoodsResponse extends Response {
    public List<PreRefundInfo> data;
}
