/*
 * Extends Response with a data list of StockinOrderBean entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class StockinOrderResponse extends Response {

    public ArrayList<StockinOrderBean> data;
}
