/*
 * One goods line of a replenishment task: target and recommended positions, quantity strings and a
 * list of RecommendPosition transfers, on top of the goods fields inherited from BaseGoodsMessage.
 * It moves between Android components as a Parcelable. writeToParcel flattens a fixed sequence of
 * fields, and the Parcel constructor, reached through CREATOR, reads that same sequence back.
 * Display code can read the expiry through getExpireDate instead of the raw field so that unset
 * dates come out blank.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReplenishmentMissionDetail extends BaseGoodsMessage implements Parcelable {
    public String to_position_id;

    public String to_position_no;//目标位置
    public String out_position_no;//推荐位置
    public String out_position_id;

    public String from_position_no;//目标位置 （这里目标位置使用from）

    /**
     * Quantity kept as a string, starting at "0" rather than null.
     */
    public String num = "0";

    public int statusColor;

    /**
     * Starts as "" rather than null, but the parcel read or a direct assignment can still put null
     * here, which is why getExpireDate checks for it.
     */
    public String expire_date ="";

    public String check_num ="0";

    public String shortage_num;
    public String show_shortage_num;
    public String warn_num;
    public String stock_num;
    public List<RecommendPosition> transfer_info;

    public boolean isFinish = false;
    public boolean isSelect;

    /**
     * Returns "" for both null and the zero timestamp "0000-00-00 00:00:00", so callers only need
     * to test one empty value; any other string is returned unchanged.
     */
    public String getExpireDate(){
        if (expire_date != null && !"0000-00-00 00:00:00".equals(expire_date)) {
            return expire_date;
        } else {
            return "";
        }
    }

    public ReplenishmentMissionDetail() {
    }


    /**
     * The order of writes here is the parcel format. The Parcel constructor reads in exactly this
     * sequence, so a field added or moved must change both places the same way, or every later
     * read lands on the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.to_position_id);
        dest.writeString(this.to_position_no);
        dest.writeString(this.out_position_no);
        dest.writeString(this.out_position_id);
        dest.writeString(this.num);
        dest.writeString(this.shortage_num);
        dest.writeString(this.show_shortage_num);
        dest.writeString(this.stock_num);
        dest.writeString(this.warn_num);
        // writeTypedList marks a null list, so createTypedArrayList on the read side restores null
        // rather than an empty list.
        dest.writeTypedList(this.transfer_info);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isFinish ? (byte) 1 : (byte) 0);
        dest.writeString(this.spec_code);
        dest.writeString(this.short_name);
        dest.writeString(this.goods_no);
        dest.writeString(this.spec_name);
        dest.writeString(this.barcode);
        dest.writeString(this.spec_no);
        dest.writeString(this.goods_name);
        dest.writeString(this.img_url);
        dest.writeString(this.spec_id);
        dest.writeString(this.expire_date);
    }

    protected ReplenishmentMissionDetail(Parcel in) {
        this.to_position_id = in.readString();
        this.to_position_no = in.readString();
        this.out_position_no = in.readString();
        this.out_position_id = in.readString();
        this.num = in.readString();
        this.shortage_num = in.readString();
        this.show_shortage_num = in.readString();
        this.stock_num = in.readString();
        this.warn_num=in.readString();
        // Each element is rebuilt through RecommendPosition.CREATOR.
        this.transfer_info = in.createTypedArrayList(RecommendPosition.CREATOR);
        this.isFinish = in.readByte() != 0;
        this.spec_code = in.readString();
        this.short_name = in.readString();
        this.goods_no = in.readString();
        this.spec_name = in.readString();
        this.barcode = in.readString();
        this.spec_no = in.readString();
        this.goods_name = in.readString();
        this.img_url = in.readString();
        this.spec_id = in.readString();
        this.expire_date=in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's parcel machinery looks up this static field by the name CREATOR to rebuild single
     * instances and arrays of this type.
     */
    public static final Creator<ReplenishmentMissionDetail> CREATOR = new Creator<ReplenishmentMissionDetail>() {
        @Override
        public ReplenishmentMissionDetail createFromParcel(Parcel source) {
            return new ReplenishmentMissionDetail(source);
        }

        @Override
        public ReplenishmentMissionDetail[] newArray(int size) {
            return new ReplenishmentMissionDetail[size];
        }
    };

}
