package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class StallOrderQueryResponse extends Response {

    /**
     * A list of StallOrder entries; null until it is assigned.
     */
    public ArrayList<StallOrder> data;
}
