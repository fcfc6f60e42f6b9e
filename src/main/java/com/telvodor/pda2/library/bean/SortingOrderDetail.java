/*
 * Holds the state of a picking run: the order list, merged-pick goods, positions and display
 * flags, plus client-side progress such as the current goods index and the skip and shortage
 * marks. Only position_list, goods_collect, stockout_order_list, car_no, pick_type, same_order,
 * box, batch_show and expire_date_show cross a Parcel. writeToParcel and the Parcel constructor
 * handle them in one shared order.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SortingOrderDetail implements Parcelable {
    public boolean skipped = false;// 是否跳过一个缺货商品
    public boolean markLack = false;// 是否设为缺货
    public boolean picking_finished = false; // 整体拣货是否完成
    public int current_goods_index = 0;// 当前商品的下标
    public int pick_finish_number = 0;// 用户已完成的拣货数量（履约时间用）
    /**
     * Starts at -1. It and the other progress fields keep these initial values after unparceling,
     * since field initializers also run in the Parcel constructor and the parcel does not carry
     * them.
     */
    public int goon_after_force_finish = -1;//执行强制完成后服务器返回接口1时，客户端应强制拣货
    public String picklist_no, print_remark;//拣货单号
    public String release_cart = "0"; // *4 货架拣货
    public boolean need_print = false; // 记录单据完成后是否需要打印快递标签
    public boolean need_exam = false; // 记录是否需要进行考试
    public boolean box = false; // 是否是装箱
    public int pick_type;//拣货方式 1按订单 2合单拣货 3越库 4批量拣货
    public int same_order;//是否合单拣货1是 2否
    public int expire_date_show; //对应的单据是否显示商品过期日期 1显示 0不显示
    public int batch_show; //对应的单据是否显示商品批次 1显示 0 不显示
    public ArrayList<String> position_list;//拣货单包含的库位信息
    public ArrayList<Goods> goods_collect;//合单拣货的拣货商品(方案只适用于只有一件商品的订单)
    public ArrayList<SortingOrder> stockout_order_list;//拣货出库单
    public String car_no; //拣货车编号
    public int picklist_seq_max;//已拣货的订单序列号(防止上一个订单的异常变成下一个订单的正常)


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.position_list);
        dest.writeTypedList(this.goods_collect);
        dest.writeTypedList(this.stockout_order_list);
        dest.writeString(this.car_no);
        dest.writeInt(this.pick_type);
        dest.writeInt(this.same_order);
        dest.writeByte(this.box ? (byte) 1 : (byte) 0);
        dest.writeInt(this.batch_show);
        dest.writeInt(this.expire_date_show);
    }

    public SortingOrderDetail() {
    }

    protected SortingOrderDetail(Parcel in) {
        this.position_list = in.createStringArrayList();
        this.goods_collect = in.createTypedArrayList(Goods.CREATOR);
        // Rebuilt through SortingOrder.CREATOR, so each order also lacks whatever SortingOrder
        // itself leaves out of its parcel.
        this.stockout_order_list = in.createTypedArrayList(SortingOrder.CREATOR);
        this.car_no = in.readString();
        this.pick_type = in.readInt();
        this.same_order = in.readInt();
        this.box = in.readByte() != 0;
        this.batch_show = in.readInt();
        this.expire_date_show = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

        public static final Parcelable.Creator<SortingOrderDetail> CREATOR = new Parcelable.Creator<SortingOrderDetail>() {
            @Override
            public SortingOrderDetail createFromParcel(Parcel source) {
                return new SortingOrderDetail(source);
            }

            @Override
            public SortingOrderDetail[] newArray(int size) {
                return new SortingOrderDetail[size];
            }
        };
}
