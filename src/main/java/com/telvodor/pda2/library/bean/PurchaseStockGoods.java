/*
 * Extends a Goods line with int fields for a source order detail id, a temporary price, unit ratio
 * and unit ids, two double prices, and a batch stock count with a flag for showing it. Parcelling
 * layers on Goods: writeToParcel lets Goods write first and appends these fields, and the Parcel
 * constructor calls super(in) before reading them in the same order, so Goods and this class must
 * each keep their own read and write sequences matched.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseStockGoods extends Goods implements Parcelable {

    public int src_order_detail_id;
    public int temp_price;
    public int unit_ratio;
    public int unit_id;
    public int base_unit_id;

    public double temp_retail_price;
    public double temp_cost_price;


    public boolean showBatchStockNum;
    /**
     * Starts at Integer.MAX_VALUE, the largest int, rather than 0, until code assigns a batch
     * figure.
     */
    public int batchStockNum = Integer.MAX_VALUE;

    public void readFromParcel(Parcel source) {
        src_order_detail_id = source.readInt();
        temp_price = source.readInt();
        unit_ratio = source.readInt();
        unit_id = source.readInt();
        base_unit_id = source.readInt();
        temp_retail_price = source.readInt();
        temp_cost_price = source.readInt();

        showBatchStockNum = source.readByte() != 0;
        batchStockNum = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Goods writes its own fields first; the subclass values follow in this order, which the
        // Parcel constructor reads after super(in) has consumed the Goods part.
        super.writeToParcel(dest, flags);
        dest.writeInt(src_order_detail_id);
        dest.writeInt(temp_price);
        dest.writeInt(unit_ratio);
        dest.writeInt(unit_id);
        dest.writeInt(base_unit_id);
        dest.writeDouble(temp_retail_price);
        dest.writeDouble(temp_cost_price);
        // The boolean travels as one byte, 1 for true and 0 for false, and is read back as true
        // for any nonzero byte.
        dest.writeByte(this.showBatchStockNum ? (byte) 1 : (byte) 0);
        dest.writeInt(this.batchStockNum);
    }

    public PurchaseStockGoods() {
    }

    /**
     * super(in) must run first so the Goods part of the stream is consumed before the subclass
     * values; the two prices are read with readDouble to match writeDouble.
     */
    protected PurchaseStockGoods(Parcel in) {
        super(in);
        this.src_order_detail_id = in.readInt();
        this.temp_price = in.readInt();
        this.unit_ratio = in.readInt();
        this.unit_id = in.readInt();
        this.base_unit_id = in.readInt();
        this.temp_retail_price = in.readDouble();
        this.temp_cost_price = in.readDouble();
        this.showBatchStockNum = in.readByte() != 0;
        this.batchStockNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hides Goods.CREATOR for this type, so typed lists built with PurchaseStockGoods.CREATOR
     * rebuild the subclass together with its extra fields.
     */
    public static final Creator<PurchaseStockGoods> CREATOR = new Creator<PurchaseStockGoods>() {
        @Override
        public PurchaseStockGoods createFromParcel(Parcel source) {
            return new PurchaseStockGoods(source);
        }

        @Override
        public PurchaseStockGoods[] newArray(int size) {
            return new PurchaseStockGoods[size];
        }
    };
}
