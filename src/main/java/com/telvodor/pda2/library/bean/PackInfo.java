/*
 * Holds one package of an order, with its box number, count and goods list, and parcels it for
 * passing between components. writeToParcel and the Parcel constructor handle pack_id, box_no,
 * pack_count and goods_list in the same order, so any change must be made in both. isSelect is not
 * part of the parcel, so an unparcelled copy always starts with it false.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PackInfo implements Parcelable {
    public String pack_id;
    public String box_no;
    public String pack_count;
    public List<StockOutPackingInfo> goods_list;
    public boolean isSelect = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pack_id);
        dest.writeString(this.box_no);
        dest.writeString(this.pack_count);
        // The typed list writes each StockOutPackingInfo through its own parcel method. It is read
        // back with that class's CREATOR; a null list comes back null rather than empty.
        dest.writeTypedList(this.goods_list);
    }

    public PackInfo() {
    }

    protected PackInfo(Parcel in) {
        this.pack_id = in.readString();
        this.box_no = in.readString();
        this.pack_count = in.readString();
        this.goods_list = in.createTypedArrayList(StockOutPackingInfo.CREATOR);
    }

    public static final Parcelable.Creator<PackInfo> CREATOR = new Parcelable.Creator<PackInfo>() {
        @Override
        public PackInfo createFromParcel(Parcel source) {
            return new PackInfo(source);
        }

        @Override
        public PackInfo[] newArray(int size) {
            return new PackInfo[size];
        }
    };
}
