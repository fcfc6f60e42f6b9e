package com.telvodor.pda2.library.bean;

/**
 * Every value is kept as a string, as received.
 */
public class PerformanceItem {
    public String performance; //提成
    public String unique_no; //商品编码
    public String custom_spec1; //规格1
    public String custom_spec_name1; //规格1名
    public String custom_spec2; //规格2
    public String custom_spec_name2; //规格2名
    public String date_time; //操作时间
}
