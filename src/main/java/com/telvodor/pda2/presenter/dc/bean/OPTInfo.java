/*
 * Plain data holder of four public fields describing one operation.
 */
package com.telvodor.pda2.presenter.dc.bean;

public class OPTInfo {
    public String opt_name;
    public String opt_detail;
    public String opt_time;
    public int opt_action_times;
}
