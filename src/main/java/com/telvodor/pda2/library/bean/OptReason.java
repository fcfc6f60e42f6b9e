/*
 * Reason id and title pair. toString returns the title, so anything that renders it through
 * toString shows the title, or null when it is unset.
 */
package com.telvodor.pda2.library.bean;

public class OptReason {

    public String reason_id;
    public String title;

    public OptReason() {
    }

    public OptReason(String reason_id, String title) {
        this.reason_id = reason_id;
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
