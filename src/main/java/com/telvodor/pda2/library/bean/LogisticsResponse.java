/*
 * A Response whose data is a list of Logistics entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class LogisticsResponse extends Response {

    public ArrayList<Logistics> data;
}
