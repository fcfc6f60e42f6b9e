/*
 * Process step id and name; toString returns just the name, or null when unset.
 */
package com.telvodor.pda2.library.bean;

/**
 * 加工工位信息
 */

public class StationInfo {

    public int custom_process_step_id;
    public String process_step_name;

    @Override
    public String toString() {
        return process_step_name;
    }
}
