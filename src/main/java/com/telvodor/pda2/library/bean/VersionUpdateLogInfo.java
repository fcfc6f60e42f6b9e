/*
 * Holds a version's code, name, file size, download url and two detail texts, and moves them
 * across Android components as a Parcelable. Unlike UpdateInfo, the file size here is kept as a
 * string and is never parsed.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionUpdateLogInfo implements Parcelable {

    public int versionCode;
    public String versionName;
    public String fileSize;
    public String url;
    public String detail;
    public String details;

    public VersionUpdateLogInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.fileSize);
        dest.writeString(this.url);
        dest.writeString(this.detail);
        dest.writeString(this.details);
    }

    /**
     * Reads versionCode first as an int, then the five strings in the exact order writeToParcel
     * writes them.
     */
    protected VersionUpdateLogInfo(Parcel in) {
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.fileSize = in.readString();
        this.url = in.readString();
        this.detail = in.readString();
        this.details = in.readString();
    }

    public static final Parcelable.Creator<VersionUpdateLogInfo> CREATOR = new Parcelable.Creator<VersionUpdateLogInfo>() {
        @Override
        public VersionUpdateLogInfo createFromParcel(Parcel source) {
            return new VersionUpdateLogInfo(source);
        }

        @Override
        public VersionUpdateLogInfo[] newArray(int size) {
            return new VersionUpdateLogInfo[size];
        }
    };
}
