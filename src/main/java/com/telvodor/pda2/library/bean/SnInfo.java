/*
 * Pairs an integer sn_id with its sn string and makes the pair Parcelable, so it can travel in an
 * Android Parcel. writeToParcel writes sn_id and then sn, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SnInfo implements Parcelable {

    private int sn_id;
    private String sn;

    public String getSn() {
        return sn;
    }

    public int getSn_id() {
        return sn_id;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSn_id(int sn_id) {
        this.sn_id = sn_id;
    }

    /**
     * Produces, for example, SnInfo{sn_id=7, sn='A1'} with sn quoted; a null sn prints as 'null'.
     */
    @Override
    public String toString() {
        return "SnInfo{" +
                "sn_id=" + sn_id +
                ", sn='" + sn + '\'' +
                '}';
    }

    public SnInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sn_id);
        dest.writeString(this.sn);
    }

    /**
     * Reads must follow the write order of writeToParcel, because swapping or adding a field on
     * one side only shifts every later read.
     */
    protected SnInfo(Parcel in) {
        this.sn_id = in.readInt();
        this.sn = in.readString();
    }

    public static final Parcelable.Creator<SnInfo> CREATOR = new Parcelable.Creator<SnInfo>() {
        @Override
        public SnInfo createFromParcel(Parcel source) {
            return new SnInfo(source);
        }

        @Override
        public SnInfo[] newArray(int size) {
            return new SnInfo[size];
        }
    };
}
