/*
 * Permission values for each module of the handheld, held as strings, plus a map of per-field
 * rights, passed between components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the seven strings in the same order and then the map, so the two must be changed
 * together. RightsResponse carries an instance of this class as its data.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 权限
 */

public class Rights implements Parcelable {
    public String pda_stock;//入库
    public String pda_stockin;//上架
    public String pda_stockout;//播种
    public String pda_sales_trade;//发货
    public String pda_stall;//摊位
    public String pda_setting;//设置
    public String details;
    public HashMap<String, String> field_rights;

    public Rights() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pda_stock);
        dest.writeString(this.pda_stockin);
        dest.writeString(this.pda_stockout);
        dest.writeString(this.pda_sales_trade);
        dest.writeString(this.pda_stall);
        dest.writeString(this.pda_setting);
        dest.writeString(this.details);
        // The map is written as one Java-serialized object and read back with an unchecked cast to
        // HashMap<String, String>, so its keys and values must stay serializable strings.
        dest.writeSerializable(this.field_rights);
    }

    protected Rights(Parcel in) {
        this.pda_stock = in.readString();
        this.pda_stockin = in.readString();
        this.pda_stockout = in.readString();
        this.pda_sales_trade = in.readString();
        this.pda_stall = in.readString();
        this.pda_setting = in.readString();
        this.details = in.readString();
        this.field_rights = (HashMap<String, String>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rights> CREATOR = new Creator<Rights>() {
        @Override
        public Rights createFromParcel(Parcel source) {
            return new Rights(source);
        }

        @Override
        public Rights[] newArray(int size) {
            return new Rights[size];
        }
    };
}
