/*
 * Holds one stock-in order with its source order, warehouse and list of Goods, and can be passed
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * goods list travels as a typed list and is rebuilt through Goods.CREATOR. requestType turns a
 * numeric type code into a display label.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StockinOrderBean implements Parcelable {

    public String stockin_order_id;

    public String stockin_order_no;

    public String src_order_type;

    public String src_order_id;

    public String src_order_no;

    public String warehouse_id;

    public String warehouse_no;

    public String warehouse_name;

    public List<Goods> goods_list;

    /**
     * Parses the argument with Integer.parseInt and picks one of twelve fixed labels for 1 through
     * 12. Any other number, such as 0 or 13, leaves name null, and a null or non-numeric string
     * such as "a" throws NumberFormatException. The code comes from the argument rather than
     * src_order_type, so callers must pass it in.
     */
    public String requestType(String type) {
        String name = null;
        switch (Integer.parseInt(type)) {
            case 1:
                name = "采购入库";
                break;
            case 2:
                name = "调拨入库";
                break;
            case 3:
                name = "退货入库";
                break;
            case 4:
                name = "盘盈入库";
                break;
            case 5:
                name = "生产入库";
                break;
            case 6:
                name = "其他入库";
                break;
            case 7:
                name = "少发入库";
                break;
            case 8:
                name = "纠错入库";
                break;
            case 9:
                name = "初始化入库";
                break;
            case 10:
                name = "预入库";
                break;
            case 11:
                name = "JIT退货入库";
                break;
            case 12:
                name = "委外入库";
                break;
        }
        return name;
    }

    public StockinOrderBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stockin_order_id);
        dest.writeString(this.stockin_order_no);
        dest.writeString(this.src_order_type);
        dest.writeString(this.src_order_id);
        dest.writeString(this.src_order_no);
        dest.writeString(this.warehouse_id);
        dest.writeString(this.warehouse_no);
        dest.writeString(this.warehouse_name);
        // The list is written last, so the Parcel constructor must read it last too;
        // writeTypedList only accepts Parcelable elements, so Goods must stay Parcelable.
        dest.writeTypedList(this.goods_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field on
     * one side without the other shifts every later value into the wrong field.
     */
    protected StockinOrderBean(Parcel in) {
        this.stockin_order_id = in.readString();
        this.stockin_order_no = in.readString();
        this.src_order_type = in.readString();
        this.src_order_id = in.readString();
        this.src_order_no = in.readString();
        this.warehouse_id = in.readString();
        this.warehouse_no = in.readString();
        this.warehouse_name = in.readString();
        this.goods_list = in.createTypedArrayList(Goods.CREATOR);
    }

    public static final Parcelable.Creator<StockinOrderBean> CREATOR = new Parcelable.Creator<StockinOrderBean>() {
        @Override
        public StockinOrderBean createFromParcel(Parcel source) {
            return new StockinOrderBean(source);
        }

        @Override
        public StockinOrderBean[] newArray(int size) {
            return new StockinOrderBean[size];
        }
    };
}
