/*
 * Response subclass that also carries a purchase request's state: a step and id integer, stock-out
 * ids and number, provider, warehouse, logistics, flag, contact, fee and remark strings, a nested
 * Provider and a Purchase in data. It is Parcelable so it can pass between Android components, and
 * writeToParcel and the Parcel constructor must list the same values in the same order, starting
 * with the two ints.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseResponse extends Response implements Parcelable {


    public int step;
    public int id;
    public String stockout_ids;
    public String stockout_no;
    public String provider_no;
    public String provider_id;
    public Provider provider;
    public String warehouse_no;
    public String warehouse_id;
    public String logistics_no;
    public String logistics_code;
    public String flag_name;
    public String flag_id;
    public String contact;
    public String telno;
    public String address;
    public String other_fee;
    public String post_fee;
    public String remark;
    public String stockout_id;
    public Purchase data;

    /**
     * Leaves step and id at 0 and every reference field null.
     */
    public PurchaseResponse() {
    }

    /**
     * Reads step and id first, then the strings with the nested Provider in the middle, mirroring
     * writeToParcel value for value; anything not read here stays at its default on the copy.
     */
    protected PurchaseResponse(Parcel in) {
        step = in.readInt();
        id = in.readInt();
        stockout_ids = in.readString();
        stockout_no = in.readString();
        provider_no = in.readString();
        provider_id = in.readString();
        // Provider is read with its own class loader so the platform can resolve the Provider
        // class named in the stream; a null provider written by writeParcelable reads back as
        // null.
        provider = in.readParcelable(Provider.class.getClassLoader());
        warehouse_no = in.readString();
        warehouse_id = in.readString();
        logistics_no = in.readString();
        logistics_code = in.readString();
        flag_name = in.readString();
        flag_id = in.readString();
        contact = in.readString();
        telno = in.readString();
        address = in.readString();
        other_fee = in.readString();
        post_fee = in.readString();
        remark = in.readString();
        stockout_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(step);
        dest.writeInt(id);
        dest.writeString(stockout_ids);
        dest.writeString(stockout_no);
        dest.writeString(provider_no);
        dest.writeString(provider_id);
        // writeParcelable records the provider's class name and then its own writeToParcel output,
        // passing the caller's flags through.
        dest.writeParcelable(provider, flags);
        dest.writeString(warehouse_no);
        dest.writeString(warehouse_id);
        dest.writeString(logistics_no);
        dest.writeString(logistics_code);
        dest.writeString(flag_name);
        dest.writeString(flag_id);
        dest.writeString(contact);
        dest.writeString(telno);
        dest.writeString(address);
        dest.writeString(other_fee);
        dest.writeString(post_fee);
        dest.writeString(remark);
        dest.writeString(stockout_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray allocates arrays for
     * batches.
     */
    public static final Creator<PurchaseResponse> CREATOR = new Creator<PurchaseResponse>() {
        @Override
        public PurchaseResponse createFromParcel(Parcel in) {
            return new PurchaseResponse(in);
        }

        @Override
        public PurchaseResponse[] newArray(int size) {
            return new PurchaseResponse[size];
        }
    };
}
