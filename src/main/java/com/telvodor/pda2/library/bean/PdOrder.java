/*
 * Stocktake order header. Its status, mode and sn flag are ints, and it holds a list of detail
 * goods.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class PdOrder {

    public String pd_id;
    public String pd_no;
    public String warehouse_name;
    public String created;
    public int status;
    public int is_sn_enable;
    public int mode;
    public List<Goods> detail_list;
}
