/*
 * Server reply for one replenishment task's details: warehouse ids, creation time and the task's
 * goods lines as ReplenishmentMissionDetail items.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class ReplenishmentMissionDetailResponse extends Response {

    public ReplenishmentOrderDetailBean data;

    public static class ReplenishmentOrderDetailBean {
        public String to_warehouse_id;
        public String from_warehouse_id;
        public String created;
        public List<ReplenishmentMissionDetail> task_info;
    }
}
