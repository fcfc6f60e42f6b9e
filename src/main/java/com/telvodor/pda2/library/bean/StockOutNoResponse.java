/*
 * Response envelope whose data field lists StockOutNo entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class StockOutNoResponse extends Response {
    public List<StockOutNo> data;
}
