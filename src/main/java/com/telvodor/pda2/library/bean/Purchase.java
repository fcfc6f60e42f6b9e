/*
 * Models a purchase order as strings for its numbers, warehouse, provider, logistics, timestamps,
 * counts and status, plus an ArrayList of Goods lines, and is Parcelable so it can pass between
 * Android components. writeToParcel and the Parcel constructor walk the same twenty-three values
 * in the same order, and CREATOR is how the platform reaches that constructor.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Purchase implements Parcelable {


    public String purchase_no;
    public String purchase_id;
    public String warehouse_no;
    public String warehouse_id;
    public String warehouse_name;
    public String stockout_ids;
    public String remark;
    public ArrayList<Goods> detail;
    public String provider_no;
    public String provider_id;
    public String provider_name;
    public String logistics;
    public String logistics_no;
    public String post_fee;
    public String arrival_no;
    public String created;
    public String modified;
    public String create_info;
    public String goods_type_count;
    public String goods_count;
    public String arrived_count;
    public String status;
    public String num;

    /**
     * Leaves every field null, including the detail list, so callers must check detail before
     * iterating it.
     */
    public Purchase() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; inserting, removing or
     * reordering a field on one side without the other shifts every later value into the wrong
     * field.
     */
    protected Purchase(Parcel in) {
        purchase_no = in.readString();
        purchase_id = in.readString();
        warehouse_no = in.readString();
        warehouse_id = in.readString();
        warehouse_name = in.readString();
        stockout_ids = in.readString();
        remark = in.readString();
        // Goods lines are rebuilt one by one through Goods.CREATOR; a null list written by
        // writeTypedList comes back null and an empty one as an empty ArrayList.
        detail = in.createTypedArrayList(Goods.CREATOR);
        provider_no = in.readString();
        provider_id = in.readString();
        provider_name = in.readString();
        logistics = in.readString();
        logistics_no = in.readString();
        post_fee = in.readString();
        arrival_no = in.readString();
        created = in.readString();
        modified = in.readString();
        create_info = in.readString();
        goods_type_count = in.readString();
        goods_count = in.readString();
        arrived_count = in.readString();
        status = in.readString();
        num = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(purchase_no);
        dest.writeString(purchase_id);
        dest.writeString(warehouse_no);
        dest.writeString(warehouse_id);
        dest.writeString(warehouse_name);
        dest.writeString(stockout_ids);
        dest.writeString(remark);
        dest.writeTypedList(detail);
        dest.writeString(provider_no);
        dest.writeString(provider_id);
        dest.writeString(provider_name);
        dest.writeString(logistics);
        dest.writeString(logistics_no);
        dest.writeString(post_fee);
        dest.writeString(arrival_no);
        dest.writeString(created);
        dest.writeString(modified);
        dest.writeString(create_info);
        dest.writeString(goods_type_count);
        dest.writeString(goods_count);
        dest.writeString(arrived_count);
        dest.writeString(status);
        dest.writeString(num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray allocates the array
     * used when a batch of purchases is unparcelled.
     */
    public static final Creator<Purchase> CREATOR = new Creator<Purchase>() {
        @Override
        public Purchase createFromParcel(Parcel in) {
            return new Purchase(in);
        }

        @Override
        public Purchase[] newArray(int size) {
            return new Purchase[size];
        }
    };
}
