/*
 * One return box's header counts, kept as strings, plus its JITReturnGoods detail lines.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class JITReturnInfo {
    public String vph_refund_no;
    public String box_no;
    public String box_num;
    public String num;
    public String actual_num;
    public String box_actual_num;
    public ArrayList<JITReturnGoods> detail;
}
