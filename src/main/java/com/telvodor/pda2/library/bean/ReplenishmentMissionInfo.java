/*
 * Summary row for one task in a replenishment or sowing task list, holding ids, status, type,
 * people and warehouses, all as strings.
 */
package com.telvodor.pda2.library.bean;

public class ReplenishmentMissionInfo {

    /**
     * 任务类型
     */
    public final static String MISSION_UNDO = "5";
    /**
     * 任务类型
     */
    public final static String MISSION_DOING = "10";


    /**
     * 波次任务类型
     */
    public final static String SOWING_UNDO = "60";
    /**
     * 波次任务类型
     */
    public final static String SOWING_DOING = "66";

    public String task_id;
    public String task_no;
    public String transfer_id;
    public String status;
    public String task_type;

    public String replenisher_id;
    public String replenisher_name;

    public String from_warehouse_id;
    public String from_warehouse_name;
    public String from_warehouse_no;
    public String to_warehouse_id;
    public String to_warehouse_name;
    public String created;
    public String warn_num;
    public String num;
    public String employee_name;

}
