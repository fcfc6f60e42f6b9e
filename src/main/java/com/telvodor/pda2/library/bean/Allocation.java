/*
 * Carries a warehouse transfer order: source and target warehouses, delivery details, the current
 * step and position, and its detail lines. It extends Response and implements Parcelable, so it
 * can travel in an Android Parcel. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Allocation extends Response implements Parcelable {
    public int step;
    public int order_id;
    // 调拨单信息
    public String transfer_no;
    /**
     * Starts as an empty string rather than null, but after a Parcel round trip it holds whatever
     * was written, including null.
     */
    public String from_warehouse_no = "";
    public String from_warehouse_id;
    public String to_warehouse_no = "";
    public String to_warehouse_id;
    // 配送信息
    public String address;
    public String contact;
    public String telno;
    public String logistics_no;
    public String remark;
    /**
     * Sent with writeBooleanArray and read back with createBooleanArray, so a null array comes
     * back as null.
     */
    public boolean[] batch_set;

    public String transfer_detail_info;
    public List<TransferDetailInfo> detail_info;
    public String currentPosition;
    public int logistics_id;
    public String transfer_id;

    public Allocation() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the Parcel layout; the constructor reads the same order, so adding or
        // moving a field means changing both places together. No inherited Response fields are
        // written here.
        dest.writeInt(this.step);
        dest.writeInt(this.order_id);
        dest.writeString(this.transfer_no);
        dest.writeString(this.from_warehouse_no);
        dest.writeString(this.from_warehouse_id);
        dest.writeString(this.to_warehouse_no);
        dest.writeString(this.to_warehouse_id);
        dest.writeString(this.address);
        dest.writeString(this.contact);
        dest.writeString(this.telno);
        dest.writeString(this.logistics_no);
        dest.writeString(this.remark);
        dest.writeString(this.transfer_detail_info);
        dest.writeBooleanArray(this.batch_set);
        dest.writeTypedList(this.detail_info);
        dest.writeString(this.currentPosition);
        dest.writeInt(this.logistics_id);
        dest.writeString(this.transfer_id);
    }

    /**
     * Mirrors writeToParcel step by step; detail_info is rebuilt through
     * TransferDetailInfo.CREATOR, so that type must stay Parcelable.
     */
    protected Allocation(Parcel in) {
        this.step = in.readInt();
        this.order_id = in.readInt();
        this.transfer_no = in.readString();
        this.from_warehouse_no = in.readString();
        this.from_warehouse_id =  in.readString();
        this.to_warehouse_no = in.readString();
        this.to_warehouse_id = in.readString();
        this.address = in.readString();
        this.contact = in.readString();
        this.telno = in.readString();
        this.logistics_no = in.readString();
        this.remark = in.readString();
        this.transfer_detail_info = in.readString();
        this.batch_set = in.createBooleanArray();
        this.detail_info = in.createTypedArrayList(TransferDetailInfo.CREATOR);
        this.currentPosition = in.readString();
        this.logistics_id = in.readInt();
        this.transfer_id = in.readString();
    }

    /**
     * Rebuilds instances from a Parcel by delegating to the protected constructor.
     */
    public static final Creator<Allocation> CREATOR = new Creator<Allocation>() {
        @Override
        public Allocation createFromParcel(Parcel source) {
            return new Allocation(source);
        }

        @Override
        public Allocation[] newArray(int size) {
            return new Allocation[size];
        }
    };
}
