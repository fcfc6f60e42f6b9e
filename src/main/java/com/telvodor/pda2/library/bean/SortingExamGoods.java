/*
 * One per-spec entry of SortingExam; sn_list starts as an empty ArrayList, so it is non-null
 * unless replaced.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;
import java.util.List;

public class SortingExamGoods {

    public String spec_id;
    public int scan_type;
    public List<String> sn_list = new ArrayList<>();
}
