/*
 * Carries one order found by scanning goods, with its totals, remarks, box, alert flag, goods
 * lines and place in a picklist, and moves it between Android components through a Parcel.
 * writeToParcel writes twenty fields in a fixed order, and both readFromParcel and the Parcel
 * constructor read them back in that same order. Any field that is added, removed or reordered
 * must change all three. The goods lines travel as a generic list of Serializable objects. The
 * counts and totals are kept as strings.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderFindByGoods implements Parcelable {

    public String trade_id;
    public String trade_no;
    public String stockout_id;
    public String shop_name;
    public String logistics_name;
    public String pay_time;
    public String cs_remark;
    public String print_remark;
    public String goods_total;
    public String goods_picked;
    public String cur_goods_total;
    public String cur_goods_picked;
    public String box_no;
    public String real_num;
    /**
     * A value of 1 marks the order as carrying an alert; isAlert reads it.
     */
    public int is_alert;
    public String alert_message;
    /**
     * Holds Serializable OrderFindByGoodsBaseGoods entries and is parcelled through writeList and
     * readList.
     */
    public List<OrderFindByGoodsBaseGoods> goods_list;
    public String logistics_no;
    //拣货单号
    public String picklist_no;
    //表明这个订单是拣货单的第几个订单
    public int picklist_seq;

    /**
     * Only the exact value 1 counts as an alert; 0, 2 or any other value returns false.
     */
    public boolean isAlert() {

        return is_alert == 1;
    }

    public OrderFindByGoods() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites every field of an existing instance from a Parcel positioned at data that
     * writeToParcel wrote.
     */
    public void readFromParcel(Parcel in) {
        trade_id = in.readString();
        trade_no = in.readString();
        stockout_id = in.readString();
        shop_name = in.readString();
        logistics_name = in.readString();
        pay_time = in.readString();
        cs_remark = in.readString();
        print_remark = in.readString();
        goods_total = in.readString();
        goods_picked = in.readString();
        cur_goods_total = in.readString();
        cur_goods_picked = in.readString();
        box_no = in.readString();
        real_num = in.readString();
        is_alert = in.readInt();
        alert_message = in.readString();
        // readList adds entries to the list it is given, so a fresh list is created first. The
        // class loader lets the stored goods entries be resolved.
        goods_list = new ArrayList<>();
        in.readList(goods_list, OrderFindByGoodsBaseGoods.class.getClassLoader());
        logistics_no = in.readString();
        picklist_no = in.readString();
        picklist_seq = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trade_id);
        dest.writeString(trade_no);
        dest.writeString(stockout_id);
        dest.writeString(shop_name);
        dest.writeString(logistics_name);
        dest.writeString(pay_time);
        dest.writeString(cs_remark);
        dest.writeString(print_remark);
        dest.writeString(goods_total);
        dest.writeString(goods_picked);
        dest.writeString(cur_goods_total);
        dest.writeString(cur_goods_picked);
        dest.writeString(box_no);
        dest.writeString(real_num);
        // is_alert and picklist_seq are the only ints in the sequence. Each must be read back with
        // readInt at the same position, or every later read shifts.
        dest.writeInt(is_alert);
        dest.writeString(alert_message);
        // writeList stores each entry by its runtime type, here as Serializable because
        // OrderFindByGoodsBaseGoods implements it. A null goods_list comes back as an empty list,
        // because the readers always create one before calling readList.
        dest.writeList(goods_list);
        dest.writeString(logistics_no);
        dest.writeString(picklist_no);
        dest.writeInt(picklist_seq);
    }

    /**
     * Used by CREATOR. It mirrors readFromParcel field for field.
     */
    protected OrderFindByGoods(Parcel in) {
        trade_id = in.readString();
        trade_no = in.readString();
        stockout_id = in.readString();
        shop_name = in.readString();
        logistics_name = in.readString();
        pay_time = in.readString();
        cs_remark = in.readString();
        print_remark = in.readString();
        goods_total = in.readString();
        goods_picked = in.readString();
        cur_goods_total = in.readString();
        cur_goods_picked = in.readString();
        box_no = in.readString();
        real_num = in.readString();
        is_alert = in.readInt();
        alert_message = in.readString();
        goods_list = new ArrayList<>();
        in.readList(goods_list, OrderFindByGoodsBaseGoods.class.getClassLoader());
        logistics_no = in.readString();
        picklist_no = in.readString();
        picklist_seq = in.readInt();
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<OrderFindByGoods> CREATOR = new Creator<OrderFindByGoods>() {
        @Override
        public OrderFindByGoods createFromParcel(Parcel source) {
            return new OrderFindByGoods(source);
        }

        @Override
        public OrderFindByGoods[] newArray(int size) {
            return new OrderFindByGoods[size];
        }
    };
}
