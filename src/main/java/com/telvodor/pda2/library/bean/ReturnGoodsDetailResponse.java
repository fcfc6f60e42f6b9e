/*
 * Server reply whose data is the list of Goods for a return.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class ReturnGoodsDetailResponse extends Response{
    public List<Goods> data;
}
