/*
 * Response whose data payload is one ResultInfoByFindOrder.
 */
package com.telvodor.pda2.library.bean;

public class OrderFindByGoodsResponse extends Response {

    public ResultInfoByFindOrder data;

}
