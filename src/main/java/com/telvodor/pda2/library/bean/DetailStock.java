/*
 * Records the stock of one goods item at a warehouse position and batch, on top of the goods
 * fields from BaseGoodsMessage. It covers quantities, capacity, prices, and rule and warning data,
 * and can hold child DetailStock entries in goods_info. addPdNum keeps a running total in pd_num
 * using decimal arithmetic, and snEnabled reads the serial-number flag. For Parcel transport,
 * writeToParcel writes this class's own fields, then the child list, then nine inherited fields
 * last, and the Parcel constructor reads them back in that same order.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 商品库存
 */
public class DetailStock extends BaseGoodsMessage implements Parcelable {
    public String warehouse_no; /*仓库*/
    public String warehouse_id; /*仓库id*/
    public String position_no; /*库位号*/
    public String position_id; /*库位id*/
    /**
     * Quantities are kept as decimal strings; several default to "0" so a fresh instance already
     * holds a parseable number.
     */
    public String stock_num = "0"; /*数量*/
    public String expire_date; /*保质期*/
    public String batch_no; /*批号*/
    public String batch_id; /*批号ID*/
    public String reserve_num = "0"; /*预占数量*/
    public int is_default_position; /*默认库位*/
    public int is_sn_enable; /*是否启用sn*/
    public String move_stock_num; /*可用数量*/
    public String safe_stock = "0"; /*安全库存*/
    public String capacity = "0";
    public String alarm_capacity;
    public String status;
    public String src_price;
    public String shortage_num;
    public String distribution_stock_num;
    public String pd_num = "0";
    public String production_date;
    public int rule_id;
    public String rule_name;
    public String warn_id;
    public int zone_type;

    public boolean isNew = false; /*表示是否是新建的对象*/
    public String to_position_id; /*目标库位id*/

    public String flag = "0";
    public String input_num; /*入库数量*/
    public String stockin_price = "0";
    public String flag_type;
    public String cost_price;
    public boolean prePackType = false;

    /**
     * Nested DetailStock entries, parceled as a typed list with this class's own CREATOR, so
     * children are written and read recursively.
     */
    public ArrayList<DetailStock> goods_info;

    public DetailStock() {
    }

    /**
     * Adds pdNum to pd_num exactly with BigDecimal and stores the sum back as a string; for
     * example, "1.50" plus "2" gives "3.50", keeping the larger scale. Both strings must be valid
     * decimal numbers; otherwise the BigDecimal constructor throws NumberFormatException before
     * the assignment, and pd_num stays unchanged.
     */
    public void addPdNum(String pdNum) {
        pd_num = new BigDecimal(pd_num).add(new BigDecimal(pdNum)).toString();
    }

    /**
     * True only when the flag is exactly 1; 0 or any other value counts as disabled.
     */
    public boolean snEnabled() {
        return is_sn_enable == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Own fields go first, then goods_info, then the inherited goods fields, matching the
        // Parcel constructor field by field. distribution_stock_num and prePackType are not
        // written, so an unparceled copy has them at their defaults, null and false.
        dest.writeString(this.warehouse_no);
        dest.writeString(this.warehouse_id);
        dest.writeString(this.position_no);
        dest.writeString(this.position_id);
        dest.writeString(this.stock_num);
        dest.writeString(this.expire_date);
        dest.writeString(this.batch_no);
        dest.writeString(this.batch_id);
        dest.writeString(this.reserve_num);
        dest.writeInt(this.is_default_position);
        dest.writeInt(this.is_sn_enable);
        dest.writeString(this.move_stock_num);
        dest.writeString(this.safe_stock);
        dest.writeString(this.capacity);
        dest.writeString(this.alarm_capacity);
        dest.writeString(this.status);
        dest.writeString(this.src_price);
        dest.writeString(this.shortage_num);
        dest.writeString(this.pd_num);
        dest.writeString(this.production_date);
        dest.writeInt(this.rule_id);
        dest.writeString(this.rule_name);
        dest.writeString(this.warn_id);
        dest.writeInt(this.zone_type);
        // The boolean travels as one byte, 1 for true, and reads back true for any non-zero value.
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeString(this.to_position_id);
        dest.writeString(this.flag);
        dest.writeString(this.input_num);
        dest.writeString(this.stockin_price);
        dest.writeString(this.cost_price);
        dest.writeString(this.flag_type);
        dest.writeTypedList(this.goods_info);
        dest.writeString(this.short_name);
        dest.writeString(this.goods_no);
        dest.writeString(this.spec_name);
        dest.writeString(this.spec_code);
        dest.writeString(this.barcode);
        dest.writeString(this.spec_no);
        dest.writeString(this.goods_name);
        dest.writeString(this.img_url);
        dest.writeString(this.spec_id);
    }

    /**
     * Builds a stock row from a Goods item: copies its goods details, takes its stock_num and
     * resets pd_num to "0" so later addPdNum calls sum from zero.
     */
    public DetailStock(Goods purchaseGoodsMessage) {
        this.setGoodsMessage(purchaseGoodsMessage);
        this.stock_num = purchaseGoodsMessage.stock_num;
        this.pd_num = "0";
    }


    /**
     * Field initializers such as flag = "0" run first, but every parceled field is overwritten
     * here in writeToParcel's order.
     */
    protected DetailStock(Parcel in) {
        this.warehouse_no = in.readString();
        this.warehouse_id = in.readString();
        this.position_no = in.readString();
        this.position_id = in.readString();
        this.stock_num = in.readString();
        this.expire_date = in.readString();
        this.batch_no = in.readString();
        this.batch_id = in.readString();
        this.reserve_num = in.readString();
        this.is_default_position = in.readInt();
        this.is_sn_enable = in.readInt();
        this.move_stock_num = in.readString();
        this.safe_stock = in.readString();
        this.capacity = in.readString();
        this.alarm_capacity = in.readString();
        this.status = in.readString();
        this.src_price = in.readString();
        this.shortage_num = in.readString();
        this.pd_num = in.readString();
        this.production_date = in.readString();
        this.rule_id = in.readInt();
        this.rule_name = in.readString();
        this.warn_id = in.readString();
        this.zone_type = in.readInt();
        this.isNew = in.readByte() != 0;
        this.to_position_id = in.readString();
        this.flag = in.readString();
        this.input_num = in.readString();
        this.stockin_price = in.readString();
        this.cost_price = in.readString();
        this.flag_type = in.readString();
        // Rebuilds the child list with this class's CREATOR; createTypedArrayList returns a new
        // list, or null if a null list was written.
        this.goods_info = in.createTypedArrayList(DetailStock.CREATOR);
        this.short_name = in.readString();
        this.goods_no = in.readString();
        this.spec_name = in.readString();
        this.spec_code = in.readString();
        this.barcode = in.readString();
        this.spec_no = in.readString();
        this.goods_name = in.readString();
        this.img_url = in.readString();
        this.spec_id = in.readString();
    }

    /**
     * Android's factory for recreating DetailStock from a Parcel, also used for the nested
     * goods_info list.
     */
    public static final Creator<DetailStock> CREATOR = new Creator<DetailStock>() {
        @Override
        public DetailStock createFromParcel(Parcel source) {
            return new DetailStock(source);
        }

        @Override
        public DetailStock[] newArray(int size) {
            return new DetailStock[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }
}
