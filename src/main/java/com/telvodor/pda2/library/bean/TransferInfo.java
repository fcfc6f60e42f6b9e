/*
 * Holds one transfer order header: source and target warehouse numbers and ids, contact and
 * logistics details, and identifiers and timestamps. The class is Parcelable. Several fields have
 * preset values, so a new instance already carries is_submit 1, type 1, mode 2 and empty strings
 * for address, contact, telno, remark and logistics_id. writeToParcel and the Parcel constructor
 * use one shared field order.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferInfo implements Parcelable {

    public String transfer_id;

    public String transfer_no;

    public String from_warehouse_no;

    public String to_warehouse_no;

    public String outer_no;

    public String modified;

    public String employee_no;

    public String created;

    public int is_submit = 1;

    public int type = 1;

    public int mode = 2;

    public String address = "";

    public String contact = "";

    public String telno = "";

    public String remark = "";

    public String logistics_id = "";

    public String from_warehouse_id;

    public String to_warehouse_id;

    public TransferInfo() {
    }

    /**
     * Sets only the two warehouse numbers; all other fields keep their declared defaults and the
     * warehouse ids stay null.
     */
    public TransferInfo(String fromWarehouseNo, String toWarehouseNo) {
        from_warehouse_no = fromWarehouseNo;
        to_warehouse_no = toWarehouseNo;
    }

    /**
     * Uses the same warehouse number for both source and target, leaving both ids null.
     */
    public TransferInfo(String warehouseNo) {
        to_warehouse_no = warehouseNo;
        from_warehouse_no = warehouseNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.is_submit);
        dest.writeInt(this.type);
        dest.writeInt(this.mode);
        dest.writeString(this.outer_no);
        dest.writeString(this.from_warehouse_no);
        dest.writeString(this.from_warehouse_id);
        dest.writeString(this.to_warehouse_no);
        dest.writeString(this.to_warehouse_id);
        dest.writeString(this.address);
        dest.writeString(this.contact);
        dest.writeString(this.telno);
        dest.writeString(this.logistics_id);
        dest.writeString(this.remark);
        dest.writeString(this.transfer_id);
        dest.writeString(this.transfer_no);
        dest.writeString(this.modified);
        dest.writeString(this.employee_no);
        dest.writeString(this.created);
    }

    /**
     * Reads the three ints first, then the strings, matching writeToParcel exactly. Values read
     * here replace the field defaults, so any string written as null comes back null even where
     * the field declares an empty default.
     */
    protected TransferInfo(Parcel in) {
        this.is_submit = in.readInt();
        this.type = in.readInt();
        this.mode = in.readInt();
        this.outer_no = in.readString();
        this.from_warehouse_no = in.readString();
        this.from_warehouse_id = in.readString();
        this.to_warehouse_no = in.readString();
        this.to_warehouse_id = in.readString();
        this.address = in.readString();
        this.contact = in.readString();
        this.telno = in.readString();
        this.logistics_id = in.readString();
        this.remark = in.readString();
        this.transfer_id = in.readString();
        this.transfer_no = in.readString();
        this.modified = in.readString();
        this.employee_no = in.readString();
        this.created = in.readString();
    }

    public static final Parcelable.Creator<TransferInfo> CREATOR = new Parcelable.Creator<TransferInfo>() {
        @Override
        public TransferInfo createFromParcel(Parcel source) {
            return new TransferInfo(source);
        }

        @Override
        public TransferInfo[] newArray(int size) {
            return new TransferInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
