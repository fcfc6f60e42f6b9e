package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A locally saved task (table task): a screen's unfinished work kept as JSON in data. Parcelable:
 * the purchase screens hand the selected task on in a Bundle under "task".
 */
public class Task implements Parcelable {

    public int id;
    public String name;
    public String order_no;
    public String data;
    public String date;
    public String time;

    public Task() {
    }

    public Task(String name) {
        this.name = name;
    }

    protected Task(Parcel in) {
        id = in.readInt();
        name = in.readString();
        order_no = in.readString();
        data = in.readString();
        date = in.readString();
        time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(order_no);
        dest.writeString(data);
        dest.writeString(date);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    @Override
    public String toString() {
        // The task name is the display text of the task spinners.
        return name;
    }
}
