package com.telvodor.pda2.library.bean;

/**
 * A locally saved task (table task): a screen's unfinished work kept as JSON in data.
 */
public class Task {

    public int id;
    public String name;
    public String order_no;
    public String data;
    public String date;
    public String time;

    @Override
    public String toString() {
        // The task name is the display text of the task spinners.
        return name;
    }
}
