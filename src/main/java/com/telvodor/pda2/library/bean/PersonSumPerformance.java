package com.telvodor.pda2.library.bean;

/**
 * Totals are strings and must be parsed before any arithmetic.
 */
public class PersonSumPerformance {
    public String first_name; //总绩效名
    public String second_name; //次绩效名
    public String performance; //总绩效值
    public String total_first; //总运单数
    public String total_second; //总件数
    public String total_count; //总量
}
