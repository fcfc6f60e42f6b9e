/*
 * Holds a warehouse's number, name, id and type as strings, exposes getters for the number and id,
 * and parcels all four fields in one fixed order through CREATOR.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Warehouse implements Parcelable {


    public String warehouse_no;

    public String name;

    public String warehouse_id;

    public String type;

    public String getWarehouse_no() {
        return warehouse_no;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    /**
     * Returns the name alone, which is null when unset, so text built through toString shows just
     * the name.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.warehouse_no);
        dest.writeString(this.name);
        dest.writeString(this.warehouse_id);
        dest.writeString(this.type);
    }

    public Warehouse() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; reordering either side swaps
     * values.
     */
    protected Warehouse(Parcel in) {
        this.warehouse_no = in.readString();
        this.name = in.readString();
        this.warehouse_id = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<Warehouse> CREATOR = new Parcelable.Creator<Warehouse>() {
        @Override
        public Warehouse createFromParcel(Parcel source) {
            return new Warehouse(source);
        }

        @Override
        public Warehouse[] newArray(int size) {
            return new Warehouse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
