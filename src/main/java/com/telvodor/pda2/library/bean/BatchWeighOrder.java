/*
 * Holds a row of seq, logistics number and reason, all strings, and makes it Parcelable so it can
 * travel in an Android Parcel.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BatchWeighOrder implements Parcelable {

    public String seq;
    public String logistics_no;
    public String reason;

    public BatchWeighOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings in field order; the Parcel constructor must read them back in that
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.seq);
        dest.writeString(this.logistics_no);
        dest.writeString(this.reason);
    }

    protected BatchWeighOrder(Parcel in) {
        this.seq = in.readString();
        this.logistics_no = in.readString();
        this.reason = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<BatchWeighOrder> CREATOR = new Creator<BatchWeighOrder>() {
        @Override
        public BatchWeighOrder createFromParcel(Parcel source) {
            return new BatchWeighOrder(source);
        }

        @Override
        public BatchWeighOrder[] newArray(int size) {
            return new BatchWeighOrder[size];
        }
    };
}
