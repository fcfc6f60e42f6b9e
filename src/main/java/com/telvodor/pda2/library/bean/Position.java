/*
 * Holds one warehouse position with its zone, ids, stock, goods list and picking progress, and
 * parcels it for passing between components. writeToParcel and the Parcel constructor handle
 * sixteen fields in the same order. That order ends with box_no, which is written last even though
 * it is declared before num. New fields must be added to both methods at matching positions.
 * toString returns position_no, so anything that renders through it shows the position number.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Position implements Parcelable {

    public String warehouse_position; // 仓位号
    public long zone_id;
    public String zone_no;
    public String zone_name;
    public long rec_id; // 仓位id
    public String position_no; // 仓位名

    public String modified;
    public String created;
    public int is_disabled;
    public String shortage_position_no; // 默认仓位号
    public String stock_num; // 该仓位对应的调整类型的库存数
    public ArrayList<Goods> goodsList; // 当前仓位对应的商品具体信息和数量

    public boolean isFinish = false; // 是否捡货完成

    public int box_no; //是否发现了正品包装箱子

    public String num; // 仓位商品实际拣货数量

    public String position_id; //产品列表中跳转拣货的库位ID
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.warehouse_position);
        // zone_id and rec_id are longs and must be read with readLong in the same slots.
        dest.writeLong(this.zone_id);
        dest.writeString(this.zone_no);
        dest.writeString(this.zone_name);
        dest.writeLong(this.rec_id);
        dest.writeString(this.position_no);
        dest.writeString(this.modified);
        dest.writeString(this.created);
        dest.writeInt(this.is_disabled);
        dest.writeString(this.shortage_position_no);
        dest.writeString(this.stock_num);
        // goodsList goes as a typed list of Goods. A null list reads back as null, and an empty
        // list reads back as empty.
        dest.writeTypedList(this.goodsList);
        // isFinish travels as a byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isFinish ? (byte) 1 : (byte) 0);
        dest.writeString(this.num);
        dest.writeString(this.position_id);
        dest.writeInt(this.box_no);
    }

    public Position() {
    }

    /**
     * Sets only position_no and position_id. All other fields keep their defaults, such as
     * isFinish false and box_no 0.
     */
    public Position(String position_no, String position_id) {
        this.position_no = position_no;
        this.position_id = position_id;
    }

    /**
     * Reads the sixteen fields back in the exact order writeToParcel wrote them, with box_no last.
     */
    protected Position(Parcel in) {
        this.warehouse_position = in.readString();
        this.zone_id = in.readLong();
        this.zone_no = in.readString();
        this.zone_name = in.readString();
        this.rec_id = in.readLong();
        this.position_no = in.readString();
        this.modified = in.readString();
        this.created = in.readString();
        this.is_disabled = in.readInt();
        this.shortage_position_no = in.readString();
        this.stock_num = in.readString();
        this.goodsList = in.createTypedArrayList(Goods.CREATOR);
        this.isFinish = in.readByte() != 0;
        this.num = in.readString();
        this.position_id = in.readString();
        this.box_no = in.readInt();
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position createFromParcel(Parcel source) {
            return new Position(source);
        }

        @Override
        public Position[] newArray(int size) {
            return new Position[size];
        }
    };

    /**
     * Returns null when position_no is unset.
     */
    @Override
    public String toString() {
        return this.position_no;
    }
}
