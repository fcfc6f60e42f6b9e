/*
 * Plain data holder for one recorded action row; a list of these is serialized to JSON for upload.
 */
package com.telvodor.pda2.presenter.dc.bean;

public class ActionInfo {
    public int opt_action_id;
    public String opt_action_time;
    public int opt_action_state;
    public String opt_action_info;
}
