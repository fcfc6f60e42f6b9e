/*
 * Server reply for seeding order details, reusing ReplenishmentMissionDetail as its line type.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class SeedingOrderDetailResponse extends Response {

    public List<ReplenishmentMissionDetail> data;

}
