/*
 * Reply to a smart return lookup. Its data bundles buyer, reason, logistics and warehouse details
 * with the SmartRefundGoods lines. Only the nested bean is Parcelable, not the reply itself, so it
 * is the bean that moves between components. Its goods list is parcelled element by element
 * through SmartRefundGoods.CREATOR, and each element writes its own serial list in turn.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SmartRefundResponse extends Response {

    public SmartRefundBean data;

    public static class SmartRefundBean implements Parcelable {

        public int type;            //： int型， 货品来源对应外部ID
        public String buyer_nick;   //：买家昵称
        public String reason;       //：退货原因
        public String tel_no;       //：联系电话
        public String remark;       //：退货备注
        public List<SmartRefundGoods> goods_list;
        public String logistic_no;      //正向物流单号
        public String real_buyer_nick;  //收件人
        public String real_tel_no;      //手机号
        public String refund_message;   //退货备注
        public String flag_remark;
        public String logistics_name;
        public String shop_id;
        public String universal_barcode;    //快递单通用商品名
        public int auto_fill;
        public String warehouse_id; //仓库ID
        public String warehouse_name; //仓库的名字
        public String src_warehouse_name;//仓库的原始名字
        public int change_warehouse;

        public SmartRefundBean() {
        }


        /**
         * The write and read orders must match field by field. The int fields sit at positions 1,
         * 15 and 19 of the sequence and must be read with readInt at those same places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.buyer_nick);
            dest.writeString(this.reason);
            dest.writeString(this.tel_no);
            dest.writeString(this.remark);
            // Each SmartRefundGoods line is written in full, including its serial list, so the
            // parcel grows with the number of goods and serials.
            dest.writeTypedList(this.goods_list);
            dest.writeString(this.logistic_no);
            dest.writeString(this.real_buyer_nick);
            dest.writeString(this.real_tel_no);
            dest.writeString(this.refund_message);
            dest.writeString(this.flag_remark);
            dest.writeString(this.logistics_name);
            dest.writeString(this.shop_id);
            dest.writeString(this.universal_barcode);
            dest.writeInt(this.auto_fill);
            dest.writeString(this.warehouse_id);
            dest.writeString(this.warehouse_name);
            dest.writeString(this.src_warehouse_name);
            dest.writeInt(this.change_warehouse);
        }

        protected SmartRefundBean(Parcel in) {
            this.type = in.readInt();
            this.buyer_nick = in.readString();
            this.reason = in.readString();
            this.tel_no = in.readString();
            this.remark = in.readString();
            // Restores the lines as an ArrayList through SmartRefundGoods.CREATOR, or as null when
            // a null list was written.
            this.goods_list = in.createTypedArrayList(SmartRefundGoods.CREATOR);
            this.logistic_no = in.readString();
            this.real_buyer_nick = in.readString();
            this.real_tel_no = in.readString();
            this.refund_message = in.readString();
            this.flag_remark = in.readString();
            this.logistics_name = in.readString();
            this.shop_id = in.readString();
            this.universal_barcode = in.readString();
            this.auto_fill = in.readInt();
            this.warehouse_id = in.readString();
            this.warehouse_name = in.readString();
            this.src_warehouse_name = in.readString();
            this.change_warehouse = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static field by the name CREATOR when reading a SmartRefundBean
         * from a parcel.
         */
        public static final Creator<SmartRefundBean> CREATOR = new Creator<SmartRefundBean>() {
            @Override
            public SmartRefundBean createFromParcel(Parcel source) {
                return new SmartRefundBean(source);
            }

            @Override
            public SmartRefundBean[] newArray(int size) {
                return new SmartRefundBean[size];
            }
        };
    }
}
