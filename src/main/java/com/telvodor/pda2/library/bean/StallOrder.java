/*
 * Stall order summary row with stall number, creator, created time and total count, Parcelable for
 * passing between Android components. writeToParcel and the Parcel constructor share the order
 * stall_no, creator_name, created, total_num.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StallOrder implements Parcelable {

    public String stall_no;
    public String creator_name;
    public String created;
    public String total_num;
    /**
     * Not parceled, so a rebuilt StallOrder always starts unselected.
     */
    public  boolean  select;//是否被选中

    public StallOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stall_no);
        dest.writeString(this.creator_name);
        dest.writeString(this.created);
        dest.writeString(this.total_num);
    }

    protected StallOrder(Parcel in) {
        this.stall_no = in.readString();
        this.creator_name = in.readString();
        this.created = in.readString();
        this.total_num = in.readString();
    }

    public static final Parcelable.Creator<StallOrder> CREATOR = new Parcelable.Creator<StallOrder>() {
        @Override
        public StallOrder createFromParcel(Parcel source) {
            return new StallOrder(source);
        }

        @Override
        public StallOrder[] newArray(int size) {
            return new StallOrder[size];
        }
    };
}
