/*
 * A Response with four separate Goods lists under different keys; any list that is never filled
 * stays null.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class GoodsResponse extends Response {
    public ArrayList<Goods> data;
    public ArrayList<Goods> stocks;
    public ArrayList<Goods> goods_info;
    public ArrayList<Goods> stock_positon_list;
}
