/*
 * Groups a list of stock-in ids with goods lines, with no logic.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class BartchPurchase {

    public List<String> stockin_ids;
    public List<Goods> goods_list;

}
