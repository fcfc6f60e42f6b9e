/*
 * Server reply whose data is the list of replenishment task summaries.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class ReplenishmentMissionResponse extends Response {

    public List<ReplenishmentMissionInfo> data;

}
