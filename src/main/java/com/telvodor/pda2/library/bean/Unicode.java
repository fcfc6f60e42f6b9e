/*
 * Carries a unique code and its code type as two strings, and moves them across Android components
 * as a Parcelable.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Unicode implements Parcelable {

    public String unique_code;

    public String code_type;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unique_code);
        dest.writeString(this.code_type);
    }

    public Unicode() {
    }

    /**
     * Reads unique_code then code_type, the order writeToParcel writes them. Swapping either side
     * swaps the two values on arrival.
     */
    protected Unicode(Parcel in) {
        this.unique_code = in.readString();
        this.code_type = in.readString();
    }

    public static final Parcelable.Creator<Unicode> CREATOR = new Parcelable.Creator<Unicode>() {
        @Override
        public Unicode createFromParcel(Parcel source) {
            return new Unicode(source);
        }

        @Override
        public Unicode[] newArray(int size) {
            return new Unicode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
