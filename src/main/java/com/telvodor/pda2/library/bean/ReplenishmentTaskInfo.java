/*
 * One replenishment move: a quantity of a spec going from one position number to another, with an
 * expiry date.
 */
package com.telvodor.pda2.library.bean;

public class ReplenishmentTaskInfo {
    /**
     * from_position_no : 5016
     * num : 1
     * spec_id : 1001
     * to_position_no : 5011
     */

    public String from_position_no;
    public String num;
    public String spec_id;
    public String to_position_no;
    public String expire_date;
}
