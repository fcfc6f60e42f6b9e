/*
 * Stock record for one goods entry, grouping its names, ids, class, brand and stock number with
 * its StockSpec list; it is Parcelable so it can cross Android components. writeToParcel and the
 * Parcel constructor must keep the same field order, ending with spec_list.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StockGoods implements Parcelable {

    public String spec_count;
    public String goods_no;
    public String goods_name;
    public String short_name;
    public String goods_id;
    public String goods_stock_num;
    public String class_name;
    public String brand_name;
    public ArrayList<StockSpec> spec_list;

    public StockGoods() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spec_count);
        dest.writeString(this.goods_no);
        dest.writeString(this.goods_name);
        dest.writeString(this.short_name);
        dest.writeString(this.goods_id);
        dest.writeString(this.goods_stock_num);
        dest.writeString(this.class_name);
        dest.writeString(this.brand_name);
        // writeList writes each element through writeValue along with its class, so elements must
        // be a type Parcel can write, such as the Parcelable StockSpec.
        dest.writeList(this.spec_list);
    }

    protected StockGoods(Parcel in) {
        this.spec_count = in.readString();
        this.goods_no = in.readString();
        this.goods_name = in.readString();
        this.short_name = in.readString();
        this.goods_id = in.readString();
        this.goods_stock_num = in.readString();
        this.class_name = in.readString();
        this.brand_name = in.readString();
        // readList fills an existing list, so one is created first, and StockSpec's class loader
        // lets Parcel resolve the class recorded in the stream; a null spec_list written earlier
        // comes back as an empty list.
        this.spec_list = new ArrayList();
        in.readList(this.spec_list, StockSpec.class.getClassLoader());
    }

    public static final Creator<StockGoods> CREATOR = new Creator<StockGoods>() {
        @Override
        public StockGoods createFromParcel(Parcel source) {
            return new StockGoods(source);
        }

        @Override
        public StockGoods[] newArray(int size) {
            return new StockGoods[size];
        }
    };
}
