/*
 * A return goods line whose expected quantity (actual_num) and received quantity (in_num) are
 * decimal strings. addNum grows in_num and isFinish compares the two, both through BigDecimal.
 */
package com.telvodor.pda2.library.bean;

import java.math.BigDecimal;

public class JITReturnGoods {
    public String rec_id;
    public String po_no;
    public String barcode;
    public String goods_name;
    public String spec_name;
    public String short_name;
    public String goods_no;
    public String spec_no;
    public String spec_code;
    public String actual_num;
    public String in_num;
    public String spec_id;

    /**
     * Parses both strings as BigDecimal so decimals add exactly: "1.5" plus "2" gives "3.5".
     * Non-numeric text throws NumberFormatException, and a null value throws NullPointerException.
     */
    public void addNum(String num){
        BigDecimal a = new BigDecimal(num);
        BigDecimal b = new BigDecimal(in_num);
        BigDecimal c = a.add(b);
        in_num = c.toString();
    }

    /**
     * compareTo ignores scale, so "2" and "2.0" count as finished, whereas BigDecimal.equals would
     * treat them as different.
     */
    public boolean isFinish(){
        BigDecimal a = new BigDecimal(actual_num);
        BigDecimal b = new BigDecimal(in_num);
        return a.compareTo(b) == 0;
    }

    /**
     * Copies the spec and goods fields, then starts both counts at "0", with rec_id "0" and po_no
     * empty.
     */
    public JITReturnGoods(Goods goods){
        rec_id = "0";
        po_no = "";
        spec_no = goods.spec_no;
        spec_code = goods.spec_code;
        spec_name = goods.spec_name;
        spec_id = goods.spec_id;
        short_name = goods.short_name;
        goods_name = goods.goods_name;
        goods_no = goods.goods_no;
        barcode = goods.barcode;
        actual_num = "0";
        in_num = "0";
    }

    public JITReturnGoods(){}
}
