/*
 * Holds a stored box's details, including ids, warehouse and position, batch, expiry, creator,
 * status, counts, remark and its goods lines. It is Parcelable, so it can travel in an Android
 * Parcel.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BoxMenuDetail implements Parcelable{

    public String box_id;
    public String box_no;
    public int warehouse_id;
    public String position_no;
    public String batch_no;
    public String expire_date;
    public int creator_id;
    public int status;
    public String goods_count;
    public int goods_type_count;
    public String remark;
    public String position_id;
    public ArrayList<Goods> box_query_detail;

    /**
     * Leaves every field at its default, to be filled in directly.
     */
    public BoxMenuDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the Parcel layout: box_query_detail is written before position_id, and
     * the constructor reads them in that same order. Any new field must go into both places at the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.box_id);
        dest.writeString(this.box_no);
        dest.writeInt(this.warehouse_id);
        dest.writeString(this.position_no);
        dest.writeString(this.batch_no);
        dest.writeString(this.expire_date);
        dest.writeInt(this.creator_id);
        dest.writeInt(this.status);
        dest.writeString(this.goods_count);
        dest.writeInt(this.goods_type_count);
        dest.writeString(this.remark);
        dest.writeTypedList(this.box_query_detail);
        dest.writeString(this.position_id);
    }

    /**
     * Mirrors writeToParcel step by step; the goods lines are rebuilt through Goods.CREATOR, so
     * Goods must stay Parcelable.
     */
    protected BoxMenuDetail(Parcel in) {
        this.box_id = in.readString();
        this.box_no = in.readString();
        this.warehouse_id = in.readInt();
        this.position_no = in.readString();
        this.batch_no = in.readString();
        this.expire_date = in.readString();
        this.creator_id = in.readInt();
        this.status = in.readInt();
        this.goods_count = in.readString();
        this.goods_type_count = in.readInt();
        this.remark = in.readString();
        this.box_query_detail = in.createTypedArrayList(Goods.CREATOR);
        this.position_id = in.readString();
    }

    /**
     * Rebuilds instances from a Parcel by delegating to the protected constructor.
     */
    public static final Creator<BoxMenuDetail> CREATOR = new Creator<BoxMenuDetail>() {
        @Override
        public BoxMenuDetail createFromParcel(Parcel source) {
            return new BoxMenuDetail(source);
        }

        @Override
        public BoxMenuDetail[] newArray(int size) {
            return new BoxMenuDetail[size];
        }
    };
}
