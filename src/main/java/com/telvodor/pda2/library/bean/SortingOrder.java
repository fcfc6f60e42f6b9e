/*
 * Holds one stockout order within a picking run, with its goods, current goods and counters, and
 * is Parcelable so it can pass between Android components. isFinished walks goods_list and returns
 * true only when every Goods passes checkFinished. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order. num and total_weight are not written, so a rebuilt
 * instance has num 0 and total_weight null.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SortingOrder implements Parcelable {
    public int picklist_seq;
    public int num,finished_count; //  当前已拣货数，实际已拣货数量
    public Goods current_goods; //当前商品信息
    public String stockout_id;//出库单号
    public String stockout_no;
    public String src_order_no;
    public int logistics_id;//线路ID
    public int box_seq;//箱号
    public int consign_status;//1等待称重2称重成功3成功但不重量差过大
    public int logistics_print_status;
    public boolean opt_finished = false;
    public String remark;//订单备注
    public ArrayList<Goods> goods_list;//存储所有商品信息,先保存库位信息，再保存商品信息,再保存订单信息。三层嵌套
    public ArrayList<Goods> info_detail;//存储所有的信息，0索引表示订单信息，1索引表示库位信息，2索引表示商品信息
    public int status;//单据状态 1未审核2已审核3拣货中
    public boolean shortage = false;// 是否有缺货信息
    public String total_weight;//出库单总重量
    /**
     * Both start as "0" and "", but the Parcel constructor overwrites them with whatever was
     * written, which may be null.
     */
    public String base_ratio = "0";// 基本单位和辅助单位的比率
    public String aux_unit_name = "";// 辅助单位名称

    /**
     * 订单信息是否拣货结束
     *
     * @return
     */
    public boolean isFinished() {
        // Starting at true makes an empty goods_list count as finished, while a null goods_list
        // throws NullPointerException at the loop; the loop stops at the first unfinished item.
        boolean isFinished = true;
        for (Goods goods : goods_list) {
            if (!goods.checkFinished()) {
                isFinished = false;
                break;
            }
        }
        return isFinished;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.picklist_seq);
        dest.writeInt(this.finished_count);
        // writeParcelable records the class along with the data, so the reader rebuilds it with
        // the Goods class loader; a null current_goods round-trips as null.
        dest.writeParcelable(this.current_goods, flags);
        dest.writeString(this.stockout_id);
        dest.writeString(this.stockout_no);
        dest.writeString(this.src_order_no);
        dest.writeInt(this.logistics_id);
        dest.writeInt(this.box_seq);
        dest.writeInt(this.consign_status);
        dest.writeInt(this.logistics_print_status);
        dest.writeByte(this.opt_finished ? (byte) 1 : (byte) 0);
        dest.writeString(this.remark);
        dest.writeString(this.base_ratio);
        dest.writeString(this.aux_unit_name);
        // writeTypedList stores only element contents, so the reader must use Goods.CREATOR for
        // both goods_list and info_detail, as the constructor does.
        dest.writeTypedList(this.goods_list);
        dest.writeTypedList(this.info_detail);
        dest.writeInt(this.status);
        dest.writeByte(this.shortage ? (byte) 1 : (byte) 0);
    }

    public SortingOrder() {
    }

    protected SortingOrder(Parcel in) {
        this.picklist_seq = in.readInt();
        this.finished_count = in.readInt();
        this.current_goods = in.readParcelable(Goods.class.getClassLoader());
        this.stockout_id = in.readString();
        this.stockout_no = in.readString();
        this.src_order_no = in.readString();
        this.logistics_id = in.readInt();
        this.box_seq = in.readInt();
        this.consign_status = in.readInt();
        this.logistics_print_status = in.readInt();
        this.opt_finished = in.readByte() != 0;
        this.remark = in.readString();
        this.base_ratio = in.readString();
        this.aux_unit_name = in.readString();
        this.goods_list = in.createTypedArrayList(Goods.CREATOR);
        this.info_detail = in.createTypedArrayList(Goods.CREATOR);
        this.status = in.readInt();
        this.shortage = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SortingOrder> CREATOR = new Parcelable.Creator<SortingOrder>() {
        @Override
        public SortingOrder createFromParcel(Parcel source) {
            return new SortingOrder(source);
        }

        @Override
        public SortingOrder[] newArray(int size) {
            return new SortingOrder[size];
        }
    };
}
