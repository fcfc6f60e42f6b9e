/*
 * One serial number tied to a spec, with its source order, status, a check flag and the stockout
 * id used when it is voided, passed as a Parcelable. writeToParcel and the Parcel constructor go
 * through the same seven fields in one order, so a change to one side needs the same change on the
 * other. SmartRefundGoods carries a list of these and rebuilds them through CREATOR.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SerialNumberBean implements Parcelable {

    public String spec_id;
    public String sn_id;
    public String src_order_no;
    public String status;
    /**
     * Starts unchecked. It travels as byte 1 or 0, and any nonzero byte reads back as true.
     */
    public boolean isCheck = false;
    public String sn;

    //作废的序列号的stockout_id 用于结束作废
    public String stockout_id;

    public SerialNumberBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spec_id);
        dest.writeString(this.sn_id);
        dest.writeString(this.src_order_no);
        dest.writeString(this.status);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.sn);
        dest.writeString(this.stockout_id);
    }

    protected SerialNumberBean(Parcel in) {
        this.spec_id = in.readString();
        this.sn_id = in.readString();
        this.src_order_no = in.readString();
        this.status = in.readString();
        this.isCheck = in.readByte() != 0;
        this.sn = in.readString();
        this.stockout_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Called by SmartRefundGoods, through createTypedArrayList, for each serial number when its
     * sn_list is restored from a parcel.
     */
    public static final Creator<SerialNumberBean> CREATOR = new Creator<SerialNumberBean>() {
        @Override
        public SerialNumberBean createFromParcel(Parcel source) {
            return new SerialNumberBean(source);
        }

        @Override
        public SerialNumberBean[] newArray(int size) {
            return new SerialNumberBean[size];
        }
    };
}
