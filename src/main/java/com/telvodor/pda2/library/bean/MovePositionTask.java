/*
 * One move-position task: its ids, status, barcode, replenisher and creator, creation time as a
 * string, and goods count.
 */
package com.telvodor.pda2.library.bean;

public class MovePositionTask {
    public int task_id;
    public String warehouse_id;
    public String status;
    public String barcode;
    public int replenisher_id;
    public String replenisher_name;
    public int creator_id;
    public String creator_name;
    public String created;
    public int goods_num;
}
