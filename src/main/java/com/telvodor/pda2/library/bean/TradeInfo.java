/*
 * Holds one trade with its stock-out, receiver, picklist, batch, warehouse, logistics and
 * print-status fields. It also carries two Goods lists, a nested TradeInfo and a list of stock-out
 * ids, and moves across Android components as a Parcelable. writeToParcel writes every field in
 * one fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same sequence. Almost every value, counts included, is kept as a string; only code is an int and
 * is_checked a Boolean.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TradeInfo implements Parcelable {

    public String trade_id;

    public String trade_no;

    public String stockout_id;

    public String stockout_no;

    public String status;

    public String consign_status;

    public String goods_type_count;

    public String goods_count;

    public String receiver_name;

    public String receiver_address;

    public String receiver_mobile;

    public String receiver_telno;

    public String receiver_area;

    public String picklist_no;

    public String batch_no;

    public String warehouse_id;

    public String warehouse_name;

    public String warehouse_no;

    public String logistics_id;

    public String logistics_no;

    public String logistics_name;

    public String picklist_print_status;

    public String logistics_print_status;

    public String sendbill_print_status;

    public ArrayList<Goods> goods_list;

    public String buyer_message;

    public String cs_remark;

    public String cart_no;

    /**
     * Boxed Boolean defaulting to false. It can still be set to null, and the parcel code carries
     * that null through rather than turning it into false.
     */
    public Boolean is_checked = false;

    public String batch_id;

    public ArrayList<Goods> details;

    public String start_batch_detail_id;

    public String end_batch_detail_id;

    /**
     * Primitive int, so it defaults to 0 and is parcelled with writeInt rather than as a string
     * like the other fields.
     */
    public int code;

    public String error;

    /**
     * A TradeInfo nested inside another. It is parcelled recursively, so each level writes its own
     * full field sequence.
     */
    public TradeInfo order_info;

    public String order_num;

    public String src_order_no;

    public String picklist_seq;

    public ArrayList<String> stockout_ids;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.trade_id);
        dest.writeString(this.trade_no);
        dest.writeString(this.stockout_id);
        dest.writeString(this.stockout_no);
        dest.writeString(this.status);
        dest.writeString(this.consign_status);
        dest.writeString(this.goods_type_count);
        dest.writeString(this.goods_count);
        dest.writeString(this.receiver_name);
        dest.writeString(this.receiver_address);
        dest.writeString(this.receiver_mobile);
        dest.writeString(this.receiver_telno);
        dest.writeString(this.receiver_area);
        dest.writeString(this.picklist_no);
        dest.writeString(this.batch_no);
        dest.writeString(this.warehouse_id);
        dest.writeString(this.warehouse_name);
        dest.writeString(this.warehouse_no);
        dest.writeString(this.logistics_id);
        dest.writeString(this.logistics_no);
        dest.writeString(this.logistics_name);
        dest.writeString(this.picklist_print_status);
        dest.writeString(this.logistics_print_status);
        dest.writeString(this.sendbill_print_status);
        dest.writeTypedList(this.goods_list);
        dest.writeString(this.buyer_message);
        dest.writeString(this.cs_remark);
        dest.writeString(this.cart_no);
        // writeValue tags the value with its type, so a null is stored as null rather than failing
        // as it would with a primitive write.
        dest.writeValue(this.is_checked);
        dest.writeString(this.batch_id);
        dest.writeTypedList(this.details);
        dest.writeString(this.start_batch_detail_id);
        dest.writeString(this.end_batch_detail_id);
        dest.writeInt(this.code);
        dest.writeString(this.error);
        // writeParcelable stores the class name before the contents, or a null marker when
        // order_info is null, so the reader can restore either case.
        dest.writeParcelable(this.order_info, flags);
        dest.writeString(this.order_num);
        dest.writeString(this.src_order_no);
        dest.writeString(this.picklist_seq);
        dest.writeStringList(this.stockout_ids);
    }

    public TradeInfo() {
    }

    /**
     * Mirrors writeToParcel field for field. Any change to one order must be made to the other, or
     * every value after the change is read from the wrong slot.
     */
    protected TradeInfo(Parcel in) {
        this.trade_id = in.readString();
        this.trade_no = in.readString();
        this.stockout_id = in.readString();
        this.stockout_no = in.readString();
        this.status = in.readString();
        this.consign_status = in.readString();
        this.goods_type_count = in.readString();
        this.goods_count = in.readString();
        this.receiver_name = in.readString();
        this.receiver_address = in.readString();
        this.receiver_mobile = in.readString();
        this.receiver_telno = in.readString();
        this.receiver_area = in.readString();
        this.picklist_no = in.readString();
        this.batch_no = in.readString();
        this.warehouse_id = in.readString();
        this.warehouse_name = in.readString();
        this.warehouse_no = in.readString();
        this.logistics_id = in.readString();
        this.logistics_no = in.readString();
        this.logistics_name = in.readString();
        this.picklist_print_status = in.readString();
        this.logistics_print_status = in.readString();
        this.sendbill_print_status = in.readString();
        this.goods_list = in.createTypedArrayList(Goods.CREATOR);
        this.buyer_message = in.readString();
        this.cs_remark = in.readString();
        this.cart_no = in.readString();
        // The cast restores the stored Boolean. A null written by writeToParcel comes back as
        // null, so is_checked can be null here even though its declared default is false.
        this.is_checked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.batch_id = in.readString();
        this.details = in.createTypedArrayList(Goods.CREATOR);
        this.start_batch_detail_id = in.readString();
        this.end_batch_detail_id = in.readString();
        this.code = in.readInt();
        this.error = in.readString();
        // Uses TradeInfo's class loader to rebuild the nested order through its CREATOR, and
        // yields null when the writer stored null.
        this.order_info = in.readParcelable(TradeInfo.class.getClassLoader());
        this.order_num = in.readString();
        this.src_order_no = in.readString();
        this.picklist_seq = in.readString();
        // Rebuilds the stock-out ids as a new ArrayList of strings; a list written as null comes
        // back null.
        this.stockout_ids = in.createStringArrayList();
    }

    public static final Parcelable.Creator<TradeInfo> CREATOR = new Parcelable.Creator<TradeInfo>() {
        @Override
        public TradeInfo createFromParcel(Parcel source) {
            return new TradeInfo(source);
        }

        @Override
        public TradeInfo[] newArray(int size) {
            return new TradeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
