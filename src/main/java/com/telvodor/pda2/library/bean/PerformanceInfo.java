/*
 * One page of performance items, with the page number and whether it is the last page.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class PerformanceInfo {
    public ArrayList<PerformanceItem> list;
    public int page_no;
    public boolean is_last_page;
}
