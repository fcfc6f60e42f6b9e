/*
 * Response whose data payload is a list of CrashSaleInfo records.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class CustomInfoResponse extends Response {
    public ArrayList<CrashSaleInfo> data;
}
