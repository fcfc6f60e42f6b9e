/*
 * Holds a packaging spec id and name as a selectable, parcelable list item. getIdentity,
 * getMessage and toString all return name, so the name acts as both its identity and its displayed
 * text. spec_id is parcelled together with name.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageInfo extends SelectItem implements Parcelable {
    public String spec_id;
    public String name;

    public PackageInfo() {
    }

    @Override
    public String getIdentity() {
        return name;
    }
    @Override
    public String getMessage() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(spec_id);
        dest.writeString(name);
    }

    /**
     * Reads spec_id and then name, matching the order in which writeToParcel writes them.
     */
    protected PackageInfo(Parcel in) {
        this.spec_id = in.readString();
        this.name = in.readString();
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PackageInfo> CREATOR = new Creator<PackageInfo>() {
        @Override
        public PackageInfo createFromParcel(Parcel source) {
            return new PackageInfo(source);
        }

        @Override
        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    };
}
