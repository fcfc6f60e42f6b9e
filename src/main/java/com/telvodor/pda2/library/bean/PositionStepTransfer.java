/*
 * Plain holder of four strings: type and goods numbers, position number and position id.
 */
package com.telvodor.pda2.library.bean;

public class PositionStepTransfer {
    public String type_num;
    public String goods_num;
    public String position_no;
    public String position_id;
}
