/*
 * Describes a source and target position for one goods item, adding position numbers, stock and
 * allocation counts, a check count, an int statusColor, a shortage string, an expiry date and a
 * selection flag to the goods fields of BaseGoodsMessage. It can be built from a
 * ReplenishmentMissionDetail or restored from a parcel, and is Parcelable so it can pass between
 * Android components.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendPosition extends BaseGoodsMessage implements Parcelable {
    public String from_position_id;

    public String position_stock_num;
    public String from_position_no;
    public String to_position_no;
    /**
     * position_allocation_num and check_num start at "0", so instances that never set them read
     * zero rather than null.
     */
    public String position_allocation_num = "0";

    public String check_num = "0";

    public int statusColor = 0;

    public String show_shortage_num;

    public String expire_date;

    public boolean isSelect = false;

    public RecommendPosition() {
    }

    /**
     * Reads five position values, then seven goods strings inherited from BaseGoodsMessage, then
     * expire_date, matching writeToParcel's order. Fields it does not read keep their initial
     * values on the copy: check_num "0", statusColor 0, isSelect false and show_shortage_num null.
     */
    protected RecommendPosition(Parcel in) {
        from_position_id = in.readString();
        from_position_no = in.readString();
        to_position_no = in.readString();
        position_stock_num = in.readString();
        position_allocation_num = in.readString();
        short_name = in.readString();
        goods_no = in.readString();
        spec_name = in.readString();
        barcode = in.readString();
        spec_no = in.readString();
        goods_name = in.readString();
        img_url = in.readString();
        expire_date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from_position_id);
        dest.writeString(from_position_no);
        dest.writeString(to_position_no);
        dest.writeString(position_stock_num);
        dest.writeString(position_allocation_num);
        dest.writeString(short_name);
        dest.writeString(goods_no);
        dest.writeString(spec_name);
        dest.writeString(barcode);
        dest.writeString(spec_no);
        dest.writeString(goods_name);
        dest.writeString(img_url);
        dest.writeString(expire_date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies goods data through BaseGoodsMessage's constructor, then puts the mission's target
     * position in both the from and to slots and its shortage_num in position_stock_num; for a
     * detail with to_position_no "A-01" and shortage_num "5", the result has from_position_no and
     * to_position_no "A-01" and position_stock_num "5". goods_name is set again after the super
     * call, so it holds the mission's value.
     */
    public RecommendPosition(ReplenishmentMissionDetail match) {
        super(match);

        from_position_id = match.to_position_id;
        from_position_no = match.to_position_no;
        to_position_no = match.to_position_no;
        goods_name = match.goods_name;
        position_stock_num = match.shortage_num;
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor; newArray allocates arrays
     * for batches.
     */
    public static final Creator<RecommendPosition> CREATOR = new Creator<RecommendPosition>() {
        @Override
        public RecommendPosition createFromParcel(Parcel in) {
            return new RecommendPosition(in);
        }

        @Override
        public RecommendPosition[] newArray(int size) {
            return new RecommendPosition[size];
        }
    };
}
