/*
 * Response envelope whose data field holds the Goods list from a stall goods query.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class StallGoodsQueryResponse extends Response {

    public ArrayList<Goods> data;
}
