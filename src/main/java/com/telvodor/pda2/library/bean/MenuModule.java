/*
 * A Parcelable menu entry holding an int identity, a name, a rights key, an icon id and a fragment
 * name. The Parcel constructor rebuilds it field by field in the order writeToParcel writes, and
 * CREATOR lets Android recreate single entries and arrays.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述:模块菜单
 * 
 */

public class MenuModule implements Parcelable {


    public int module_identity;
    public String module_name;
    public String rights_key;
    public int icon;
    public String fragment;

    /**
     * Sets only the identity, name and rights key; icon stays 0 and fragment stays null until
     * assigned.
     */
    public MenuModule(String module_name, int module_identity, String rights_key) {
        this.module_identity = module_identity;
        this.module_name = module_name;
        this.rights_key = rights_key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.module_identity);
        dest.writeString(this.module_name);
        dest.writeString(this.rights_key);
        dest.writeInt(this.icon);
        dest.writeString(this.fragment);
    }

    public MenuModule() {
    }

    /**
     * Mirrors writeToParcel field for field, so adding a field means adding it to both methods at
     * the same position.
     */
    protected MenuModule(Parcel in) {
        this.module_identity = in.readInt();
        this.module_name = in.readString();
        this.rights_key = in.readString();
        this.icon = in.readInt();
        this.fragment = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name when unparcelling, so it must stay public
     * static final.
     */
    public static final Creator<MenuModule> CREATOR = new Creator<MenuModule>() {
        @Override
        public MenuModule createFromParcel(Parcel source) {
            return new MenuModule(source);
        }

        @Override
        public MenuModule[] newArray(int size) {
            return new MenuModule[size];
        }
    };
}
