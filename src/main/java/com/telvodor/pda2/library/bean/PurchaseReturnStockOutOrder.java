/*
 * Holds one purchase-return stock-out order as twenty strings: ids and numbers, logistics,
 * provider and contact details, fees, remark, modification time, goods counts and a flag, and is
 * Parcelable so it can move between Android components. All twenty fields are written by
 * writeToParcel and read back by the Parcel constructor in one shared order, so a change to either
 * must be made in the other. CREATOR links the platform to that constructor.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseReturnStockOutOrder implements Parcelable {
    public String stockout_id;
    public String stockout_no;
    public String warehouse_id;
    public String logistics_id;
    public String logistics_code;
    public String logistics_no;
    public String provider_id;
    public String provider_name;
    public String provider_no;
    public String contact;
    public String telno;
    public String address;
    public String other_fee;
    public String post_fee;
    public String remark;
    public String modified;
    public String goods_count;
    public String goods_type_count;
    public String flag_id;
    public String flag_name;

    /**
     * Leaves all twenty fields null for code that fills them after construction.
     */
    public PurchaseReturnStockOutOrder() {
    }

    /**
     * Restores each field in the sequence writeToParcel used; because every value is a string, a
     * misordered read does not fail but silently stores, for example, the stockout number in
     * stockout_id.
     */
    protected PurchaseReturnStockOutOrder(Parcel in) {
        stockout_id = in.readString();
        stockout_no = in.readString();
        warehouse_id = in.readString();
        logistics_id = in.readString();
        logistics_code = in.readString();
        logistics_no = in.readString();
        provider_id = in.readString();
        provider_name = in.readString();
        provider_no = in.readString();
        contact = in.readString();
        telno = in.readString();
        address = in.readString();
        other_fee = in.readString();
        post_fee = in.readString();
        remark = in.readString();
        modified = in.readString();
        goods_count = in.readString();
        goods_type_count = in.readString();
        flag_id = in.readString();
        flag_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stockout_id);
        dest.writeString(stockout_no);
        dest.writeString(warehouse_id);
        dest.writeString(logistics_id);
        dest.writeString(logistics_code);
        dest.writeString(logistics_no);
        dest.writeString(provider_id);
        dest.writeString(provider_name);
        dest.writeString(provider_no);
        dest.writeString(contact);
        dest.writeString(telno);
        dest.writeString(address);
        dest.writeString(other_fee);
        dest.writeString(post_fee);
        dest.writeString(remark);
        dest.writeString(modified);
        dest.writeString(goods_count);
        dest.writeString(goods_type_count);
        dest.writeString(flag_id);
        dest.writeString(flag_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray allocates arrays for
     * batches.
     */
    public static final Creator<PurchaseReturnStockOutOrder> CREATOR = new Creator<PurchaseReturnStockOutOrder>() {
        @Override
        public PurchaseReturnStockOutOrder createFromParcel(Parcel in) {
            return new PurchaseReturnStockOutOrder(in);
        }

        @Override
        public PurchaseReturnStockOutOrder[] newArray(int size) {
            return new PurchaseReturnStockOutOrder[size];
        }
    };
}
