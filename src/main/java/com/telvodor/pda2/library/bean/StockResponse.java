/*
 * Response envelope with a DetailStock list in data and a pd_no string.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class StockResponse extends Response {

    public ArrayList<DetailStock> data;
    public String pd_no;
}
