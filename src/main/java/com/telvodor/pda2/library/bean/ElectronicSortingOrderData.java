/*
 * Holds one picking job and moves it through a Parcel. The job is its goods lines, pick type, pick
 * list number, maximum sort count, cart number, stockout orders and the IDs of orders already
 * fully allocated. writeToParcel, the Parcel constructor and readFromParcel all handle these seven
 * fields in one fixed order, so a change to any of them must be made in all three.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子列表拣货的实体类
 */
public class ElectronicSortingOrderData implements Parcelable {
    public List<Goods> list;
    public int pick_type;//拣货类型 1多单拣货 2单单拣货
    public String picklist_no;//拣货单号
    public int picklist_seq_max;//最大分拣个数
    public String cart_no;//推车号码
    public List<SortingOrder> stockout_order_list;//出库单号列表
    public List<Integer> shortage_stockout_id_list;//已配货完成的出库单ID

    public ElectronicSortingOrderData() {
    }

    /**
     * Refills an existing instance from a Parcel, replacing every field, and reads exactly what
     * writeToParcel wrote, as the Parcel constructor does.
     */
    public void readFromParcel(Parcel source) {
        this.list = source.createTypedArrayList(Goods.CREATOR);
        this.pick_type = source.readInt();
        this.picklist_no = source.readString();
        this.picklist_seq_max = source.readInt();
        this.cart_no = source.readString();
        this.stockout_order_list = source.createTypedArrayList(SortingOrder.CREATOR);
        // A new list is needed because readList appends into the list it is given.
        this.shortage_stockout_id_list = new ArrayList<>();
        source.readList(this.shortage_stockout_id_list, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
        dest.writeInt(this.pick_type);
        dest.writeString(this.picklist_no);
        dest.writeInt(this.picklist_seq_max);
        dest.writeString(this.cart_no);
        dest.writeTypedList(this.stockout_order_list);
        // The integers go through writeList as generic values, so both readers use the Integer
        // class loader.
        dest.writeList(this.shortage_stockout_id_list);
    }

    protected ElectronicSortingOrderData(Parcel in) {
        this.list = in.createTypedArrayList(Goods.CREATOR);
        this.pick_type = in.readInt();
        this.picklist_no = in.readString();
        this.picklist_seq_max = in.readInt();
        this.cart_no = in.readString();
        this.stockout_order_list = in.createTypedArrayList(SortingOrder.CREATOR);
        this.shortage_stockout_id_list = new ArrayList<>();
        in.readList(this.shortage_stockout_id_list, Integer.class.getClassLoader());
    }

    public static final Creator<ElectronicSortingOrderData> CREATOR = new Creator<ElectronicSortingOrderData>() {
        @Override
        public ElectronicSortingOrderData createFromParcel(Parcel source) {
            return new ElectronicSortingOrderData(source);
        }

        @Override
        public ElectronicSortingOrderData[] newArray(int size) {
            return new ElectronicSortingOrderData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
