/*
 * Response whose data payload is a list of TradeInfo entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class BatchExamineResponse extends Response {
    public ArrayList<TradeInfo> data;
}
