/*
 * Describes one box moved from one position to another; its goods list starts empty rather than
 * null.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;
import java.util.List;

public class TransferDetailBoxInfo {
    public String box_no;

    public String from_position_id;

    public String from_position_no;

    public String to_position_id;

    public String to_position_no;

    public String box_id;

    public List<Goods> box_detail_info = new ArrayList<>();
}
