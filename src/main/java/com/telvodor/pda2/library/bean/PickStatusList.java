/*
 * Holds one picklist with its status, warehouse, picker, counts, times and goods detail lines, and
 * parcels it for passing between components. writeToParcel and the Parcel constructor handle
 * fourteen fields in one fixed order, mixing writeString and writeInt calls. Each field must
 * therefore be read with the matching call at the same position. The detail lines travel as a
 * typed list that is rebuilt through Goods.CREATOR.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PickStatusList implements Parcelable {

    public String pick_no; // 拣货单号
    public int stockout_id; // 出库单号
    public int type;
    public int pick_status; // 拣货状态
    public int warehouse_id; // 拣货区域
    public String jit_warehouse_name; // 商品供货仓库
    public String collect_area;// 集货区域
    public int picker_id; // 拣货员
    public String goods_type; // 拣货单商品种类
    public String goods_count; // 拣货单商品数量
    public String created; // 创建时间
    public String modified; // 捡货时间
    public String src_order_type; // 产品单据类型
    public List<Goods> stockout_pick_order_detail; // 拣货单商品明细

    public PickStatusList() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pick_no);
        // stockout_id, type, pick_status, warehouse_id and picker_id are ints. They are read back
        // with readInt in these exact slots.
        dest.writeInt(this.stockout_id);
        dest.writeInt(this.type);
        dest.writeInt(this.pick_status);
        dest.writeInt(this.warehouse_id);
        dest.writeString(this.jit_warehouse_name);
        dest.writeString(this.collect_area);
        dest.writeInt(this.picker_id);
        dest.writeString(this.goods_type);
        dest.writeString(this.goods_count);
        dest.writeString(this.created);
        dest.writeString(this.modified);
        dest.writeString(this.src_order_type);
        // A null detail list is written as a marker and comes back null, not empty, from
        // createTypedArrayList.
        dest.writeTypedList(this.stockout_pick_order_detail);
    }

    protected PickStatusList(Parcel in) {
        this.pick_no = in.readString();
        this.stockout_id = in.readInt();
        this.type = in.readInt();
        this.pick_status = in.readInt();
        this.warehouse_id = in.readInt();
        this.jit_warehouse_name = in.readString();
        this.collect_area = in.readString();
        this.picker_id = in.readInt();
        this.goods_type = in.readString();
        this.goods_count = in.readString();
        this.created = in.readString();
        this.modified = in.readString();
        this.src_order_type = in.readString();
        this.stockout_pick_order_detail = in.createTypedArrayList(Goods.CREATOR);
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PickStatusList> CREATOR = new Creator<PickStatusList>() {
        @Override
        public PickStatusList createFromParcel(Parcel source) {
            return new PickStatusList(source);
        }

        @Override
        public PickStatusList[] newArray(int size) {
            return new PickStatusList[size];
        }
    };
}
