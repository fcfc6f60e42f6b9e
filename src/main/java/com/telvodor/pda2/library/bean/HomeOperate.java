/*
 * A Parcelable home-list entry holding a name, a right string, an int identity, an image id and a
 * fragment name. It can be built from explicit values, copied by name from nested module lists, or
 * rebuilt from a Parcel.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.List;

/**
 * 类描述:首页列表
 *
 */

public class HomeOperate implements Parcelable {

    public String name;
    public int identity;//功能标识
    public int image;
    public String fragment;//对应的fragment名称
    public String right;


    public HomeOperate(String name, String right, int identity, int image, String fragment) {
        this.name = name;
        this.right = right;
        this.identity = identity;
        this.image = image;
        this.fragment = fragment;
    }

    /**
     * Scans the modules in order and copies every field from the first entry whose name equals
     * module_name. The labeled break exits both loops on that first match, so later duplicates are
     * ignored; if nothing matches, the fields stay null or 0.
     */
    public HomeOperate(List<List<HomeOperate>> allModule, String module_name) {
        out:
        for (List<HomeOperate> module : allModule) {
            for (HomeOperate home : module) {
                if (home.name.equals(module_name)) {
                    this.name = home.name;
                    this.image = home.image;
                    this.fragment = home.fragment;
                    this.identity = home.identity;
                    this.right = home.right;
                    break out;
                }
            }

        }
    }

    public HomeOperate() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.image);
        dest.writeString(this.fragment);
        dest.writeString(this.right);
        dest.writeInt(this.identity);
    }

    /**
     * Reads in the exact order writeToParcel wrote.
     */
    protected HomeOperate(Parcel in) {
        this.name = in.readString();
        this.image = in.readInt();
        this.fragment = in.readString();
        this.right = in.readString();
        this.identity = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild single entries and arrays from a Parcel.
     */
    public static final Parcelable.Creator<HomeOperate> CREATOR = new Parcelable.Creator<HomeOperate>() {
        @Override
        public HomeOperate createFromParcel(Parcel source) {
            return new HomeOperate(source);
        }

        @Override
        public HomeOperate[] newArray(int size) {
            return new HomeOperate[size];
        }
    };
}
