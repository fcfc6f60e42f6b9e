/*
 * A flag id and name pair. toString returns only the name, which is null if unset.
 */
package com.telvodor.pda2.library.bean;

public class Flag {
    public String flag_id;
    public String flag_name;

    @Override
    public String toString() {
        return flag_name;
    }
}
