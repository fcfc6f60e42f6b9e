/*
 * Parcelable record of a row within a zone, holding the zone id, the zone name and the row label.
 * The Parcel constructor and readFromParcel both read int, string, string in the order
 * writeToParcel writes them. toString builds the label shown for the row.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通道实体类
 */
public class RowZoneInfo implements Parcelable {

    public int zone_id;
    public String zone_name;
    public String row;

    public RowZoneInfo() {
    }

    /**
     * Fills an existing instance from a parcel in the same order as the Parcel constructor, so an
     * object can be reused instead of a new one being created.
     */
    public void readFromParcel(Parcel in) {
        this.zone_id = in.readInt();
        this.zone_name = in.readString();
        this.row = in.readString();
    }

    @Override
    public String toString() {
        // Gives the row, the aisle word and the zone in parentheses: row "A" and zone "Z1" give
        // "A通道(Z1)", and a null part prints as "null".
        return row + "通道" + "(" + zone_name + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.zone_id);
        dest.writeString(this.zone_name);
        dest.writeString(this.row);
    }

    public RowZoneInfo(int zone_id, String zone_name, String row) {
        this.zone_id = zone_id;
        this.zone_name = zone_name;
        this.row = row;
    }

    protected RowZoneInfo(Parcel in) {
        this.zone_id = in.readInt();
        this.zone_name = in.readString();
        this.row = in.readString();
    }

    public static final Creator<RowZoneInfo> CREATOR = new Creator<RowZoneInfo>() {
        @Override
        public RowZoneInfo createFromParcel(Parcel source) {
            return new RowZoneInfo(source);
        }

        @Override
        public RowZoneInfo[] newArray(int size) {
            return new RowZoneInfo[size];
        }
    };
}
