/*
 * Plain data holder for one task: ID and number, replenisher name and ID, status, type name and
 * goods count.
 */
package com.telvodor.pda2.library.bean;

public class CriticalOperationTask {

    public int task_id;
    public String task_no;
    public String replenisher_name;
    public int replenisher_id;
    public String status;
    public String task_type_name;
    public int goods_num;
}
