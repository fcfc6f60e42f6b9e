/*
 * Describes one line of a stock transfer: which spec moves from which position to which, with
 * batch, expiry, old stock and the amount moved out. The class is Parcelable. Three constructors
 * fill it from a DetailStock, from a Position and Goods pair, or from a PositionStock; each sets a
 * different subset of fields and leaves the rest null. writeToParcel and the Parcel constructor
 * share one field order that differs from the declaration order.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.text.StringUtils;

import java.util.ArrayList;

public class TransferDetailInfo implements Parcelable {

    public String spec_no;

    public String from_position_no;

    public String spec_id;

    public String to_position_no;

    public String from_position_id;

    public String to_position_id;

    public String expire_date;

    public String batch_no;

    public String old_stock;

    public String transfer_out_num;

    public int is_set_default;

    public String remark = "";

    public String position_id;

    public String batch_id;

    public ArrayList<Goods> goods_info;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spec_no);
        dest.writeString(this.from_position_no);
        dest.writeString(this.to_position_no);
        dest.writeString(this.expire_date);
        dest.writeString(this.batch_no);
        dest.writeString(this.old_stock);
        dest.writeString(this.transfer_out_num);
        dest.writeInt(this.is_set_default);
        dest.writeString(this.remark);
        dest.writeString(this.position_id);
        dest.writeTypedList(this.goods_info);
        dest.writeString(this.to_position_id);
        dest.writeString(this.from_position_id);
        dest.writeString(this.spec_id);
        dest.writeString(this.batch_id);
    }

    public static final Parcelable.Creator<TransferDetailInfo> CREATOR = new Parcelable.Creator<TransferDetailInfo>() {
        @Override
        public TransferDetailInfo createFromParcel(Parcel source) {
            return new TransferDetailInfo(source);
        }

        @Override
        public TransferDetailInfo[] newArray(int size) {
            return new TransferDetailInfo[size];
        }
    };

    public TransferDetailInfo() {
    }

    /**
     * Copies spec number, source position number, expiry, batch and stock count from the
     * DetailStock. Ids, is_set_default and position_id stay unset, and remark keeps its empty
     * default.
     */
    public TransferDetailInfo(String toPositionNo, String allocationNum, DetailStock detailStock) {
        spec_no = detailStock.spec_no;
        from_position_no = detailStock.position_no;

        to_position_no = toPositionNo;
        expire_date = detailStock.expire_date;
        batch_no = detailStock.batch_no;
        old_stock = detailStock.stock_num;
        transfer_out_num = allocationNum;
    }

    /**
     * Takes the source position and spec from the goods and the destination from the position.
     * When StringUtils.isEmpty reports them empty, expire_date becomes "0000-00-00 00:00:00" and
     * batch_id becomes "0". remark is overwritten with goods.remark, which can replace the empty
     * default with null.
     */
    public TransferDetailInfo(Position position, String transferStockNum, Goods goods) {
        spec_id = goods.spec_id;
        spec_no = goods.spec_no;

        from_position_no = goods.position_no;
        from_position_id = goods.position_id;

        to_position_no = position.position_no;
        to_position_id = position.position_id;
        expire_date = StringUtils.isEmpty(goods.expire_date) ? "0000-00-00 00:00:00" : goods.expire_date;
        batch_no = goods.batch_no;
        batch_id = StringUtils.isEmpty(goods.batch_id) ? "0" : goods.batch_id;
        old_stock = goods.stock_num;
        transfer_out_num = transferStockNum;

        remark = goods.remark;
    }


    /**
     * Sets ids only: the spec, the source position from the PositionStock, and the destination.
     * The PositionStock's allocation_num becomes the amount moved out; every number, batch and
     * expiry field stays null.
     */
    public TransferDetailInfo(String toPositionId, String specId, PositionStock positionStock) {
        spec_id = specId;
        from_position_id = positionStock.position_id;
        to_position_id = toPositionId;
        transfer_out_num = positionStock.allocation_num;
    }

    /**
     * Reads in the order writeToParcel writes, not the declaration order: to_position_id,
     * from_position_id, spec_id and batch_id come after goods_info. Both methods must change
     * together.
     */
    protected TransferDetailInfo(Parcel in) {
        this.spec_no = in.readString();
        this.from_position_no = in.readString();
        this.to_position_no = in.readString();
        this.expire_date = in.readString();
        this.batch_no = in.readString();
        this.old_stock = in.readString();
        this.transfer_out_num = in.readString();
        this.is_set_default = in.readInt();
        this.remark = in.readString();
        this.position_id = in.readString();
        this.goods_info = in.createTypedArrayList(Goods.CREATOR);
        this.to_position_id = in.readString();
        this.from_position_id = in.readString();
        this.spec_id = in.readString();
        this.batch_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
