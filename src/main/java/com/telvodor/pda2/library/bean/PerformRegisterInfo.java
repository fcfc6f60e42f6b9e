/*
 * Holds a picklist sequence, a message and a count returned for a register operation, and parcels
 * them. writeToParcel and the Parcel constructor handle picklist_seq, message and count in that
 * order. The int and string positions must stay aligned, or every later read shifts.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PerformRegisterInfo implements Parcelable {

    public int picklist_seq;
    public String message;
    //该操作占用唯一号的数量
    public int count;

    public PerformRegisterInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected PerformRegisterInfo(Parcel in) {
        this.picklist_seq = in.readInt();
        this.message = in.readString();
        this.count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.picklist_seq);
        dest.writeString(this.message);
        dest.writeInt(this.count);
    }


    /**
     * Required by Parcelable to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PerformRegisterInfo> CREATOR = new Parcelable.Creator<PerformRegisterInfo>() {
        @Override
        public PerformRegisterInfo createFromParcel(Parcel source) {
            return new PerformRegisterInfo(source);
        }

        @Override
        public PerformRegisterInfo[] newArray(int size) {
            return new PerformRegisterInfo[size];
        }
    };
}
