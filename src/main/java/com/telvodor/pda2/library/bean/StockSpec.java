/*
 * Per-spec stock record with spec ids and name, image, default position, and actual and available
 * stock as strings; it is Parcelable so StockGoods can carry it in spec_list.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StockSpec implements Parcelable {
    public String spec_id;
    public String spec_no;
    public String spec_name;

    public String avaliable_num;//可用库存数
    public String img_url;
    public String default_position;//默认库位
    public String stock_num;//实际库存数




    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order is spec_id, spec_no, spec_name, img_url, stock_num, avaliable_num,
     * default_position, not the declaration order. The Parcel constructor must read in this same
     * sequence, or values land in the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spec_id);
        dest.writeString(this.spec_no);
        dest.writeString(this.spec_name);
        dest.writeString(this.img_url);
        dest.writeString(this.stock_num);
        dest.writeString(this.avaliable_num);
        dest.writeString(this.default_position);
    }

    public StockSpec() {
    }

    protected StockSpec(Parcel in) {
        this.spec_id = in.readString();
        this.spec_no = in.readString();
        this.spec_name = in.readString();
        this.img_url = in.readString();
        this.stock_num = in.readString();
        this.avaliable_num = in.readString();
        this.default_position = in.readString();
    }

    public static final Creator<StockSpec> CREATOR = new Creator<StockSpec>() {
        @Override
        public StockSpec createFromParcel(Parcel source) {
            return new StockSpec(source);
        }

        @Override
        public StockSpec[] newArray(int size) {
            return new StockSpec[size];
        }
    };
}
