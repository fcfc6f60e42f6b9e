/*
 * Carries a refund request's warehouse, logistics, customer, return contact, fee and remark
 * strings, plus a list of Goods lines, and is Parcelable so Android can pass it between
 * components. writeToParcel writes values in a fixed order and the Parcel constructor reads them
 * back in that same order, so the two sequences must always change together. CREATOR is the hook
 * the platform calls to rebuild an instance from a parcel.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PreRefundInfo implements Parcelable {


    public String flag_id;
    public String logistics_name;
    public String warehouse_no;
    public String warehouse_id;
    public String logistics_code;
    public String logistics_no;
    public String nick_name;
    public String name;
    public String customer_name;
    public String mobile;
    public String flag_name;
    public String discount_amount;
    public String other_fee;
    public String post_fee;
    public String post_amount;
    public String refund_no;
    public String return_name;
    public String return_mobile;
    public String return_telno;
    public String return_address;
    public String buyer_nick;
    public String receiver_name;
    public String receiver_address;
    public String remark;
    public List<Goods> refund_order_list;
    public String logistics_id;
    public String refund_id;
    public String modified;

    /**
     * Leaves every field null, including refund_order_list, for code that fills fields directly
     * after construction.
     */
    public PreRefundInfo() {
    }


    /**
     * Reads values strictly in the order writeToParcel wrote them; reading one field out of turn
     * would shift every later string into the wrong field without any error, since all but the
     * list are strings. Fields not read here stay null on the copy.
     */
    protected PreRefundInfo(Parcel in) {
        warehouse_no = in.readString();
        warehouse_id = in.readString();
        logistics_code = in.readString();
        logistics_no = in.readString();
        nick_name = in.readString();
        name = in.readString();
        customer_name = in.readString();
        mobile = in.readString();
        flag_name = in.readString();
        discount_amount = in.readString();
        other_fee = in.readString();
        post_fee = in.readString();
        post_amount = in.readString();
        refund_no = in.readString();
        return_name = in.readString();
        return_mobile = in.readString();
        return_telno = in.readString();
        return_address = in.readString();
        buyer_nick = in.readString();
        receiver_name = in.readString();
        receiver_address = in.readString();
        remark = in.readString();
        // The goods list sits between remark and logistics_id in the stream and is rebuilt element
        // by element through Goods.CREATOR, so Goods' own read and write must agree; a null list
        // written by writeTypedList comes back as null.
        refund_order_list = in.createTypedArrayList(Goods.CREATOR);
        logistics_id = in.readString();
        refund_id = in.readString();
        modified = in.readString();
    }

    /**
     * Platform entry point: createFromParcel delegates to the protected constructor, and newArray
     * allocates the typed array used when a batch is unparcelled.
     */
    public static final Creator<PreRefundInfo> CREATOR = new Creator<PreRefundInfo>() {
        @Override
        public PreRefundInfo createFromParcel(Parcel in) {
            return new PreRefundInfo(in);
        }

        @Override
        public PreRefundInfo[] newArray(int size) {
            return new PreRefundInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(warehouse_no);
        dest.writeString(warehouse_id);
        dest.writeString(logistics_code);
        dest.writeString(logistics_no);
        dest.writeString(nick_name);
        dest.writeString(name);
        dest.writeString(customer_name);
        dest.writeString(mobile);
        dest.writeString(flag_name);
        dest.writeString(discount_amount);
        dest.writeString(other_fee);
        dest.writeString(post_fee);
        dest.writeString(post_amount);
        dest.writeString(refund_no);
        dest.writeString(return_name);
        dest.writeString(return_mobile);
        dest.writeString(return_telno);
        dest.writeString(return_address);
        dest.writeString(buyer_nick);
        dest.writeString(receiver_name);
        dest.writeString(receiver_address);
        dest.writeString(remark);
        dest.writeTypedList(refund_order_list);
        dest.writeString(logistics_id);
        dest.writeString(refund_id);
        dest.writeString(modified);
    }
}
