/*
 * Holds two integer counts, hand_num and auto_num, each 0 unless set.
 */
package com.telvodor.pda2.library.bean;

public class WarningNumData {
    /**
     *手动补货数
     自动补货数
     */
    public int hand_num;
    public int auto_num;
}
