/*
 * Holds one packaging goods record that can be shown in a selection list and passed between
 * Android components in a Parcel. getMessage builds the display text from the goods name plus one
 * spec field, chosen by the saved pack_info_index setting, which it reads on every call, so a
 * changed setting takes effect on the next call. writeToParcel, readFromParcel and the Parcel
 * constructor all handle the same eight strings in the same order, so adding or moving a field
 * means changing all three together.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.prefs.SettingsManager;

public class NewPackageInfo extends SelectItem implements Parcelable{

    public String short_name;
    public String goods_no;
    public String spec_name;
    public String spec_code;
    public String barcode;
    public String spec_no;
    public String goods_name;
    public String spec_id;

    public NewPackageInfo() {
    }

    @Override
    public String getMessage() {
        String goods_spec;
        // The setting defaults to 0. 0 picks spec_no, 1 spec_name, 2 barcode and 3 spec_code; any
        // other value leaves no spec part.
        switch (SettingsManager.getInstance().getInt("pack_info_index", 0)) {
            case 0:
                goods_spec = spec_no;
                break;
            case 1:
                goods_spec = spec_name;
                break;
            case 2:
                goods_spec = barcode;
                break;
            case 3:
                goods_spec = spec_code;
                break;
            default:
                goods_spec = "";
                break;
        }
        // A null or empty spec gives the bare goods name. Otherwise goods_name "Box" with spec
        // "A1" gives "Box(A1)".
        goods_spec = TextUtils.isEmpty(goods_spec) ? goods_name : (goods_name + "(" + goods_spec + ")");
        return goods_spec;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance, reading the fields in the order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel in) {
        short_name = in.readString();
        goods_no = in.readString();
        spec_name = in.readString();
        spec_code = in.readString();
        barcode = in.readString();
        spec_no = in.readString();
        goods_name = in.readString();
        spec_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(short_name);
        dest.writeString(goods_no);
        dest.writeString(spec_name);
        dest.writeString(spec_code);
        dest.writeString(barcode);
        dest.writeString(spec_no);
        dest.writeString(goods_name);
        dest.writeString(spec_id);
    }

    protected NewPackageInfo(Parcel in) {
        short_name = in.readString();
        goods_no = in.readString();
        spec_name = in.readString();
        spec_code = in.readString();
        barcode = in.readString();
        spec_no = in.readString();
        goods_name = in.readString();
        spec_id = in.readString();
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<NewPackageInfo> CREATOR = new Creator<NewPackageInfo>() {
        @Override
        public NewPackageInfo createFromParcel(Parcel source) {
            return new NewPackageInfo(source);
        }

        @Override
        public NewPackageInfo[] newArray(int size) {
            return new NewPackageInfo[size];
        }
    };
}
